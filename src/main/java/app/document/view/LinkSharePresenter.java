/*
 * Drives the document link-sharing panel. It finds and styles the views under the given root, then
 * switches between a form for one link and a list of the document's existing links. Shareable
 * documents first request their link list, and other documents open an empty form at once. Create,
 * list and delete requests go through the hosting BaseActivity, so the context must be one, and
 * their results return through onResponse keyed by response type. Shared fields carry state
 * between calls: selectedTypeId from the time selector, expiryTime from the shown link, and
 * documentId for a pending delete, which onResponse reads to trim sharedLinks.
 */
package app.document.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import analytics.AnalyticsManager;

import app.api.base.ServiceResponse;
import app.quiz.core.base.BaseActivity;
import app.core2.ColorRes;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.QuizSession;
import app.model2.ShareLink;
import app.session.FontProvider;
import app.session.SessionManager;
import app.ui.adapters.SharedLinksAdapter;
import app.ui.widget.ChallengeInfoSheet;

import app.text.StringUtils;

import net.prinono.DeleteLinkParser;
import net.prinono.DeleteLinkRequest;
import net.prinono.ObtainLinkRequest;
import net.prinono.ShareLinkParser;
import net.prinono.ShareLinkResponse;
import net.prinono.SharedLinksParser;
import net.prinono.SharedLinksRequest;
import net.prinono.SharedLinksResponse;

import java.util.ArrayList;

/**
 * Acts both as the time selector's listener and as the host that the links adapter calls back into
 * for actions on each link.
 */
public class LinkSharePresenter
        implements ChallengeInfoSheet.Listener,
                   SharedLinksAdapter.LinkActionHost
{

    /**
     * Declares nothing, but the delete response casts the listener to DocumentPanel, so the
     * listener must be one whenever the last link can be deleted.
     */
    public interface Listener {}

    public final Context context;
    public final ColorSettings settings;
    public Content document;
    public Listener listener;
    public View linkView;
    public View linkListView;
    public ChallengeInfoSheet timeSelector;
    public EditText linkNameInput;
    public TextView updateLinkButton;
    public View creatingLinkLayout;
    public TextView creatingLinkText;
    public View statisticsContainer;
    public TextView visitsText;
    public TextView daysLeftText;
    /**
     * Passed as the expiry argument of the create request; showLink sets it from the shown link's
     * id, or to null for a new link.
     */
    public Long expiryTime;
    /**
     * Id of the chosen time option. It starts at the second time setting, then follows the
     * selector's picks and the time value of a shown link.
     */
    public Long selectedTypeId;
    public SharedLinksAdapter linkAdapter;
    /**
     * When true, a create response does not open the share chooser; the path for non-shareable
     * documents sets it to false before showing the form.
     */
    public boolean skipValidation;
    /**
     * Id of the link whose delete request is in flight; the delete response uses it to find the
     * entry to drop from sharedLinks.
     */
    public long documentId;
    /**
     * Local copy of the document's links, replaced by the list response and trimmed by delete
     * responses; the adapter is refilled from it each time.
     */
    public ArrayList<ShareLink> sharedLinks;

    public LinkSharePresenter(
            Context context, View root, Content document, Listener listener) {

        this.context  = context;
        settings      = ColorSettings.getInstance();
        this.document = document;
        this.listener = listener;

        linkView            = root.findViewById(ViewIds.view_share_document_link);
        linkListView        = root.findViewById(ViewIds.view_share_document_list);
        updateLinkButton    = root.findViewById(ViewIds.update_link);
        creatingLinkLayout  = root.findViewById(ViewIds.layout_text_creating_link);
        creatingLinkText    = root.findViewById(ViewIds.tv_creating_link);
        statisticsContainer = root.findViewById(ViewIds.container_share_statistics);
        visitsText          = root.findViewById(ViewIds.tv_doc_number_visits);
        daysLeftText        = root.findViewById(ViewIds.tv_doc_number_days_left);
        timeSelector        = new ChallengeInfoSheet(
                this.context, root.findViewById(ViewIds.view_select_time), "SHARE", this);
        linkNameInput       = root.findViewById(ViewIds.et_dialog_add_link_name);
        TextView addLinkButton = root.findViewById(ViewIds.tv_add_link);
        TextView addLinkText   = root.findViewById(ViewIds.tv_text_add_link);
        RecyclerView linksRecycler = root.findViewById(ViewIds.recyclerview_doc_links);

        // All four sections start hidden; the list or the form appears only when the list response
        // arrives or showLink runs.
        linkView.setVisibility(View.GONE);
        linkListView.setVisibility(View.GONE);
        creatingLinkLayout.setVisibility(View.GONE);
        statisticsContainer.setVisibility(View.GONE);

        // Index 1 is the default time option, and the highlight and selectedTypeId both use index
        // 1 so they agree.
        timeSelector.highlightItem(1);
        selectedTypeId = QuizSession.getCurrent().getTimeSettings().get(1).getId();
        linkNameInput.setHint(AppUtils.getString(StringIds.TR_ESCRIBE_NOMBRE_ENLACE));
        linkNameInput.addTextChangedListener(new LinkNameWatcher(this));
        updateLinkButton.setText(AppUtils.getString(StringIds.TR_CREAR_ENLACE_Y_COMPARTIR));
        updateLinkButton.setOnClickListener(new CompleteDataClickListener(this));
        creatingLinkText.setText(AppUtils.getString(StringIds.TR_CREANDO_ENLACE));
        addLinkButton.setText(AppUtils.getString(StringIds.TR_AÑADIR_ENLACE));
        addLinkText.setText(AppUtils.getString(StringIds.TR_ENLACES_COMPARTIDOS));
        addLinkButton.setOnClickListener(new ShareLinkClickListener(this));

        linksRecycler.setHasFixedSize(true);
        linksRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        // The adapter is told whether the document is shareable, the same flag that chooses the
        // branch below.
        linkAdapter = new SharedLinksAdapter(
                this.context, this.document.isShareable(), this);
        linksRecycler.setAdapter(linkAdapter);

        visitsText.setBackground(
                AppUtils.createRoundedBackground(Color.GRAY, 10, 300));
        visitsText.setTypeface(FontProvider.getInstance().medium);
        daysLeftText.setTypeface(FontProvider.getInstance().medium);

        updateLinkButton.setBackground(
                AppUtils.createRoundedBackground(settings.getTextColor(), 10, 300));
        updateLinkButton.setTypeface(FontProvider.getInstance().medium);
        addLinkButton.setBackground(
                AppUtils.createRoundedBackground(settings.getTextColor(), 10, 300));
        addLinkButton.setTypeface(FontProvider.getInstance().medium);

        sharedLinks = new ArrayList<>();
        // Shareable documents fetch their links from page 0 and onResponse shows the list;
        // otherwise an empty form is shown straight away.
        if (this.document.isShareable()) {
            ((BaseActivity) this.context).sendRequest(new SharedLinksRequest(
                    0, this.document.getDocumentId()), new SharedLinksParser(),
                                                                       (BaseActivity) this
                                                                               .context);
        } else {
            skipValidation = false;
            showLink(null);
        }
    }

    /**
     * Stores the link id in documentId before sending, because onResponse identifies the removed
     * link only by this field.
     */
    public void requestDeleteLink(ShareLink link) {
        documentId = link.getId();
        BaseActivity activity = (BaseActivity) context;
        AppUtils.hideKeyboard(context);
        String token = SessionManager.getInstance().getWorldToken();
        String name = linkNameInput.getText().toString();
        activity.sendRequest(
                new DeleteLinkRequest(documentId, token),
                new DeleteLinkParser(),
                (BaseActivity) this.context);
    }

    /**
     * Switches from the list to the single-link form and fills it from the link, or null for a new
     * one. It then re-validates the name so the create button's enabled state matches the form.
     */
    public final void showLink(ShareLink link) {
        linkView.setVisibility(View.VISIBLE);
        linkListView.setVisibility(View.GONE);
        expiryTime = link != null ? link.getId() : null;
        bindLinkData(link);
        shouldClose();
    }

    /**
     * For a link, fills the name, visit count and days-left badge coloured by remaining time, then
     * selects the time option whose id equals the link's time value. For example, if that value
     * equals the id at index 2, index 2 is highlighted and becomes selectedTypeId. For null, it
     * clears the name and resets to index 1.
     */
    public final void bindLinkData(ShareLink link) {
        Long timeId;
        if (link != null) {
            linkNameInput.setText(link.getName());
            visitsText.setText(
                    String.format(
                            AppUtils.getString(StringIds.TR_VISITAS),
                            ((Integer) link.values.get(link.schema.visits)).toString()));
            daysLeftText.setText(link.getExpirationText(context));
            daysLeftText.setTextColor(Color.WHITE);
            daysLeftText.setGravity(Gravity.CENTER);
            visitsText.setGravity(Gravity.CENTER);
            daysLeftText.setBackground(AppUtils.createRoundedBackground(
                    link.getRemainingColor(context), 10, 300));
            // Reads up to the first four time settings, so at least four must exist unless a match
            // comes earlier.
            for (int index = 0; index < 4; index++) {
                if (QuizSession.getCurrent().getTimeSettings().get(index).getId().intValue()
                        == (int) link.values.get(link.schema.time)) {
                    timeSelector.highlightItem(index);
                    timeId = QuizSession.getCurrent().getTimeSettings().get(index).getId();
                    selectedTypeId = timeId;
                    return;
                }
            }
            // No time option matches: the current selection is left unchanged
            return;
        } else {
            linkNameInput.setText("");
            timeSelector.highlightItem(1);
            timeId = QuizSession.getCurrent().getTimeSettings().get(1).getId();
        }
        // Reached only from the null branch, since the link branch always returns before this.
        selectedTypeId = timeId;
    }

    /**
     * Shares the link's stored URL through the system chooser without sending any request.
     */
    public void shareLink(ShareLink link) {
        String url = (String) link.values.get(link.schema.url);
        startShareIntent(url);
    }

    /**
     * Dispatches the results of the create, list and delete requests by type; any other type does
     * nothing.
     */
    public void onResponse(String type, ServiceResponse response) {
        // Map the response type to the action handled below
        byte action;
        // Each case confirms its match with equals, so a different string with the same hash gets
        // -1 and is ignored.
        switch (type.hashCode()) {
            case 1060452878:
                if (type.equals("DELETE_LINK")) {
                    action = 2;
                } else {
                    action = -1;
                }
                break;
            case 1789442630:
                if (type.equals("GET_SHARED_DOCUMENT_LINKS")) {
                    action = 1;
                } else {
                    action = -1;
                }
                break;
            case -1807586476:
                if (type.equals("OBTAIN_LINK")) {
                    action = 0;
                } else {
                    action = -1;
                }
                break;
            default:
                action = -1;
                break;
        }

        switch (action) {
            case 0:
                // After a create, opens the chooser only for a non-blank URL when skipValidation
                // is false; the form and the progress text are hidden in every case.
                String shareUrl = ((ShareLinkResponse) response).shareUrl;
                if (!AppUtils.isBlank(shareUrl) && !skipValidation) {
                    startShareIntent(shareUrl);
                }
                linkView.setVisibility(View.GONE);
                creatingLinkLayout.setVisibility(View.GONE);
                break;

            case 1:
                // Replaces both the local list and the adapter's contents with the server's links,
                // then shows the list instead of the form.
                sharedLinks = ((SharedLinksResponse) response).links;
                linkAdapter.links.clear();
                linkAdapter.links.addAll(sharedLinks);
                linkAdapter.notifyDataSetChanged();
                linkListView.setVisibility(View.VISIBLE);
                linkView.setVisibility(View.GONE);
                break;

            case 2:
                // Removes only the first link whose id equals documentId; if none matches, the
                // list is unchanged.
                for (int index = 0; index < sharedLinks.size(); index++) {
                    if (sharedLinks.get(index).getId() == documentId) {
                        sharedLinks.remove(index);
                        break;
                    }
                }
                // With no links left, marks the document unshared and hides the panel's share
                // entry through the listener cast to DocumentPanel.
                if (sharedLinks.size() == 0) {
                    document.setShared(false);
                    ((DocumentPanel) listener).setShareVisible(false);
                }
                // Refills the adapter from sharedLinks whether or not an entry was removed.
                linkAdapter.links.clear();
                linkAdapter.links.addAll(sharedLinks);
                linkAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Logs a share event, then sends the create request with the typed name, the chosen time id
     * and expiryTime. selectedTypeId is unboxed, so it must be non-null here. The result arrives
     * in onResponse as action 0.
     */
    public final void requestCreateLink() {
        AnalyticsManager.getInstance().sendEvent(
                "DOCUMENTATION", "SHARE", document.getDocumentId().toString());
        BaseActivity activity = (BaseActivity) context;
        long docId = document.getDocumentId();
        AppUtils.hideKeyboard(context);
        String name = linkNameInput.getText().toString();
        int timeId = selectedTypeId.intValue();
        Long expiry = expiryTime;
        activity.sendRequest(
                new ObtainLinkRequest(docId, name, timeId, expiry),
                new ShareLinkParser(),
                (BaseActivity) this.context);
    }

    @Override
    public void onItemSelected(Long typeId, String name) {
        // Keeps the picked option's id for the next create request; the name argument is not used.
        selectedTypeId = typeId;
    }

    /**
     * Opens the system chooser with the URL as plain text; the outcome returns to the activity's
     * onActivityResult under request code 1500.
     */
    public final void startShareIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        ((Activity) context).startActivityForResult(
                Intent.createChooser(intent, ""), 1500);
    }

    /**
     * An empty name counts as invalid: the field is painted in the error colour and the create
     * button is disabled on a grey background. Otherwise the theme colours are restored and the
     * button is enabled. Returns that validity.
     */
    @Override
    public boolean shouldClose() {
        boolean isValid = true;
        if (StringUtils.length(linkNameInput) == 0) {
            isValid = false;
            AppUtils.setEditTextColors(
                    linkNameInput,
                    context.getResources().getColor(ColorRes.colorError),
                    context.getResources().getColor(ColorRes.colorError));
            linkNameInput.getBackground().setColorFilter(
                    context.getResources().getColor(ColorRes.colorError),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            linkNameInput.setTextColor(Color.BLACK);
            linkNameInput.getBackground().setColorFilter(
                    settings.getTextColor(), PorterDuff.Mode.SRC_ATOP);
            AppUtils.setEditTextColors(
                    linkNameInput, settings.getHighlightColor(), settings.getTextColor());
        }

        if (!isValid) {
            updateLinkButton.setEnabled(false);
            updateLinkButton.setBackground(AppUtils.createRoundedBackground(
                    Color.LTGRAY, 15, 300));
        } else {
            updateLinkButton.setBackground(
                    AppUtils.createRoundedBackground(settings.getTextColor(), 15, 300));
            updateLinkButton.setEnabled(true);
        }
        return isValid;
    }

}
