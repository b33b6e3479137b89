/*
 * Glide bitmap transformation that blurs each image with RenderScript's intrinsic blur. transform
 * copies the input into a mutable ARGB_8888 bitmap and wraps it in an input allocation. It then
 * runs the blur into an output allocation of the same type and copies the result back over the
 * copy. The RenderScript context is created once in the constructor and reused by every transform
 * call on the instance.
 */
package app.session;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public
class BlurTransformation extends BitmapTransformation {

    public RenderScript renderScript;

    public BlurTransformation(Context context) {
        super(context);
        renderScript = RenderScript.create(context);

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Works on a mutable ARGB_8888 copy. The input stays Glide's, which puts it back in its
        // pool.
        Bitmap bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);


        Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);

        Allocation output = Allocation.createTyped(renderScript, input.getType());

        // U8_4 matches the four 8-bit channels of the ARGB_8888 copy, so the script's element
        // agrees with both allocations.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        script.setInput(input);
        // A fixed radius of 10 pixels; the intrinsic accepts radii above 0 and up to 25.
        script.setRadius(10f);
        script.forEach(output);

        // copy the blurred output back into the bitmap
        output.copyTo(bitmap);

        return bitmap;
    }

    @Override
    public String getId() {
        // Glide folds this id into its cache key, so blurred results are cached apart from
        // unblurred ones.
        return "blur";
    }
}
