/*
 * Click listener that toggles the activity's tag list between a 100 dp height and its full wrapped
 * height, flipping tagsExpanded and the button label to match.
 */
package app.session;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core2.StringIds;
import common.util.AppUtils;

import com.zenmeren.wikiquiz.utils.ExternalAssetActivity;

public class ToggleExpandListener implements View.OnClickListener {
  public final ExternalAssetActivity activity;
  public final TextView toggleButton;

  public ToggleExpandListener( ExternalAssetActivity activity, TextView toggleButton ){
    this.activity = activity;
    this.toggleButton = toggleButton;
  }

  @Override
  public void onClick(View view){

    // The cast requires tagList to sit in a RelativeLayout, or it throws ClassCastException.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.tagList.getLayoutParams();
    if(activity.tagsExpanded){
      activity.tagsExpanded = false;

      // dpToPx converts 100 dp to pixels, so the collapsed height is the same physical size at any
      // screen density.
      params.height = AppUtils.dpToPx(activity,100);
      toggleButton.setText( AppUtils.getTranslation(StringIds.TR_VER_TODOS_LOS_TEMAS) );
    }else{
      activity.tagsExpanded = true;

      params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
      toggleButton.setText( AppUtils.getTranslation(StringIds.TR_VER_MENOS) );
    }

    // Setting the params back is what makes the view lay out again at the new height.
    activity.tagList.setLayoutParams(params);
  }

}
