/*
 * Dialog that shows a folder's title, image and HTML description, with a close icon. The image
 * comes from a stored copy when DocumentationDownloadManager has one for the URL, otherwise
 * straight from the URL, and is skipped when the folder has no image URL. The description is
 * rendered as UTF-8 HTML in a WebView, and GlobalLayoutScroller moves the body ScrollView to its
 * top after layout. getPresenter exposes the dismiss callbacks to the close listener.
 */
package app.docs.dialogs;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.dialog2.BaseDialog;
import app.docs.download.DocumentationDownloadManager;
import app.listener.DismissListener;
import app.model2.Folder;
import app.session.FontProvider;
import app.session.ImageLoader;

public class FolderDescriptionDialog extends BaseDialog {
    public Folder folder;
    public ScrollView scrollView;

    /**
     * folder must not be null; its title and description are read without a check.
     */
    public FolderDescriptionDialog(Context context, Folder folder) {
        super(context, null);

        this.folder = folder;

        ImageView ivCloseDialog = (ImageView) contentView.findViewById(ViewIds.img_header_dialog_folder_description_icon_close);
        ivCloseDialog.setOnClickListener(new FolderDescriptionCloseListener(this));

        TextView tvTitle = (TextView) contentView.findViewById(ViewIds.tv_dialog_folder_description_title);
        FontProvider fontProvider = FontProvider.getInstance();
        tvTitle.setTypeface(fontProvider.light);
        tvTitle.setText(this.folder.getTitle());

        ImageView ivImage = (ImageView) contentView.findViewById(ViewIds.img_dialog_folder_description_image);
        if (this.folder.getImageUrl() != null) {
            // A stored copy is preferred so the image shows without a network fetch.
            if (DocumentationDownloadManager.hasStoredImage(this.folder.getImageUrl())) {
                ImageLoader.getInstance().loadFileIfValid(ivImage, this.folder.getImageUrl());
            } else {
                ImageLoader.getInstance().loadUrlFitted(ivImage, this.folder.getImageUrl());
            }
        }


        WebView tvText = (WebView) contentView.findViewById(ViewIds.tv_dialog_folder_description_text);
        tvText.getSettings().setDefaultTextEncodingName("utf-8");
        // Loaded with no base URL, so relative links and images in the description have nothing to
        // resolve against.
        tvText.loadDataWithBaseURL(null, this.folder.getDescription(), "text/html", "utf-8", null);

        scrollView = (ScrollView) contentView.findViewById(ViewIds.container_dialog_folder_description_body);
        scrollView.setFocusableInTouchMode(true);
        // The listener is added and not removed here, so it runs on each global layout pass of
        // this view tree.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutScroller(this));

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_folder_description;
    }

    public static DismissListener getPresenter(FolderDescriptionDialog dialog) {
        return dialog.callbacks;
    }
}
