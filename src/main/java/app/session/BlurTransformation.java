package app.session;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.renderscript.RenderScript;

public
class BlurTransformation extends d.d.a.r.k.d.d_2 {

    public RenderScript renderScript;

    public BlurTransformation(Context context) {
        super(context);
        renderScript = RenderScript.create(context);

    }

    @Override
    public Bitmap a(d.d.a.r.i.n.b_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Works on a mutable ARGB_8888 copy and recycles the input, so callers must not reuse
        // toTransform afterwards.
        Bitmap bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);


        b.v.a_2 input = b.v.a_2.a(renderScript, bitmap, b.v.a_2.b_2.MIPMAP_FULL, 128);

        b.v.a_2 output = b.v.a_2.a(renderScript, input.d_4);

        b.v.i_2 script = b.v.i_2.a(renderScript, b.v.c_2.b(renderScript));

        script.c(input);
        // Sets a blur radius of 10.
        script.a(10f);
        script.b(output);

        // copy the blurred output back into the bitmap
        output.c.j();
        output.c(bitmap);
        output.d(bitmap);
        RenderScript outputScript = output.c;
        outputScript.b(output.a(outputScript), bitmap);

        toTransform.recycle();
        return bitmap;
    }

    @Override
    public String a() {
        // Used as the key of this transformation.
        return "blur";
    }
}
