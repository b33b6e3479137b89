package app.session;

import android.app.Activity;
import android.os.Bundle;

import app.core2.StringIds;
import app.util.AppLog;
import b.y.n0;

/**
 * A PhotoManager that is also its own possible callback; its callback methods only log.
 */
public class ImagePicker extends PhotoManager implements PhotoManager.Callback {
  public ImagePicker( Activity activity_, Callback photoManagerCallback, Bundle savedInstanceState ) {
    super( activity_, photoManagerCallback, savedInstanceState );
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
    return n0.f( StringIds.TR_SELECCIONAR_MULTIMEDIA_DE);
  }
}
