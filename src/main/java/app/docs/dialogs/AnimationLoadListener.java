/*
 * Glide listener for the bundled star animation that CompleteDocumentDialog plays. On a load error
 * it notifies the dialog's dismiss callback, if one is set, and closes the dialog. On success it
 * writes the stored number into the points text and, when the result is a GIF, posts a
 * DelayedDismissTask that fires once every frame has played. Both methods return false, so Glide
 * goes on with its default handling of the target.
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

public class AnimationLoadListener implements RequestListener {

    public final CompleteDocumentDialog dialog;
    /**
     * Number shown in the points text; CompleteDocumentDialog passes its dataDetail argument here.
     */
    public final long tempSize;

    public AnimationLoadListener(CompleteDocumentDialog dialog, long size) {
        this.dialog = dialog;
        tempSize = size;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        if (CompleteDocumentDialog.getPresenter(dialog) != null) {
            dialog.callbacks.onDismiss();
        }

        dialog.dismiss();

        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Total playback time in milliseconds, built up from the per-frame delays below.
        int time = 0;

        TextView tvPoints = CompleteDocumentDialog.getContentView(dialog).findViewById(ViewIds.tv_points);
        TextView tvPointsText = (TextView) dialog.contentView.findViewById(ViewIds.tv_text_points);
        FontProvider fontProvider = FontProvider.getInstance();

        tvPoints.setTypeface(fontProvider.light);
        tvPoints.setText(AppUtils.formatNumber(dialog.getContext(), (double) tempSize));

        tvPointsText.setTypeface(StringUtils.getFont(StringIds.TR_PUNTOS, tvPointsText).medium);

        // A Handler made with no arguments posts to the looper of the thread running this
        // callback.
        Handler handler = new Handler();

        // Dismiss once the animation has played through all of its frames
        if (resource instanceof GifDrawable) {
            GifDrawable animationDrawable = (GifDrawable) resource;

            GifDecoder decoder = animationDrawable.getDecoder();

            for (int i = 0; i < animationDrawable.getFrameCount(); i++) {
                int duration = decoder.getDelay(i);

                time += duration;
            }

            // Adds a 100 ms margin after the last frame: frame delays of 100, 100 and 200 give 500
            // ms. A result that is not a GifDrawable posts no delayed dismiss at all.
            time += 100;
            handler.postDelayed(new DelayedDismissTask(this), time);
        }

        return false;
    }
}
