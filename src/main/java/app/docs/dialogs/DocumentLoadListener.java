/*
 * Glide listener for the configured completion animation in CompleteDocumentDialog. A failed load
 * notifies the dialog's dismiss callback when one is set and then closes the dialog. A successful
 * load fills the points text with the formatted number and, for a GIF result, posts a
 * DelayedDismissTaskAlt timed to the end of one playback. Returning false from both methods leaves
 * Glide's default target handling in place.
 */
package app.docs.dialogs;

import android.os.Handler;
import android.widget.TextView;

import app.core2.StringIds;
import app.core2.ViewIds;
import app.session.FontProvider;

import common.util.AppUtils;
import app.text.StringUtils;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class DocumentLoadListener implements RequestListener {

    public final CompleteDocumentDialog dialog;
    /**
     * The number shown in tv_points, taken from the dialog constructor's dataDetail.
     */
    public final long tempSize;

    public DocumentLoadListener(CompleteDocumentDialog dialog, long size) {
        this.dialog = dialog;
        tempSize = size;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        if (CompleteDocumentDialog.getPresenterHandle(dialog) != null) {
            dialog.callbacks.onDismiss();
        }

        dialog.dismiss();

        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        int time = 0;

        // Both views come from the same contentView, whichever accessor is used.
        TextView tvPoints = CompleteDocumentDialog.getContentRoot(dialog).findViewById(ViewIds.tv_points);
        TextView tvPointsText = (TextView) dialog.contentView.findViewById(ViewIds.tv_text_points);
        FontProvider fontProvider = FontProvider.getInstance();

        tvPoints.setTypeface(fontProvider.light);
        tvPoints.setText(AppUtils.formatNumber(dialog.getContext(), (double) tempSize));

        tvPointsText.setTypeface(StringUtils.getFont(StringIds.TR_PUNTOS, tvPointsText).medium);

        // Created without a looper argument, so it posts back to the thread running this callback.
        Handler handler = new Handler();

        // Dismiss once the animation has played through all of its frames
        if (resource instanceof GifDrawable) {
            GifDrawable animationDrawable = (GifDrawable) resource;

            GifDecoder decoder = animationDrawable.getDecoder();

            // Sums every frame delay: four frames of 50 ms give 200, plus the 100 ms margin below
            // gives 300 ms before the dismiss runs.
            for (int i = 0; i < animationDrawable.getFrameCount(); i++) {
                int duration = decoder.getDelay(i);

                time += duration;
            }

            // Without a GifDrawable result no dismiss task is posted here.
            time += 100;
            handler.postDelayed(new DelayedDismissTaskAlt(this), time);
        }

        return false;
    }
}
