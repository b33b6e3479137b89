package app.session;

import android.app.Activity;
import android.os.Bundle;

import app.core2.StringIds;
import app.util.AppLog;
import common.util.AppUtils;

/**
 * A PhotoManager that is also its own possible callback; its callback methods only log.
 */
public class ImagePicker extends PhotoManager implements PhotoManager.Callback {
  public ImagePicker( Activity activity_, Callback photoManagerCallback, Bundle savedInstanceState ) {
    super( activity_, photoManagerCallback, savedInstanceState );
  }

  /** Hands a camera or gallery result to the picker. */
  public boolean handleResult(int requestCode, int resultCode, android.content.Intent data) {
    return onActivityResult(requestCode, resultCode, data);
  }

  /** Hands a permission answer to the picker. */
  public boolean onPermissionResult(int requestCode, int[] grantResults) {
    return onRequestPermissionsResult(requestCode, grantResults);
  }

  /** Opens the device gallery to pick a picture. */
  public void pickFromDevice() {
    openGallery();
  }

  /** Starts picking a picture: asks for the storage permission, then offers camera or gallery. */
  public void open() {
    ensureStoragePermission();
  }

  public void onError() {
    AppLog.logDebug( "on_get_image_error" );
  }
  public void onImageSaved( String filename ) {
    AppLog.logDebug( "on_get_image_file" );
  }
  /**
   * The chooser title reuses the multimedia-selection string.
   */
  public String getChooserTitle(){
    return AppUtils.getTranslation( StringIds.TR_SELECCIONAR_MULTIMEDIA_DE);
  }
}
