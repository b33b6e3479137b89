/*
 * Shows one path item as a wizard step, with its title, subtitle, icon, duration, background image
 * and a number-of-total indicator. Left and right curtains move to neighbouring items by starting
 * a new instance with a shifted position and finishing this one. The path itself lives in the
 * static sharedPathData. The unlock, pointer and navigation handlers read and change its first
 * section's items, matching them by document id. onCreate sets isPathView before the superclass
 * runs, and onResume reloads the path item. onPathItemLoaded turns the blocked label into either
 * an access button or a blocked-dialog trigger, then refreshes the path view.
 */
package com.zenmeren.wikiquiz.document_path;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.AnimIds;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.BlockedDialog;
import app.document.detail.DocumentActivity;
import app.model2.Content;
import app.model2.DocumentPath;
import app.session.FontProvider;

import java.util.List;

/**
 * activity to show the status of a path when presented as a wizard
 */

public class PathDetailWizardActivity extends DocumentActivity {
    /**
     * Position of this item in the path, shown in the indicator. Moving left starts the previous
     * item with this minus one, and moving right with this plus one.
     */
    public int contentNumber;
    public int totalContents;
    public TextView blockedText;
    /**
     * Static, so every instance, including the one started by navigation, works on the same path
     * object. This class reads it but never assigns it, so it must be set before the handlers that
     * read it run.
     */
    public static DocumentPath sharedPathData;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_path_wizard;
    }

    @Override
    public int getContentViewId() {
        return ViewIds.activity_path_wizard;
    }

    @Override
    public void refreshDocument() {

    }

    @Override
    public View getTouchTarget() {
        return null;
    }

    @Override
    public DocumentPath getPathSection() {
        return sharedPathData;
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // Both values fall back to 0 when the extra is absent.
        this.contentNumber = getIntent().getIntExtra("NUMBER_CONTENT", 0);
        this.totalContents = getIntent().getIntExtra("TOTAL_CONTENTS", 0);
    }

    @Override
    public void initViews() {
        super.initViews();

        ImageView image = (ImageView) findViewById(ViewIds.iv_background);
        TextView title = (TextView) findViewById(ViewIds.tv_wizard_title);

        // indicator
        TextView indicator1 = (TextView) findViewById(ViewIds.tv_indicator1);
        TextView indicator3 = (TextView) findViewById(ViewIds.tv_indicator3);
        TextView indicator2 = (TextView) findViewById(ViewIds.tv_indicator2);
        // The first and third indicators get the position and the total. The middle one only gets
        // the bold typeface and keeps its layout text.
        indicator1.setText(Integer.toString(contentNumber));
        indicator1.setTypeface(FontProvider.getInstance().bold);
        indicator2.setTypeface(FontProvider.getInstance().bold);
        indicator3.setTypeface(FontProvider.getInstance().bold);
        indicator3.setText(Integer.toString(totalContents));

        // blocked
        blockedText = (TextView) findViewById(ViewIds.tv_blocked);
        TextView subtitle = (TextView) findViewById(ViewIds.tv_subtitle);
        title.setTypeface(FontProvider.getInstance().black);
        blockedText.setTypeface(FontProvider.getInstance().bold);
        title.setText(document.getTitle());
        // A null or blank subtitle becomes an empty string, and the next line then hides the view.
        subtitle.setText(AppUtils.isNullOrBlank(document.getSubtitle()) ? "" : document.getSubtitle());
        subtitle.setVisibility(subtitle.getText().length() > 0 ? View.VISIBLE : View.GONE);
        blockedText.setText(AppUtils.getTranslation(StringIds.TR_BLOQUEADO));

        // add document info data
        View background = findViewById(ViewIds.container_background);
        View uiContainerInfoButton = background.findViewById(ViewIds.info_button);
        ImageView tvItemDocumentIconType = (ImageView) uiContainerInfoButton.findViewById(ViewIds.img_item_document_icon_type);
        // The icon and duration go into the info button found inside the background container, not
        // into the top-level layout.
        Glide.with(this).load(document.getIcon()).asBitmap().into(tvItemDocumentIconType);
        TextView tvDurationValue = (TextView) uiContainerInfoButton.findViewById(ViewIds.tv_item_document_duration);
        tvDurationValue.setText(document.getDuration());
        // An empty duration string hides the duration view.
        tvDurationValue.setVisibility(document.getDuration().length() > 0 ? View.VISIBLE : View.GONE);

        // load image
        Glide.with(this).load(document.getImage()).asBitmap().into(image);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        v.getId();
    }

    @Override
    public void onPathItemLoaded() {
        // unlocked
        if(!document.isBlocked) {
            // Unlocked: the lock image is hidden, and the blocked label is restyled as a
            // full-width button in the theme's button colours with the access text.
            findViewById(ViewIds.iv_wizard_blocked).setVisibility(View.GONE);
            blockedText.setTextColor(theme.getButtonTextColor());
            blockedText.setText(AppUtils.getTranslation(StringIds.TR_ACCEDER));
            android.view.ViewGroup.LayoutParams params = blockedText.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            blockedText.setLayoutParams(params);
            blockedText.setBackground(AppUtils.createRoundedBackground(theme.getButtonColor(), 0, 300));
            blockedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bsState = 4;
                    AppUtils.openDocument(PathDetailWizardActivity.this, document, -1, -1, -1, false, null, false, false, false);

                    // mark as opened, also in the path's item list
                    if(!document.isOpened()) {
                        document.setOpened(true);
                    }
                    List<Content> items = sharedPathData.sections.get(0).getItems();
                    for(Content c : items) {
                        if(document.getDocumentId().equals(c.getDocumentId())) {
                            c.setOpened(true);
                        }
                    }
                    documentViewHelper.updatePath(contentNumber, sharedPathData);
                }
            });
        } else {
            // locked: show dialog
            blockedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlockedDialog d = new BlockedDialog(PathDetailWizardActivity.this, -1, null, false);
                    d.show();
                }
            });
        }

        // Runs in both branches, so the path view is refreshed on every item load.
        documentViewHelper.updatePath(this.contentNumber, sharedPathData);
    }

    /**
     * marks the content as visible, also in the path's item list, then refreshes the path and reloads the current item
     */

    @Override
    public void updatePointer(Content d, long position) {
        // Marks the content visible and also marks every first-section item that shares its id.
        // The path is then redrawn and the item is reloaded using this activity's document id, not
        // the id of d.
        d.setVisible(true);
        List<Content> items = sharedPathData.sections.get(0).getItems();
        for(Content c : items) {
            if(d.getDocumentId().equals(c.getDocumentId())) {
                c.setVisible(true);
            }
        }
        documentViewHelper.updatePath(this.contentNumber, sharedPathData);
        super.loadPathItem(document.id);
    }

    public static void start(Context ctx, Content c, int contentNumber, int totalContents, int bsState) {
        Intent intent = new Intent(ctx, PathDetailWizardActivity.class);
        intent.putExtra("DOCUMENT", c);
        intent.putExtra("PATH_ITEM_ID", c.id);
        intent.putExtra("NUMBER_CONTENT", contentNumber);
        intent.putExtra("TOTAL_CONTENTS", totalContents);
        intent.putExtra("BS_STATE", bsState);
        ctx.startActivity(intent);
    }

    /**
     * method to show/hide the possible document in the left or right of the dashboard
     */

    @Override
    public void setupNavigation(Content curr, Content next, Content prev) {
        // fetch previous and next item
        if(next == null || prev == null) {
            // The scan runs only when either neighbour is missing. It finds the item whose id
            // equals this document's and takes the items at i-1 and i+1 when they are in range.
            // With items A, B, C and current B, prev becomes A and next becomes C. With current A,
            // prev keeps the passed value and next becomes B. If no id matches, both keep the
            // passed values.
            Content tmpPre = prev;
            Content tmpNxt = next;

            for(int i = 0; i < sharedPathData.sections.get(0).getItems().size(); i++) {
                if(sharedPathData.sections.get(0).getItems().get(i).getDocumentId().equals(document.getDocumentId())) {

                    if(i > 0) {
                        tmpPre = sharedPathData.sections.get(0).getItems().get(i -1);
                    }

                    if(i < sharedPathData.sections.get(0).getItems().size() -1) {
                        tmpNxt = sharedPathData.sections.get(0).getItems().get(i +1);
                    }
                }
            }

            next = tmpNxt;
            prev = tmpPre;
        }

        // fetch left view & setup document
        ImageView left_curtain = (ImageView)findViewById(ViewIds.dashboard_wizard_left);
        // Copied into a local so the click listener can capture it.
        Content left = prev;

        left_curtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no previous item, the tap only finishes this screen, so on the first item
                // the left curtain acts as a way back out.
                if(left != null) {
                    // launch
                    start(PathDetailWizardActivity.this, left, contentNumber -1, totalContents, documentViewHelper.bottomSheet.behavior.getState());
                }

                // Runs in both cases, with a slide-in from the left.
                finish();
                overridePendingTransition(AnimIds.enter_from_left, AnimIds.exit_to_right);
            }
        });

        // left view is always shown
        left_curtain.setVisibility(View.VISIBLE);

        // fetch right view and setup document
        ImageView right_curtain = (ImageView) findViewById(ViewIds.dashboard_wizard_right);
        final Content right = next;

        // The right curtain gets a click listener only when a next item exists, and it is made
        // invisible otherwise.
        if(right != null) {
            // show 'blocked' icon
            if(right.isBlocked && sharedPathData.navigationType == 2) {
                // The blocked icon replaces the curtain image only when the next item is blocked
                // and the path's navigationType is 2. In every other case the layout's image
                // stays.
                Glide.with(this).load(Integer.valueOf(DrawableResources.ico_content_app_bloqued)).asBitmap().into(right_curtain);
            }
            right_curtain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // if blocked with navigation type 2, show dialog
                    if(right.isBlocked && sharedPathData.navigationType == 2) {
                        // Under the same condition, the tap shows the blocked dialog and does not
                        // move. Otherwise the next item starts at position plus one, receiving the
                        // current bottom-sheet behaviour state as BS_STATE.
                        BlockedDialog d = new BlockedDialog(PathDetailWizardActivity.this, -1, null, false);
                        d.show();
                    } else {
                        start(PathDetailWizardActivity.this, right, contentNumber +1, totalContents, documentViewHelper.bottomSheet.behavior.getState());
                        finish();
                        overridePendingTransition(AnimIds.enter_from_right, AnimIds.exit_to_left);
                    }
                }
            });
        }

        // hide right view when there is no next item
        right_curtain.setVisibility((right != null ? View.VISIBLE : View.INVISIBLE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the superclass's onCreate reads already sees
        // true.
        isPathView = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume(){
        // Reloads the item each time the activity returns to the foreground, using the path item
        // id stored earlier.
        super.onResume();

        // reload the path item
        super.loadPathItem(this.pathItemId);
    }
}
