/*
 * Presents two legal texts, a privacy policy and a data-use policy, in one dialog and reports the
 * user's answer to a LegalDialogListener. It builds on fields and loadData inherited from
 * LegalDialog: rootView, settings, closeButton, session, handler, contentView, titleView and
 * context. requestPolicy starts a LegalDataRequest with this class as callback. onSuccess then
 * runs on the handler and dispatches on the command. The data-use reply fills the second web view
 * and either chains a request for policy type 0 when the quiz session is active, or hides the
 * privacy section and shows the dialog. The privacy reply fills the main content view and shows
 * the dialog.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import common.util.AppUtils;

import app.model.Column;
import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.prisario.LegalDialogListener;
import app.model2.QuizSession;
import app.model2.TextMessage;
import app.session.FontProvider;
import app.session.SessionManager;
import app.api.base.ServiceResponse;
import app.legal.LegalDataRequest;
import app.legal.LegalPoliciesParser;
import app.legal.LegalPoliciesResponse;
import app.util.AppLog;

public class LegalGdprDialog extends LegalDialog {

    /**
     * Each checkbox's visibility also decides whether its consent is required on accept and what
     * the listener is told about which policies were shown.
     */
    public AppCompatCheckBox userDataCheckBox, gdprCheckBox;
    public View gdprBodyContainer, userDataBodyContainer;

    public WebView userDataWebView;
    public TextView gdprPolicyTitle, userDataPolicyTitle;

    public boolean showOptions;

    @SuppressLint({"StringFormatInvalid", "RestrictedApi"})
    public LegalGdprDialog(Context context, boolean showOptions, LegalDialogListener listener){
        super(context);
        this.showOptions = showOptions;
        // Back and outside touches cannot close the dialog, so it ends only through the buttons, a
        // failed load or an unsuccessful reply.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        FontProvider fonts = FontProvider.getInstance();

        gdprCheckBox       = rootView.findViewById(ViewIds.check_gdpr);
        userDataCheckBox       = rootView.findViewById(ViewIds.check_gdpr_user_data);

        LinearLayout btnsettings     = rootView.findViewById(ViewIds.btn_dialog_legal_deny);
        gdprBodyContainer     = rootView.findViewById(ViewIds.container_dialog_legal_body);
        userDataBodyContainer     = rootView.findViewById(ViewIds.container_dialog_legal_body_user_data);
        TextView buttonDeny     = (AppCompatTextView) rootView.findViewById(ViewIds.tv_dialog_legal_deny);
        LinearLayout btnaceptar      = rootView.findViewById(ViewIds.btn_dialog_legal_accept);
        TextView buttonAccept   = (AppCompatTextView) rootView.findViewById(ViewIds.tv_dialog_legal_accept);

        userDataWebView = rootView.findViewById(ViewIds.tv_dialog_legal_text_user_data);
        gdprPolicyTitle = rootView.findViewById(ViewIds.tv_prisario_privacy_policy_title);
        userDataPolicyTitle = rootView.findViewById(ViewIds.tv_prisario_privacy_policy_title_user_data);
        userDataWebView.setLayerType(View.LAYER_TYPE_NONE, null);

        gdprPolicyTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        gdprPolicyTitle.setTextColor(Color.BLACK);

        userDataPolicyTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        userDataPolicyTitle.setTextColor(Color.BLACK);


        // Options mode hides the close button and leaves accept and deny as the only exits.
        if(showOptions){
            closeButton.setVisibility(View.INVISIBLE);

            gdprCheckBox.setTypeface(fonts.italic);
            gdprCheckBox.setTextColor(settings.getTextColor());
            userDataCheckBox.setTypeface(fonts.italic);
            userDataCheckBox.setTextColor(settings.getTextColor());

            // ColorStateList uses the first entry whose states match, so the unchecked entry
            // (negated state_checked) takes gray and the checked one takes the text color.
            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_checked }, // unchecked
                    new int[] {  android.R.attr.state_checked }  // checked
            };

            int[] colors = new int[] {
                    context.getResources().getColor(ColorRes.colorGray),
                    settings.getTextColor()
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);

            gdprCheckBox.setSupportButtonTintList(colorStateList);
            gdprCheckBox.setVisibility(View.VISIBLE);
            userDataCheckBox.setSupportButtonTintList(colorStateList);
            userDataCheckBox.setVisibility(View.VISIBLE);

            btnaceptar.setEnabled(true);
            btnaceptar.setBackground(AppUtils.createRoundedBackground(settings.getTextColor(), 10, 300));
            buttonDeny.setTypeface(fonts.medium);
            buttonAccept.setTypeface(fonts.medium);
            buttonDeny.setText(AppUtils.getTranslation(StringIds.TR_NO_ACEPTO));
            buttonAccept.setText(AppUtils.getTranslation(StringIds.TR_ACEPTO));

            buttonDeny.setTextColor(Color.WHITE);
            buttonAccept.setTextColor(settings.getIconColor());

            btnsettings.setBackground(AppUtils.createRoundedBackground(context.getResources().getColor(ColorRes.colorError), 10, 300));

            // Deny reports false, plus which checkboxes were visible, i.e. which policies were on
            // screen.
            btnsettings.setOnClickListener(clickedView -> {
                if(session!=null) session.onDismiss();
                dismissDialog();
                listener.onResult(false, gdprCheckBox.getVisibility()==View.VISIBLE, userDataCheckBox.getVisibility()==View.VISIBLE);
            });
            btnaceptar.setOnClickListener(clickedView -> {
                // One error line is added for each visible, unchecked box; boxes set to GONE, e.g.
                // by hideGdprViews, are not required. With both boxes visible and only the privacy
                // one checked, one line about the use policy is shown in a toast and the dialog
                // stays open.
                StringBuilder errorMessage = new StringBuilder();
                if(!gdprCheckBox.isChecked() && gdprCheckBox.getVisibility() == View.VISIBLE)
                    errorMessage.append("\n\n- ").append(AppUtils.getTranslation(StringIds.TR_ACEPTAR_POLITICA));

                if(!userDataCheckBox.isChecked() && userDataCheckBox.getVisibility() == View.VISIBLE)
                    errorMessage.append("\n\n- ").append(AppUtils.getTranslation(StringIds.TR_ACEPTAR_POLITICA_DE_USO));


                if (errorMessage.length() > 0) {
                    AppUtils.showToast(context, errorMessage.toString());
                } else {
                    // Only with every visible box checked is the session told, the dialog closed
                    // and true reported.
                    if(session!=null) session.onDismiss();
                    dismissDialog();
                    listener.onResult(true, gdprCheckBox.getVisibility()==View.VISIBLE, userDataCheckBox.getVisibility()==View.VISIBLE);
                }
            });
        } else {
            // Without options, no checkboxes or buttons are shown and closeButton keeps whatever
            // state LegalDialog gave it.
            gdprCheckBox.setVisibility(View.GONE);
            userDataCheckBox.setVisibility(View.GONE);
            btnsettings.setVisibility(View.GONE);
            btnaceptar.setVisibility(View.GONE);
        }

        View content = rootView.findViewById(ViewIds.container_dialog_center_gdpr);
        content.setBackground(AppUtils.createBorderedBackground(settings.getTextColor(), Color.WHITE, 0, 300));

        ImageView icon = rootView.findViewById(ViewIds.img_dialog_gdpr);
        icon.setColorFilter(new PorterDuffColorFilter(settings.getIconColor(), PorterDuff.Mode.SRC_IN));


    }

    /**
     * Hides the loading state even for a null message; non-null fills the data-use title, checkbox
     * label and web view, and sets the dialog title too.
     */
    public final void showUserDataPolicy(TextMessage message){
        hideLoading();
        if (message != null) {
            userDataPolicyTitle.setText(message.getTitle());
            userDataCheckBox.setText(message.label);
            userDataWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // The HTML body is loaded with a null base URL and utf-8 encoding.
            userDataWebView.loadDataWithBaseURL(null, message.getBody(), "text/html", "utf-8", null);
            titleView.setText(message.getTitle());
        }
    }

    /**
     * policyType is set on both the parser and the request, and this dialog receives the result
     * through onSuccess or onFailure.
     */
    public final void requestPolicy(int policyType){
        showLoading();
        LegalPoliciesParser parser = new LegalPoliciesParser();
        parser.policyType = policyType;
        loadData(new LegalDataRequest(SessionManager.getInstance().getWorldToken(), policyType), parser , this);
    }

    /**
     * Same as showUserDataPolicy but for the privacy section, using the inherited contentView as
     * its web view.
     */
    public final void showGdprPolicy(TextMessage message){
        hideLoading();
        if (message != null) {
            gdprPolicyTitle.setText(message.getTitle());
            gdprCheckBox.setText(message.label);
            contentView.getSettings().setDefaultTextEncodingName("utf-8");
            contentView.loadDataWithBaseURL(null, message.getBody(), "text/html", "utf-8", null);
            titleView.setText(message.getTitle());
        }
    }

    @Override
    public void onFailure(Column error) {
        super.onFailure(error);
        handler.post(this::dismissDialog);
    }

    @Override
    public void onSuccess(String command, ServiceResponse result) {
        // All reply handling is posted to the handler so views are touched from its thread.
        handler.post(()->{
            // Maintenance and version errors are checked before the command; in those cases the
            // dialog is neither shown nor closed here.
            if (result != null && result.maintenance) {
                AppLog.logDebug("[LegalDialogGdpr] appInMaintenance");
                AppUtils.showMaintenance(context);
            } else if (result != null && result.versionError) {
                AppLog.logWithSource("[LegalDialogGdpr] received version_error: ", Boolean.toString(result.versionError));
                AppUtils.showVersionError(context);
            } else {
                TextMessage policy;
                LegalPoliciesResponse response;
                switch (command) {

                    case "LEGAL_USER_DATA":
                        response = (LegalPoliciesResponse) result;
                        if (response != null && response.success && response.usePolicy != null) {
                            policy = response.usePolicy;
                            showUserDataPolicy(policy);
                            // With an active quiz session the dialog is not shown yet: a second
                            // request follows, and the privacy reply later shows the dialog with
                            // both sections filled.
                            if (QuizSession.getCurrent().isActive()) {
                                requestPolicy(0);
                                return;
                            }
                            // Without an active quiz session only the data-use section remains
                            // visible.
                            hideGdprViews();
                            showDialog();
                            return;
                        }
                        break;
                    case "LEGAL_GDPR":
                        response = (LegalPoliciesResponse) result;
                        if (response != null && response.success && response.privacyPolicy != null) {
                            policy = response.privacyPolicy;
                            showGdprPolicy(policy);
                            showDialog();
                            return;
                        }
                        break;

                    // Replies for any other command are ignored and leave the dialog as it is.
                    default:
                        return;
                }
                // Reached through break when a reply is unsuccessful or lacks its policy: the
                // dialog closes and a load-error toast appears.
                dismissDialog();
                AppUtils.showToast(context, AppUtils.getTranslation(StringIds.TR_ERROR_CARGANDO_RECURSO));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_legal_gdpr;
    }

    /**
     * Setting the checkbox to GONE also drops it from the accept check and makes the listener
     * report that policy as not shown.
     */
    public final void hideGdprViews(){
        gdprPolicyTitle.setVisibility(View.GONE);
        gdprBodyContainer.setVisibility(View.GONE);
        gdprCheckBox.setVisibility(View.GONE);
    }

    public final void hideUserDataViews(){
        userDataBodyContainer.setVisibility(View.GONE);
        userDataPolicyTitle.setVisibility(View.GONE);
        userDataCheckBox.setVisibility(View.GONE);
    }
}
