/*
 * Shows a status dialog after an action on a document and closes itself after a fixed delay. The
 * intent extras supply the title, description, name, type and published flag, and the DELETING
 * type picks the trash icon. When the document is published and the type is not EDITING, a reward
 * dialog also appears, and both its dismissal and a 4-second timer call onDialogClosed. In every
 * other case the timer closes the screen directly. Closing dismisses the status dialog and starts
 * a 400 ms FinishAnimationTimer.
 */
package com.zenmeren.wikiquiz.docs.coco;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.zenmeren.wikiquiz.R;
import app.listener.DismissListener;
import app.session.SessionManager;
import app.content.create.FinishAnimationTimer;
import app.docs.dialogs.CompleteDocumentDialog;
import app.dialog2.BaseDialog;
import app.dialog2.ActionDialog;

public class CreateDocAnimationActivity extends Activity implements DismissListener {

    /**
     * Stays false until the first call to onDialogClosed and becomes true after it.
     */
    public boolean readyToClose;
    public String description;
    public String docName;
    public String type;

    public ActionDialog statusDialog;
    public boolean published;

    public String title;

    /**
     * Kept so that onDestroy can cancel it.
     */
    private CountDownTimer animationTimer;

    public void showAnimation(){
        this.statusDialog = new ActionDialog(this, null,
                this.title, this.description, null, null,
                false, this.docName, this.type.equals("DELETING")?
                R.drawable.icon_trash : R.drawable.ico_status_content_completed_32, 48, true);
        this.statusDialog.show();

        CountDownTimer timer;
        if(this.published && !type.equals("EDITING")){
            int time = SessionManager.getInstance().getPublishReward();
            BaseDialog dialog = new CompleteDocumentDialog(this,time,null,false);
            dialog.callbacks = this;
            dialog.show();
            // The tick interval equals the 4000 ms duration, so only onFinish matters.
            timer = new CountDownTimer(4000, 4000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    CreateDocAnimationActivity.this.onDialogClosed();
                }
            };
        }else {
            timer = new CountDownTimer(4000, 4000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    CreateDocAnimationActivity.close(CreateDocAnimationActivity.this);
                }
            };
        }
        timer.start();
        this.animationTimer = timer;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from dismissing dialogs after the activity is gone.
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * For example, if the timer finishes first, the call only sets the flag, and closing the
     * reward dialog then dismisses the status dialog; in whichever order the two calls come, the
     * second one closes the screen.
     */
    @Override
    public void onDialogClosed() {
        // Closes only on the second call, once both the timer and the reward dialog are done
        if(this.readyToClose){
            if(this.statusDialog != null){
                this.statusDialog.dismiss();
                new FinishAnimationTimer(this, 400, 400).start();
            }
        }
        this.readyToClose = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.published = getIntent().getBooleanExtra("IS_PUBLISHED", false);
        this.title = getIntent().getStringExtra("title");
        this.description = getIntent().getStringExtra("DESCRIPTION");
        this.docName = getIntent().getStringExtra("DOC_NAME");
        this.type = getIntent().getStringExtra("TYPE");
        showAnimation();

    }

    /**
     * Used by the timer on the path without a reward dialog, and it calls statusDialog, which
     * showAnimation created.
     */
    public static void close(CreateDocAnimationActivity createDocAnimationActivity) {
        createDocAnimationActivity.statusDialog.dismiss();
        new FinishAnimationTimer(createDocAnimationActivity, 400, 400).start();
    }
}
