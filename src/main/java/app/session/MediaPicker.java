/*
 * Lets a user pick a video, either through a content chooser or by recording one with the camera.
 * The video is copied or recorded into an app-specific movies folder, a JPEG thumbnail is made if
 * requested, and the file path is reported through PickerCallback. The host starts the flow with
 * requestStoragePermission or showPickerDialog, then forwards its activity-result and
 * permission-result calls here. Request code 2003 is the chooser and 2002 the camera; permission
 * codes are 203 for storage and 202 for camera. videoPath carries state from launching the camera
 * to receiving its result, and the constructor restores it from a saved Bundle.
 */
package app.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.core2.StringIds;
import app.util.AppLog;
import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.ProviderException;
import java.util.Calendar;
import java.util.Locale;

public abstract class MediaPicker {
  /**
   * Used for permissions, starting intents and locating files; when it is null the constructor
   * throws ProviderException.
   */
  public Activity activity;

  /**
   * Every call site checks it for null, so with a null callback results are dropped silently.
   */
  public MediaPicker.PickerCallback callback;
  /**
   * Index 0 opens the gallery and index 1 the camera, matching the switch in showPickerDialog.
   */
  public CharSequence[] opts;
  /**
   * Created lazily and cached by getVideoDir.
   */
  public File videoDir;
  /**
   * Absolute path the camera app was told to write to; launchCamera sets it and result 2002 reads
   * it.
   */
  public String videoPath;
  /**
   * When true, each successful pick also writes a thumbnail and passes its path as the callback's
   * second argument; otherwise that argument is null.
   */
  public boolean generateThumbnail = false;
  /**
   * showPickerDialog checks cameraOnly before galleryOnly, so when both are true the camera wins.
   */
  public boolean galleryOnly = false;
  public boolean cameraOnly = false;
  /**
   * The app's target SDK, not the device version; 24 or higher switches camera output to a
   * FileProvider content URI.
   */
  public int targetSdk;


  public MediaPicker(Activity activity, MediaPicker.PickerCallback mPickerCallback, Bundle savedInstanceState) {
    this.activity = activity;
    this.callback = mPickerCallback;

    boolean providedCorrectly = false;
    opts = new CharSequence[2];

    opts[0] = AppUtils.nullToEmpty(AppUtils.getTranslation( StringIds.TR_CAMARA_GALERIA ));
    opts[1] = AppUtils.getTranslation( StringIds.TR_CAMARA_FOTO );

    // Restoring the path lets a camera result that arrives after the activity is recreated still
    // find its file.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("KEY_VIDEOANAGER_ABSOLUTE_PATH")) {
        this.videoPath = savedInstanceState.getString("KEY_VIDEOANAGER_ABSOLUTE_PATH");
        AppLog.logDebug("PhotoManager - Absolute Path Restored->" + this.videoPath);
      }
    }

    if (activity != null) {
      PackageManager packageManager = activity.getPackageManager();

      try {
        ApplicationInfo appInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
        this.targetSdk = appInfo.targetSdkVersion;
        // Below 24 the camera receives a plain file URI and needs no provider; from 24 on, a
        // provider under getFileProviderAuthority must resolve.
        if (this.targetSdk < 24) {
          providedCorrectly = true;
        } else {
          providedCorrectly = packageManager.resolveContentProvider(this.getFileProviderAuthority(), 0) != null;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // A missing provider therefore stops construction instead of surfacing only when the camera
    // starts.
    if (!providedCorrectly) {
      throw new ProviderException("You have extend FileProvider and declare it on Manifest:\n<application>\n        ...\n        <provider\n            android:authorities=\"${applicationId}.com.zenmeren.commons.provider\"\n            android:exported=\"false\"\n            android:name=\".utils.GenericFileProvider\"\n            android:grantUriPermissions=\"true\">\n            <meta-data\n                android:name=\"android.support.FILE_PROVIDER_PATHS\"\n                android:resource=\"@xml/external_files\"/>\n        </provider>\n");
    }
  }

  /** The name hosts use when passing their activity results on. */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return onActionResult(requestCode, resultCode, data);
  }

  /**
   * Returns true for both of this picker's request codes, 2003 and 2002, even after a cancel or a
   * failed copy, so the host knows the result was consumed; any other code returns false.
   */
  public boolean onActionResult(int requestCode, int resultCode, Intent data) {
    Object fos = null;
    Object mediaStream2 = null;
    String uri = null;
    if (requestCode == 2003) {
      // -1 is Activity.RESULT_OK; a cancel or null data passes through with no callback at all.
      if (resultCode == -1) {
        if (data != null) {
          Uri sData = data.getData();
          File fileR;
          if (sData != null) {
            // Content URIs are streamed into a new .mp4 in the video folder; other schemes are
            // resolved to a filesystem path and copied.
            if ("content".equals(sData.getScheme())) {
              try {
                ContentResolver extension = this.activity.getContentResolver();
                mediaStream2 = extension.openInputStream(sData);
                String file = extension.getType(sData);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                mime.getExtensionFromMimeType(file);
                fileR = new File(this.getVideoDir(), this.createVideoFileName());
                fos = new FileOutputStream(fileR);
                // The copy runs in 1 KB chunks until read returns -1 at the end of the stream.
                byte[] buff1 = new byte[1024];

                int readBytes;
                while ((readBytes = ((InputStream) mediaStream2).read(buff1)) != -1) {
                  ((FileOutputStream) fos).write(buff1, 0, readBytes);
                }

                if (this.generateThumbnail) {
                  uri = this.createThumbnail(fileR.getAbsolutePath());
                }

                if (this.callback != null) {
                  this.callback.onFileSelected(fileR.getAbsolutePath(), uri);
                }
              } catch (Exception e) {
                e.printStackTrace();
              } finally {
                if (mediaStream2 != null) {
                  try {
                    ((InputStream) mediaStream2).close();
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }

                if (fos != null) {
                  try {
                    ((FileOutputStream) fos).close();
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }

              }
            } else {
              String path = AppUtils.getPath(activity, sData);
              // If AppUtils.getPath gives null or an empty path, the callback gets onError.
              if (!AppUtils.isNullOrEmpty(path)) {
                File targetFile = new File(this.getVideoDir(), this.createVideoFileName());

                try {
                  AppUtils.copyFile(new File(path), targetFile);
                } catch (IOException e) {
                  AppLog.logError("Error al copiar el v\u00eddeo:" + e.getMessage());
                  if (this.callback != null) {
                    this.callback.onError();
                  }

                  // Returns true even when the copy fails, because request 2003 was still handled.
                  return true;
                }

                if (this.generateThumbnail) {
                  uri = this.createThumbnail(targetFile.getAbsolutePath());
                }

                if (this.callback != null) {
                  this.callback.onFileSelected(targetFile.getAbsolutePath(), uri);
                }
              } else if (this.callback != null) {
                this.callback.onError();
              }
            }
          } else if (this.callback != null) {
            this.callback.onError();
          }
        }
      }

      return true;
    } else if (requestCode == 2002) {
      // The capture app wrote straight to videoPath, so only that stored path is reported; an
      // empty path or a non-OK result reports nothing.
      if (resultCode == -1 && !AppUtils.isNullOrEmpty(this.videoPath)) {
        if (this.generateThumbnail) {
          uri = this.createThumbnail(this.videoPath);
        }

        if (this.callback != null) {
          this.callback.onFileSelected(this.videoPath, uri);
        }
      }

      return true;
    } else {
      return false;
    }
  }

  /**
   * 0 means PERMISSION_GRANTED. If the permission is missing, the request goes out with code 203
   * and onRequestPermissionsResult shows the dialog on grant; otherwise the dialog shows now.
   */
  public void requestStoragePermission() {
    if (ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
      ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 203);
    } else {
      this.showPickerDialog();
    }

  }

  public final void showPickerDialog() {
    if (this.cameraOnly) {
      this.requestCameraPermission();
    } else if (this.galleryOnly) {
      this.launchGallery();
    } else {
      AlertDialog.Builder haSET = new AlertDialog.Builder(this.activity);
      haSET.setTitle(AppUtils.getTranslation( StringIds.TR_SELECCIONAR_MULTIMEDIA_DE ));
      // -1 preselects no item; tapping an item acts at once and then dismisses the dialog.
      haSET.setSingleChoiceItems(this.opts, -1, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialogInterface, int i) {
          switch (i) {
            case 0:
              launchGallery();
              break;
            case 1:
              requestCameraPermission();
          }

          dialogInterface.dismiss();
        }
      });
      haSET.show();
    }

  }

  /**
   * The output path is fixed in videoPath before capture starts, because the 2002 handler reads
   * that field rather than the returned intent.
   */
  public final void launchCamera() {
    File videoFile = new File(this.getVideoDir(), this.createVideoFileName());
    this.videoPath = videoFile.getAbsolutePath();
    Intent videoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
    // From target SDK 24 on, passing a file URI in an intent raises FileUriExposedException, so a
    // FileProvider URI is used instead. Flag 2 is FLAG_GRANT_WRITE_URI_PERMISSION, which lets the
    // camera app write to it.
    if (this.targetSdk >= 24) {
      Uri videoUri = FileProvider.getUriForFile(this.activity, this.getFileProviderAuthority(), videoFile);
      videoIntent.putExtra("output", videoUri);
      videoIntent.addFlags(2);
    } else {
      videoIntent.putExtra("output", Uri.fromFile(videoFile));
    }

    this.activity.startActivityForResult(videoIntent, 2002);
  }

  /**
   * A value of 0 in grantResults means granted. A denied 203 falls into case 202, whose check also
   * fails, so it returns false; a granted 202 launches the camera. An empty grantResults always
   * returns false.
   */
  public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 203:
        if (grantResults.length > 0 && grantResults[0] == 0) {
          this.showPickerDialog();
          return true;
        }
        // falls through to the camera check
      case 202:
        if (grantResults.length > 0 && grantResults[0] == 0) {
          this.launchCamera();
          return true;
        }
    }

    return false;
  }

  /**
   * This must equal the authorities of the declared provider; the constructor checks that it
   * resolves.
   */
  public final String getFileProviderAuthority() {
    return this.activity.getApplicationContext().getPackageName() + ".com.zenmeren.commons.provider";
  }

  public final void launchGallery() {
    Intent galleryIntent = new Intent();
    galleryIntent.setAction("android.intent.action.GET_CONTENT");
    galleryIntent.setType("video/*");
    this.activity.startActivityForResult(Intent.createChooser(galleryIntent, AppUtils.getTranslation( StringIds.TR_SELECCIONAR_MULTIMEDIA_DE )), 2003);
  }

  /**
   * Created once, in a folder named after the app folder name plus _Videos under the external
   * Movies directory; throws if the folder can neither be found nor created.
   */
  public final File getVideoDir() {
    if (this.videoDir == null) {
      File dir = this.activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
      String folderName = WikiQuizApplication.getInstance().getAppFolderName() + "_Videos";
      this.videoDir = new File(dir, folderName);
      AppLog.logDebug("Creando directorio para galeria:" + this.videoDir.getAbsolutePath());
      boolean dirReady = this.videoDir.exists() || this.videoDir.mkdirs();
      if (!dirReady) {
        throw new RuntimeException("Error al crear el directorio de galeria");
      }
    }

    return this.videoDir;
  }

  public final String createVideoFileName() {
    Calendar cal = Calendar.getInstance();
    // Calendar fields 1, 2, 5, 10, 12 and 13 are year, 0-based month (hence +1), day, 12-hour
    // hour, minute and second, joined with no padding or separators.
    String fileName = "video_" + cal.get(1) + (cal.get(2) + 1) + cal.get(5) + cal.get(10) + cal.get(12) + cal.get(13);
    fileName = fileName + ".mp4";
    return fileName;
  }

  public final String createThumbnail(String path) {
    String photoPath = null;
    // Kind 1 is MINI_KIND; a null bitmap makes this method return null.
    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, 1);
    if (bitmap != null) {
      String dir = String.valueOf(this.activity.getExternalFilesDir(null).getAbsoluteFile());
      String folderName = dir + "/QuizFitVideo";
      File fileF = new File(folderName);
      AppLog.logDebug("Creando fichero para base de datos:" + fileF.getAbsolutePath());
      boolean isDirectoryCreated = fileF.exists() || fileF.mkdirs();
      if (!isDirectoryCreated) {
        throw new RuntimeException("Error al crear el directorio de galeria");
      }

      Calendar cal = Calendar.getInstance();
      // The timestamp is yyyyMMddHHmmss, zero-padded with a 24-hour clock, and Locale.US keeps the
      // digits ASCII.
      String fileName = "image_" + String.format(Locale.US, "%tY%<tm%<td%<tH%<tM%<tS", cal) + ".jpg";
      File f = new File(fileF, fileName);
      // If a thumbnail with this second's name already exists, nothing is written and null is
      // returned.
      if (!f.exists()) {
        FileOutputStream out = null;

        try {
          out = new FileOutputStream(f);
          // JPEG quality is 85 out of 100.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
          out.flush();
          out.close();
          photoPath = f.getAbsolutePath();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return photoPath;
  }

  /**
   * With the permission granted the camera starts now; otherwise the request goes out with code
   * 202, and onRequestPermissionsResult launches the camera on grant.
   */
  public final void requestCameraPermission() {
    if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") != 0) {
      ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 202);
    } else {
      this.launchCamera();
    }

  }

  /**
   * thumbnail is null unless generateThumbnail is true and a thumbnail file was written.
   */
  public interface PickerCallback {
    void onFileSelected(String path, String thumbnail);

    void onError();
  }
}
