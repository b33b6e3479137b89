/*
 * Fragment that shows the photo editor's built-in images in a three-column grid. onCreate decodes
 * every drawable listed in a typed array resource into a smaller Bitmap, and onCreateView passes
 * that list to an ImageAdapter with the fragment as the click listener. Each decode first reads
 * only the image bounds, picks a power-of-two sample size from them and then decodes the pixels.
 */
package app.photoeditor;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import editor.EditorArrays;
import editor.EditorLayoutIds;
import editor.EditorViewIds;
import editor.adapter.ImageAdapter;

import java.util.ArrayList;

public class ImageFragment extends Fragment implements ImageAdapter.OnImageClickListener {

    public PhotoEditorActivity activity;
    public RecyclerView recyclerView;
    public ArrayList<Bitmap> photos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(EditorLayoutIds.fragment_main_photo_edit_image, container, false);

        recyclerView = rootView.findViewById(EditorViewIds.fragment_main_photo_edit_image_rv);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        ImageAdapter imageAdapter = new ImageAdapter(activity, photos);
        imageAdapter.imageClickListener = this;
        recyclerView.setAdapter(imageAdapter);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (PhotoEditorActivity) getActivity();

        // initialize the photos
        TypedArray typedArray = getResources().obtainTypedArray(EditorArrays.photo_editor_photos);

        photos = new ArrayList<>();
        // Every entry is decoded here in onCreate, before the grid exists; an entry without a
        // resource id yields the default -1.
        for (int i = 0; i < typedArray.length(); i++) {

            photos.add(decodeBitmapFromResource(activity.getResources(), typedArray.getResourceId(i, -1)));
        }
    }

    /**
     * Doubles the sample size while both halved sides, divided by the current size, stay at 120 or
     * more. For 1000x800, the halves are 500x400: 500 and 400 pass, giving 2; 250 and 200 pass,
     * giving 4; 125 and 100 fail, so the result is 4 and the decode is 250x200. An image with both
     * sides at most 120 keeps 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > 120 || width > 120) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= 120
                    && (halfWidth / inSampleSize) >= 120) {

                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private Bitmap decodeBitmapFromResource(Resources res, int resId) {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, and that
        // decode call returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // The second decode reuses the same options, now with the sample size set, so the bitmap
        // shrinks by that factor on each side.
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
