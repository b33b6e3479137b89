package app.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.util.AppLog;
import app.core2.DrawableResources;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import common.utils.AppUtils;

import java.io.File;
import java.io.IOException;

public
class ImageLoader {

    public static ImageLoader app;

    public ImageLoader(Context context) {
        d.q.a.q tmpClient = new d.q.a.q();
        // Adds a fixed User-Agent header to every request.
        tmpClient.g.add(new d.q.a.p() {
            @Override
            public d.q.a.u a(d.q.a.p.a_2 chain) throws IOException {
                d.q.a.s.b_2 builder = chain.a().d();
                builder.c.a("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
                return chain.a(builder.a());
            }
        });

        // Throws IllegalArgumentException on a null context, but only after the client has been
        // built.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        Context applicationContext = context.getApplicationContext();
        d.q.b.s downloader = new d.q.b.s(tmpClient);
        d.q.b.m cache = new d.q.b.m(applicationContext);
        d.q.b.v service = new d.q.b.v();
        d.q.b.t.e_2 transformer = d.q.b.t.e_2.a;
        d.q.b.a0 stats = new d.q.b.a0(cache);
        d.q.b.i_2 dispatcher = new d.q.b.i_2(applicationContext, service, d.q.b.t.o, downloader, cache, stats);
        // the instance built here is not stored
        new d.q.b.t(applicationContext, dispatcher, cache, transformer, null, stats, null, false, false);
    }

    /**
     * Lazy singleton, not synchronized, so it should be called on one thread.
     */
    public static ImageLoader getInstance() {
        if (app == null) {
            app = new ImageLoader(WikiQuizApplication.getInstance());
        }

        return app;
    }

    public void loadResource(ImageView imageView, int resource) {
        d.q.b.x creator = d.q.b.t.a(imageView.getContext()).a(resource);
        creator.d_4 = true;
        creator.a(imageView, null);
    }

    public void loadUrl(final ImageView imageView, String url) {

        AppLog.logDebug("LOAD_IMAGE: " + url);

        d.q.b.x creator = d.q.b.t.a(imageView.getContext()).a(url);

        d.q.b.c0 postSelectTarget = new d.q.b.c0() {
            @Override
            public void a(Bitmap bitmap, d.q.b.t.c_2 from) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void a(Drawable errorDrawable) {
                imageView.setVisibility(View.GONE);
            }
        };


        // Fit is rejected here because a target has no view size to fit into.
        d.q.b.g0.a();
        if (creator.d_4) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        // With no source, the image is cancelled and the error or placeholder is shown.
        if (!creator.b.a()) {

            creator.a.a(postSelectTarget);
            postSelectTarget.a(creator.e ? creator.c() : null);
        } else {
            long started = System.nanoTime();
            d.q.b.w request = creator.a(started);
            String requestKey = d.q.b.g0.a(request);

            // A memory-cache hit shows the image at once and skips the network request.
            if (d.q.b.p.a(creator.h)) {
                Bitmap bitmap = creator.a.b(requestKey);
                if (bitmap != null) {
                    creator.a.a(postSelectTarget);
                    postSelectTarget.a(bitmap, d.q.b.t.c_2.MEMORY);

                    return;
                }
            }

            // Shows the placeholder while the load is pending.
            postSelectTarget.a(creator.e ? creator.c() : null);

            d.q.b.d0 action =
                    new d.q.b.d0(creator.a, postSelectTarget, request, creator.h, creator.i, creator.k, requestKey, creator.l,
                            creator.g);

            creator.a.a(action);
        }
    }

    public void loadUrlIfValid(ImageView imageView, String url) {

        AppLog.logDebug("LOAD_IMAGE: " + url);

        // Empty URLs are skipped, so the view keeps its current image.
        if (!AppUtils.isEmpty(url)) {
            d.q.b.x creator = d.q.b.t.a(imageView.getContext()).a(url);
            creator.b(DrawableResources.ic_trans);
            creator.a(DrawableResources.ic_trans);
            creator.a();
            creator.d_4 = true;
            creator.a(imageView, null);
        }
    }

    public void loadUrlWithPlaceholder(ImageView imageView, String url) {

        AppLog.logDebug("LOAD_IMAGE: " + url);

        d.q.b.x creator = d.q.b.t.a(imageView.getContext()).a(url);
        creator.b(DrawableResources.ic_trans);
        creator.a(DrawableResources.ic_trans);
        creator.a(imageView, null);
    }

    public void loadFile(ImageView imageView, String fileName) {
        AppLog.logDebug("LOAD_IMAGE: " + fileName);
        d.q.b.x creator = d.q.b.t.a(imageView.getContext())
                .a(new File("file:///" + WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.getFileName(fileName)).getPath());

        creator.b();

        creator.d_4 = true;
        creator.a(imageView, null);
    }

    public void loadFileIfValid(ImageView imageView, String fileName) {
        AppLog.logDebug("LOAD_IMAGE: " + fileName);

        if (!AppUtils.isEmpty(fileName)) {
            d.q.b.x creator = d.q.b.t.a(imageView.getContext())
                    .a(new File("file:///" + WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.getFileName(fileName)).getPath());

            creator.a();

            creator.d_4 = true;
            creator.a(imageView, null);
        }
    }

    public void loadUrlFitted(ImageView imageView, String url) {

        AppLog.logDebug("LOAD_IMAGE: " + url);

        d.q.b.x creator = d.q.b.t.a(imageView.getContext()).a(url);
        creator.b(DrawableResources.ic_trans);
        creator.a(DrawableResources.ic_trans);
        creator.d_4 = true;

        creator.b();

        creator.a(imageView, null);
    }

    public void loadUrlWithResource(ImageView imageView, String url, int trans) {
        AppLog.logDebug("LOAD_IMAGE: " + url);

        d.q.b.x creator = d.q.b.t.a(imageView.getContext()).a(url);
        creator.b(trans);
        creator.a(trans);
        creator.b();
        creator.d_4 = true;

        creator.a(imageView, null);
    }
}
