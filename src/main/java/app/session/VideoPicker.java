/*
 * MediaPicker subclass that also implements PickerCallback with log-only methods; MediaPicker
 * itself calls the callback passed to this constructor.
 */
package app.session;

import android.app.Activity;
import android.os.Bundle;

import app.util.AppLog;

public class VideoPicker extends MediaPicker implements MediaPicker.PickerCallback {

public VideoPicker(Activity a, MediaPicker.PickerCallback callback, Bundle savedState){
  super(a, callback, savedState);
}
public void onError() {
  AppLog.logDebug("on_get_video_error");
}

public void onFileSelected(String path, String thumbnail) {
  AppLog.logDebug("on_get_video_file");
}
}
