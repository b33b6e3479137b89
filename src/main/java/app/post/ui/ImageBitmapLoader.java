/*
 * When run, decodes the image file at imagePath and shows it in the host's avatar image. Decoding
 * happens on whichever thread runs it.
 */
package app.post.ui;

import android.graphics.BitmapFactory;

public class ImageBitmapLoader implements Runnable {
    public final DocumentUploadView host;

    public final String imagePath;

    public ImageBitmapLoader(DocumentUploadView host, String imagePath) {
        this.host = host;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        host.avatarImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }
}
