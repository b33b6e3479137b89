/*
 * Abstract helper that lets the user pick an image from the gallery or take one with the camera.
 * It then decodes, downsizes and rotates the image and saves it as JPEG under the app's external
 * pictures folder, reporting the path through Callback. The host Activity or Fragment drives it:
 * ensureStoragePermission or showSourceDialog starts the flow, permission answers go through
 * onRequestPermissionsResult, and the launched activity's result goes through onActivityResult,
 * which calls saveBitmap. photoPath and iconPath carry the pending file between these calls,
 * chosen by fromFragment, and are restored from the saved-state bundle. Subclasses supply only the
 * chooser title.
 */
package app.session;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.util.AppLog;
import app.core2.StringIds;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import common.util.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.ProviderException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Captura de imágenes
 * Caso de factoría. Los clientes deben implementar el método {@link PhotoManager#getChooserTitle()}
 */
public
abstract class PhotoManager {

    /**
     * Request codes come in pairs, with a separate value for the fromFragment flow, so the result
     * handlers can tell whether a result belongs to photoPath or iconPath.
     */
    private static final int ICO_SE_EXTERNAL_STORAGE_PERMISSION = 200;
    private static final int ICO_SE_FROM_FRAGMENT_EXTERNAL_STORAGE_PERMISSION = 300;
    private static final int ICO_SE_CAMERA_PERMISSION = 201;
    private static final int ICO_SE_FROM_FRAGMENT_CAMERA_PERMISSION = 301;
    private static final int ICO_SE_TAKE_IMAGE = 2000;
    private static final int ICO_SE_FROM_FRAGMENT_TAKE_IMAGE = 5000;
    private static final int ICO_SE_GALLERY = 2001;
    private static final int ICO_SE_FROM_FRAGMENT_GALLERY = 5001;

    /**
     * Longest side, in pixels, that saveBitmap passes to decodeResized.
     */
    public int maxSize = 1024;

    /**
     * Either activity or fragment supplies the context and launches intents; where both are set,
     * the activity is preferred.
     */
    public Activity activity;

    public Fragment fragment;

    public Callback callback;

    public File imageDir;

    /**
     * Selects the fragment request codes and makes results land in iconPath instead of photoPath.
     */
    public boolean fromFragment;

    /**
     * Labels for the source dialog: index 0 opens the gallery and index 1 the camera, matching the
     * switch in showSourceDialog.
     */
    public CharSequence sourceLabels[];

    public String photoPath;

    public String iconPath;

    public boolean forceCamera;

    public boolean forceGallery;

    /**
     * Read in the constructor; from 24 on, launchCamera hands the camera a FileProvider content
     * URI instead of a file URI.
     */
    public int targetSdk;

    public PhotoManager(Activity activity, Callback callback, Bundle savedInstanceState) {
        this.activity = activity;
        this.callback = callback;
        this.sourceLabels = new CharSequence[]{AppUtils.translate(StringIds.TR_CAMARA_GALERIA), AppUtils.translate(StringIds.TR_CAMARA_FOTO)};

        // Restores the pending paths, so a camera result that arrives after the activity was
        // recreated still finds its file.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_PHOTOMANAGER_ABSOLUTE_PATH")) {
            this.photoPath = savedInstanceState.getString("KEY_PHOTOMANAGER_ABSOLUTE_PATH");
            AppLog.logDebug("PhotoManager - Absolute Path Restored->" + this.photoPath);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_PHOTOMANAGER_ICON_ABSOLUTE_PATH")) {
            this.iconPath = savedInstanceState.getString("KEY_PHOTOMANAGER_ICON_ABSOLUTE_PATH");
            AppLog.logDebug("WikiquizUploadDocManager - Absolute Path Restored->" + this.iconPath);
        }

        // authorityOk becomes true only if the target SDK is below 24 or a content provider is
        // registered for getProviderAuthority. Otherwise, including when there is no context or
        // the lookup throws, the constructor throws ProviderException.
        boolean authorityOk = false;

        if (getContext() != null) {
            PackageManager pm = getContext().getPackageManager();

            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(getContext().getPackageName(), 0);
                targetSdk = appInfo.targetSdkVersion;
                if (targetSdk < 24 || pm.resolveContentProvider(getProviderAuthority(), 0) != null) {
                    //Comprobamos que el Android soporte FileProvider, en el caso de que el SDK sea superior a 24
                    authorityOk = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!authorityOk) {
            throw new ProviderException("You have extend FileProvider and declare it on Manifest:\n" +
                    "" +
                    "<application>\n" +
                    "        ...\n" +
                    "        <provider\n" +
                    "            android:authorities=\"${applicationId}.com.zenmeren.commons.provider\"\n" +
                    "            android:exported=\"false\"\n" +
                    "            android:name=\"android.support.v4.content.FileProvider\"\n" +
                    "            android:grantUriPermissions=\"true\">\n" +
                    "            <meta-data\n" +
                    "                android:name=\"android.support.FILE_PROVIDER_PATHS\"\n" +
                    "                android:resource=\"@xml/external_files\"/>\n" +
                    "        </provider>\n");
        }

    }

    /**
     * A missing WRITE_EXTERNAL_STORAGE permission is requested, and onRequestPermissionsResult
     * opens the source dialog once it is granted; with the permission already held, the dialog
     * opens at once.
     */
    public void ensureStoragePermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //Sin permiso de escritura
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, fromFragment ? ICO_SE_FROM_FRAGMENT_EXTERNAL_STORAGE_PERMISSION : ICO_SE_EXTERNAL_STORAGE_PERMISSION);
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, fromFragment ? ICO_SE_FROM_FRAGMENT_EXTERNAL_STORAGE_PERMISSION : ICO_SE_EXTERNAL_STORAGE_PERMISSION);
            }
        } else {
            showSourceDialog();
        }
    }

    /**
     * Lazily creates <external pictures dir>/<app folder name>_Images and caches it in imageDir;
     * throws RuntimeException if the folder is missing and cannot be made.
     */
    public final File getImageDir() {
        if (this.imageDir == null) {
            File picturesDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String dirName = WikiQuizApplication.getInstance().getAppFolderName() + "_Images";
            this.imageDir = new File(picturesDir, dirName);
            AppLog.logDebug("Creando directorio para galeria:" + imageDir.getAbsolutePath());
            if (!this.imageDir.exists()) {
                if (!this.imageDir.mkdirs()) {
                    throw new RuntimeException("Error al crear el directorio de galeria");
                }
            }
        }
        return this.imageDir;
    }

    /**
     * forceCamera takes precedence over forceGallery; with neither set, the user picks from
     * sourceLabels. Cancelling the dialog calls onRefresh on the context when it is an
     * ExternalAssetUploader.ResultListener.
     */
    public final void showSourceDialog() {
        if (forceCamera) {
            requestCameraPermission();
        } else if (forceGallery) {
            openGallery();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getContext() instanceof ExternalAssetUploader.ResultListener) {
                        ((ExternalAssetUploader.ResultListener) getContext()).onRefresh();
                    }
                }
            });
            builder.setTitle(this.getChooserTitle());
            // -1 starts with no item checked; a tap runs the matching branch and then dismisses
            // the dialog.
            builder.setSingleChoiceItems(sourceLabels, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            openGallery();
                            break;
                        case 1:
                            requestCameraPermission();
                            break;
                    }
                    dialog.dismiss();
                }

            });
            builder.show();
        }
    }


    public final void launchCamera() {
        // The file is named before capture so the camera writes straight into it, and its path is
        // kept in photoPath or iconPath for onActivityResult.
        File photo = new File(getImageDir(), createImageName("jpg"));

        if (!fromFragment) {
            photoPath = photo.getAbsolutePath();
        } else {
            iconPath = photo.getAbsolutePath();
        }

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From target SDK 24 on, file URIs may not be passed in intents, so the file is shared
        // through the FileProvider with write access granted to the camera app.
        if (targetSdk >= 24) {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getProviderAuthority(), photo));
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        }

        // With an activity set and fromFragment false, the activity launches with the plain code.
        // Otherwise the code follows fromFragment and the activity is still preferred, with the
        // fragment used only when activity is null. For example, fromFragment true with an
        // activity set launches on the activity with ICO_SE_FROM_FRAGMENT_TAKE_IMAGE.
        int requestCode = ICO_SE_TAKE_IMAGE;
        if (fromFragment || activity == null) {
            requestCode = fromFragment ? ICO_SE_FROM_FRAGMENT_TAKE_IMAGE : ICO_SE_TAKE_IMAGE;

            if (this.activity != null) {
                activity.startActivityForResult(captureIntent, requestCode);
            } else if (!fromFragment && this.fragment != null) {
                this.fragment.startActivityForResult(captureIntent, requestCode);
            } else {
                requestCode = fromFragment ? ICO_SE_FROM_FRAGMENT_TAKE_IMAGE : ICO_SE_TAKE_IMAGE;
                if (this.activity != null) {
                    activity.startActivityForResult(captureIntent, requestCode);
                } else if (this.fragment != null) {
                    this.fragment.startActivityForResult(captureIntent, requestCode);
                }
            }
        } else {
            activity.startActivityForResult(captureIntent, requestCode);
        }
    }


    /**
     * Decode and resize a bitmap. Rotates if needed.
     *
     * @param absolutePath a file to load
     * @param maxSize      maximum possible width or height. Size is never changed to be bigger. Use -1 to avoid changing the size of the picture
     * @return a bitmap corresponding to the file, being always the maximum size possible, and rotated if needed.
     * @throws IOException if the EXIF data of the file cannot be read
     */
    public static Bitmap decodeResized(String absolutePath, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height before any scaling, so a
        // 4000x3000 photo arrives as 2000x1500.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(absolutePath, options);

        ExifInterface ei = new ExifInterface(absolutePath);
        int rotation = 0;
        // Only the 90, 180 and 270 degree orientations set a rotation; mirrored, transposed and
        // undefined orientations leave it at 0.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }

        // The longer side is scaled to maxSize and the other kept in proportion, while -1 in both
        // marks that the longer side already fits. Example: a 2000x1500 decode with maxSize 1024
        // takes the width branch and becomes 1024x768, since 1500/2000*1024 = 768. With maxSize
        // -1, the longer side is set to -1 and scaling is skipped.
        int newWidth = maxSize;
        int newHeight = maxSize;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            if (bitmap.getHeight() > maxSize) {
                newWidth = (int) (((1.0 * bitmap.getWidth()) / (1.0 * bitmap.getHeight())) * 1.0 * maxSize);
                newHeight = maxSize;
            } else {
                newWidth = -1;
                newHeight = -1;
            }
        } else {
            if (bitmap.getWidth() > maxSize) {
                newHeight = (int) (((1.0 * bitmap.getHeight()) / (1.0 * bitmap.getWidth())) * 1.0 * maxSize);
                newWidth = maxSize;
            } else {
                newWidth = -1;
                newHeight = -1;
            }
        }

        Matrix matrix = new Matrix();
        boolean requireChanges = false;
        if (newWidth != -1 && newHeight != -1) {
            float scaleX = newWidth / (float) bitmap.getWidth();
            float scaleY = newHeight / (float) bitmap.getHeight();
            matrix.postScale(scaleX, scaleY);
            requireChanges = true;
        }

        // The rotation is added after the scale, so it turns the already scaled image, and
        // createBitmap applies both with filtering in one pass.
        if (rotation != 0f) {
            matrix.postRotate(rotation);
            requireChanges = true;
        }

        // Without scaling or rotation, the decoded bitmap itself is returned.
        if (requireChanges) {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return newBitmap;
        }
        return bitmap;
    }

    /**
     * With isCaptured true, the file at absolutePath is overwritten with the processed JPEG; with
     * false, the JPEG goes to a new timestamped file in getImageDir and the source is left as is.
     * The final path goes to onImageSaved, and any exception goes to onError.
     */
    public final void saveBitmap(boolean isCaptured, String absolutePath) {

        if (AppUtils.isNullOrEmpty(absolutePath)) {
            return;
        }
        try {
            Bitmap bitmap = decodeResized(absolutePath, maxSize);
            if (bitmap == null) {
                throw new Exception("Bitmap resized is null");
            }

            if (!isCaptured) {
                String imageName = createImageName("jpg");

                File photo = new File(getImageDir(), imageName);
                absolutePath = photo.getAbsolutePath();
            }

            FileOutputStream out = new FileOutputStream(absolutePath);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            // Written as JPEG at quality 70.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);

            bos.flush();
            bos.close();

            AppLog.logDebug(String.format("Tamaño de la imagen salvada w: %s, h: %s", bitmap.getWidth(), bitmap.getHeight()));
            if (callback != null) {
                callback.onImageSaved(absolutePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }

    }

    /**
     * @return false only when a camera capture was not completed
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The plain camera and gallery codes read photoPath; every other code, including unrelated
        // ones, reads iconPath.
        String path = requestCode == ICO_SE_TAKE_IMAGE || requestCode == ICO_SE_GALLERY ? photoPath : iconPath;

        // A cancelled or failed capture returns false and skips the write-back below, leaving the
        // stored path unchanged.
        if (requestCode == ICO_SE_TAKE_IMAGE || requestCode == ICO_SE_FROM_FRAGMENT_TAKE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (!AppUtils.isNullOrEmpty(path)) {
                    saveBitmap(true, path);
                }
            } else {
                return false;
            }
        } else if (requestCode == ICO_SE_GALLERY || requestCode == ICO_SE_FROM_FRAGMENT_GALLERY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri picUri = data.getData();

                if (picUri != null) {
                    // A content URI gives no file path, so its stream is copied into a new file in
                    // getImageDir, named with the extension derived from its MIME type (jpg when
                    // none is found). That copy is then processed in place.
                    if ("content".equals(picUri.getScheme())) {
                        InputStream inputStream = null;
                        FileOutputStream outputStream = null;

                        try {
                            inputStream = getContext().getContentResolver().openInputStream(picUri);
                            int count = 1024;
                            byte[] datai = new byte[1024];

                            String mimeType = getContext().getContentResolver().getType(picUri);
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

                            //Se crea fichero temporal dentro de la app para saber donde guardar la imágen
                            File originalFile = new File(getImageDir(), createImageName(extension));

                            outputStream = new FileOutputStream(originalFile);
                            while ((count = inputStream.read(datai)) != -1) {
                                outputStream.write(datai, 0, count);
                            }

                            path = originalFile.getAbsolutePath();
                            saveBitmap(true, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // get the absolute path from data.getData();
                        path = AppUtils.getPath(getContext(), picUri);
                        saveBitmap(false, path);
                    }
                }
            }
        }

        // The path goes back into the field chosen as above, so after a content pick it points at
        // the copy.
        if (requestCode == ICO_SE_TAKE_IMAGE || requestCode == ICO_SE_GALLERY) {
            photoPath = path;
        } else {
            iconPath = path;
        }
        return true;
    }

    /**
     * Returns true for the four permission codes this class issues, granted or not, and false for
     * any other code. A denied or cancelled request, which has empty results, does nothing
     * further.
     */
    public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case ICO_SE_FROM_FRAGMENT_EXTERNAL_STORAGE_PERMISSION:
            case ICO_SE_EXTERNAL_STORAGE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission was granted
                    showSourceDialog();
                }
                return true;
            }
            case ICO_SE_FROM_FRAGMENT_CAMERA_PERMISSION:
            case ICO_SE_CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission was granted
                    launchCamera();
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Returns image_ followed by a 14-digit timestamp, a dot and the extension.
     */
    public final String createImageName(String extension) {
        String ext = extension;
        if (AppUtils.isNullOrEmpty(extension)) {
            ext = "jpg";
        }
        Calendar calendar = Calendar.getInstance();
        StringBuilder imageBuilder = new StringBuilder();
        // The date and the 24-hour time, each field padded (yyyyMMddHHmmss). Two names within the
        // same second collide.
        imageBuilder.append("image_")
                .append(String.format(Locale.US, "%tY%<tm%<td%<tH%<tM%<tS", calendar));

        return imageBuilder.append(".").append(ext).toString();
    }

    /**
     * Check the camera permissions and then, launch the camera
     */
    public final void requestCameraPermission() {
        // The request code follows fromFragment, and the answer comes back through
        // onRequestPermissionsResult, which calls launchCamera once the permission is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, fromFragment ? ICO_SE_FROM_FRAGMENT_CAMERA_PERMISSION : ICO_SE_CAMERA_PERMISSION);
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, fromFragment ? ICO_SE_FROM_FRAGMENT_CAMERA_PERMISSION : ICO_SE_CAMERA_PERMISSION);
            }
        } else {
            // we have permission, so just launch the camera
            launchCamera();
        }
    }

    /**
     * @return titulo a mostrar en el dialogo que indica las acciones a realizar.
     */
    public abstract String getChooserTitle();

    /**
     * Returns the activity if set, otherwise the fragment's context; the result is null when
     * neither is set or the fragment is detached.
     */
    public final Context getContext() {
        Context context = activity;
        if (context == null && fragment != null) {
            context = fragment.getContext();
        }

        return context;
    }

    public final void openGallery() {
        // The picked image's URI comes back as data in onActivityResult, under the gallery code
        // for this flow.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        int code = fromFragment ? ICO_SE_FROM_FRAGMENT_GALLERY : ICO_SE_GALLERY;
        if (activity != null) {
            activity.startActivityForResult(Intent.createChooser(intent, getChooserTitle()), code);
        } else if (fragment != null) {
            fragment.startActivityForResult(Intent.createChooser(intent, getChooserTitle()), code);
        }
    }

    /**
     * @return Autoridad donde buscar la ruta para saber donde crear la imágen. Debe ser la misma declarada en el manifest
     */
    public final String getProviderAuthority() {
        // The package name plus a fixed suffix; the constructor checks that a provider with this
        // authority is registered, and launchCamera shares the capture file through it.
        return getContext().getApplicationContext().getPackageName() + ".com.zenmeren.commons.provider";
    }

    /**
     * onImageSaved receives the absolute path of the saved JPEG; onError is called when decoding,
     * copying or writing fails.
     */
    public interface Callback {
        void onImageSaved(String absolutePath);

        void onError();
    }
}
