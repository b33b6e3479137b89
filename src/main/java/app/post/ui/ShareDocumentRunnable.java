/*
 * Shows the share-with step for an uploaded document: it makes the sheet content visible, adds a
 * new ChatFragment carrying the id under 'DOCUMENT_ID' to the settings container, reveals that
 * container, expands the sheet if needed and sets the title. The owner keeps the fragment so
 * setUploadStep can tear it down.
 */
package app.post.ui;

import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import common.util.AppUtils;

import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.chat.fragment.ChatFragment;

/**
 * Runnable to show the DocumentUploadView
 * and prompt the user to share the uploaded document
 * with another user
 */
public class ShareDocumentRunnable implements Runnable {

	private final DocumentUploadView owner;
	private final long documentId;

	@Override
	public void run() {

		owner.bottomSheetContent.setVisibility(View.VISIBLE);

		owner.chatFragment = new ChatFragment();
		FragmentTransaction transaction = ((BaseActivity) owner.appContext).getSupportFragmentManager().beginTransaction();

		Bundle args = new Bundle();
		args.putLong("DOCUMENT_ID", documentId);

		owner.chatFragment.setArguments(args);
		transaction.add(ViewIds.fragment_settings, owner.chatFragment);
		// commit schedules the add, so the fragment attaches after run returns.
		transaction.commit();

		owner.settingsFragmentView.setVisibility(View.VISIBLE);

		// expand the sheet if it is not expanded yet
		if (owner.sheetBehavior.getState() != 3) {
			owner.sheetBehavior.setState(3);
			owner.uploadController.onSheetOpened();
		}
		
		owner.titleLabel.setText(AppUtils.getTranslation(StringIds.TR_COMPARTIR_CON));
	}

	public ShareDocumentRunnable(DocumentUploadView owner, long documentId) {
		super();
		this.owner = owner;
		this.documentId = documentId;
	}

}
