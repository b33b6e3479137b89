/*
 * Click listener for the sheet; any click makes the sheet's media picker show its progress.
 */
package app.content.create;

import android.view.View;

public class SaveClickListener implements View.OnClickListener {

    public final CreateContentView content;

    public SaveClickListener(CreateContentView content) {
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        content.mediaPicker.showProgress();
    }
}
