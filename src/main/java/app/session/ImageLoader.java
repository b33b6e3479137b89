/*
 * Wraps Picasso image loading into ImageViews from drawable resources, URLs or files in the app's
 * images directory. The constructor of the lazily created shared instance sets up an OkHttp client
 * that stamps a fixed User-Agent on each request, and builds a Picasso over it. Each load method
 * starts from Picasso.with on the view's context, then chains placeholder, error, scaling and fit
 * options before into. loadUrl alone uses a custom Target, kept in pendingTargets until Picasso
 * answers, to switch the view between VISIBLE and GONE.
 */
package app.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.util.AppLog;
import app.core2.DrawableResources;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import common.util.AppUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public
class ImageLoader {

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    public static ImageLoader app;

    /** The targets handed to Picasso, which holds them only weakly, kept until it answers them. */
    private final Set<Target> pendingTargets = new HashSet<>();

    public ImageLoader(Context context) {
        OkHttpClient tmpClient = new OkHttpClient();
        // Rebuilds each outgoing request with a fixed User-Agent header, replacing any existing
        // one, before passing it down the chain.
        tmpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                builder.header("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
                return chain.proceed(builder.build());
            }
        });

        // Only the context is checked; a null context throws here, before any downloader or
        // Picasso is created.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        Context applicationContext = context.getApplicationContext();
        OkHttpDownloader downloader = new OkHttpDownloader(tmpClient);
        // the instance built here is not stored
        new Picasso.Builder(applicationContext).downloader(downloader).build();
    }

    public static ImageLoader getInstance() {
        if (app == null) {
            app = new ImageLoader(WikiQuizApplication.getInstance());
        }

        return app;
    }

    public void loadResource(ImageView imageView, int resource) {
        // fit waits until the view is measured and resizes the image to its bounds; the null
        // callback means no success or error notice.
        RequestCreator creator = Picasso.with(imageView.getContext()).load(resource);
        creator.fit();
        creator.into(imageView, null);
    }

    public void load(ImageView imageView, String url) {
        loadUrl(imageView, url);
    }

    public void loadUrl(final ImageView imageView, String url) {

        AppLog.logDebug("LOAD_IMAGE: " + url);

        RequestCreator creator = Picasso.with(imageView.getContext()).load(url);

        // On success the view is made visible and given the bitmap; on failure it is hidden with
        // GONE rather than shown an error image. Each callback first removes the target from
        // pendingTargets, so the set holds it only while the load is pending.
        Target postSelectTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pendingTargets.remove(this);
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };


        // Fit is rejected with a target (no view size to fit into); a memory-cache hit shows the
        // image at once, otherwise the placeholder shows while the load is pending.
        pendingTargets.add(postSelectTarget);
        creator.into(postSelectTarget);
    }

    public void loadUrlIfValid(ImageView imageView, String url) {

        AppLog.logDebug("LOAD_IMAGE: " + url);

        // A null or empty URL starts no request at all, so the view keeps whatever it already
        // shows.
        if (!AppUtils.isNullOrEmpty(url)) {
            RequestCreator creator = Picasso.with(imageView.getContext()).load(url);
            creator.placeholder(DrawableResources.ic_trans);
            creator.error(DrawableResources.ic_trans);
            // centerCrop needs a target size, here supplied by fit, so the image fills the view
            // and the overflow is cropped.
            creator.centerCrop();
            creator.fit();
            creator.into(imageView, null);
        }
    }

    public void loadUrlWithPlaceholder(ImageView imageView, String url) {

        AppLog.logDebug("LOAD_IMAGE: " + url);

        RequestCreator creator = Picasso.with(imageView.getContext()).load(url);
        creator.placeholder(DrawableResources.ic_trans);
        creator.error(DrawableResources.ic_trans);
        // No fit or resize is set, so the image is decoded at its full size.
        creator.into(imageView, null);
    }

    public void loadFile(ImageView imageView, String fileName) {
        AppLog.logDebug("LOAD_IMAGE: " + fileName);
        RequestCreator creator = Picasso.with(imageView.getContext())
                .load(new File("file:///" + WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.getFileName(fileName)).getPath());

        // centerInside with fit scales the image to lie wholly within the view's bounds.
        creator.centerInside();

        creator.fit();
        creator.into(imageView, null);
    }

    public void loadFileIfValid(ImageView imageView, String fileName) {
        AppLog.logDebug("LOAD_IMAGE: " + fileName);

        // Same path building as loadFile, but skipped for a null or empty name, and cropped to
        // fill the view instead of fitted inside it.
        if (!AppUtils.isNullOrEmpty(fileName)) {
            RequestCreator creator = Picasso.with(imageView.getContext())
                    .load(new File("file:///" + WikiQuizApplication.getInstance().getImagesDir() + File.separator + AppUtils.getFileName(fileName)).getPath());

            creator.centerCrop();

            creator.fit();
            creator.into(imageView, null);
        }
    }

    public void loadUrlFitted(ImageView imageView, String url) {

        AppLog.logDebug("LOAD_IMAGE: " + url);

        RequestCreator creator = Picasso.with(imageView.getContext()).load(url);
        creator.placeholder(DrawableResources.ic_trans);
        creator.error(DrawableResources.ic_trans);
        creator.fit();

        creator.centerInside();

        creator.into(imageView, null);
    }

    public void loadUrlWithResource(ImageView imageView, String url, int trans) {
        AppLog.logDebug("LOAD_IMAGE: " + url);

        RequestCreator creator = Picasso.with(imageView.getContext()).load(url);
        // The caller's drawable resource serves both as the placeholder while loading and as the
        // image shown on error.
        creator.placeholder(trans);
        creator.error(trans);
        creator.centerInside();
        creator.fit();

        creator.into(imageView, null);
    }

    /**
     * Same as loadUrlWithResource, with one drawable used for both the placeholder and the error
     * image.
     */
    public void load(ImageView imageView, String url, int placeholder) {
        loadUrlWithResource(imageView, url, placeholder);
    }
}
