/*
 * Dialog that plays a one-shot completion animation over a transparent window and shows a number
 * next to it. The constructor clears the window and container backgrounds, then picks the
 * animation source: a configured image, preferring a file of that name in the app's resources
 * directory, or else the bundled star drawable. DocumentLoadListener handles the configured image
 * and AnimationLoadListener the bundled one; both fill the points text and schedule the dismiss
 * when the GIF ends. The static accessors hand those listeners and their delayed tasks the
 * dialog's callbacks and content view.
 */
package app.docs.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.Styles;
import app.core2.ViewIds;
import app.core2.LayoutIds;
import app.dialog2.BaseDialog;
import app.listener.DismissListener;
import app.model2.ColorSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.File;

public class CompleteDocumentDialog extends BaseDialog
{
    /**
     * dataDetail is not used by the dialog itself; it is handed to the load listener, which
     * formats it into the points text.
     */
    public CompleteDocumentDialog(Context content, long dataDetail, Integer dataType, boolean status) {
        super(content, null, dataType, status);

        // An outside tap does not close the dialog, so it cannot cut the animation short.
        if (dialog != null) {
            this.dialog.setCanceledOnTouchOutside(false);
        }

        View root = contentView;
        View container = root.findViewById(ViewIds.container_fragment_challenges_progress_loading);
        Resources resources = content.getResources();
        int color = ColorRes.colorTransparent;
        int transparentColor = resources.getColor(color);

        // Transparent container so the animation is drawn straight over the screen below.
        container.setBackgroundColor(transparentColor);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            Drawable trColor = new ColorDrawable(Color.TRANSPARENT);

            // Transparent window background so only the layout's own views show; the window
            // animation style is written into the window's layout parameters.
            window.setBackgroundDrawable(trColor);
            android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.windowAnimations = Styles.PauseDialogAnimation;
        }

        root = contentView;
        int id = ViewIds.gif_complete_document_animation_dialog;
        ImageView ivAnimation = root.findViewById(id);

        // The second argument is Glide's maximum loop count, so a GIF plays once, which matches
        // the listeners summing one pass of frame delays.
        GlideDrawableImageViewTarget requestTarget = new GlideDrawableImageViewTarget(ivAnimation, 1);

        ColorSettings settings = ColorSettings.getFirstInstance();

        // Use the configured animation (local copy first), otherwise the bundled one
        if (settings != null && !AppUtils.isNullOrEmpty(settings.getAnimationImage())) {
            GenericRequestBuilder requestBuilder;

            // The same configured string is used both as a file name under the resources directory
            // and, when that file is missing, as Glide's load model.
            File temp = new File(WikiQuizApplication.getInstance().getResourcesDir(), settings.getAnimationImage());

            if(temp.exists()) {
                requestBuilder = Glide.with(content).load(temp);
            }
            else {
                requestBuilder = Glide.with(content).load(settings.getAnimationImage());
            }

            // Both branches attach a listener with the same behaviour; they differ only in which
            // accessor and delayed task class they use.
            requestBuilder.listener(new DocumentLoadListener(this, dataDetail));
            requestBuilder.into(requestTarget);
        }
        else {
            GenericRequestBuilder requestBuilder = Glide.with(content).load(Integer.valueOf(DrawableResources.star_animation));
            requestBuilder.listener(new AnimationLoadListener(this, dataDetail));
            requestBuilder.into(requestTarget);
        }
    }

    /**
     * Builds the dialog with no dataType and status true; tempSize becomes the number shown.
     */
    public static CompleteDocumentDialog create(Context context, long tempSize) {
        return new CompleteDocumentDialog(context, tempSize, null, true);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_complete_document_animation;
    }

    /**
     * These static accessors each return the same callbacks field; the listeners and delayed tasks
     * in this package call them to null-check it.
     */
    public static DismissListener getPresenter(CompleteDocumentDialog dialog) {
        return dialog.callbacks;
    }

    public static DismissListener getPresenterField(CompleteDocumentDialog dialog) {
        return dialog.callbacks;
    }

    /**
     * Both content view accessors return the same inflated contentView.
     */
    public static View getContentView(CompleteDocumentDialog dialog) {
        return dialog.contentView;
    }

    public static DismissListener getPresenterRef(CompleteDocumentDialog dialog) {
        return dialog.callbacks;
    }

    public static View getContentRoot(CompleteDocumentDialog dialog) {
        return dialog.contentView;
    }

    public static DismissListener getPresenterHandle(CompleteDocumentDialog dialog) {
        return dialog.callbacks;
    }
}
