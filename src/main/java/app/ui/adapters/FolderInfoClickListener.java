/*
 * Opens a new FolderDescriptionDialog for the folder on each tap, built on the info button's
 * context.
 */
package app.ui.adapters;

import android.view.View;

import app.docs.dialogs.FolderDescriptionDialog;
import app.model2.Folder;

public class FolderInfoClickListener implements View.OnClickListener {

        public final FolderAdapter.FolderViewHolder holder;
        public final Folder folder;

        public FolderInfoClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder, Folder folder) {
            this.holder = holder;
            this.folder = folder;
        }

        @Override
        public void onClick(View v) {
            FolderDescriptionDialog d2= new FolderDescriptionDialog(holder.buttonIcon.getContext(), folder);
            d2.show();
        }
    }
