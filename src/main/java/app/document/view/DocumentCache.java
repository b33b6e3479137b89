/*
 * Keeps one process-wide map of documents by id, created lazily by getInstance, and listens on the
 * application's SocketHelper so that a pointer update marks a cached document as completed with
 * its pending points cleared.
 */
package app.document.view;

import android.annotation.SuppressLint;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.socket.PointerListener;
import app.socket.SocketHelper;
import app.model2.Content;
import app.model2.Folder;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class DocumentCache implements PointerListener {

	public static DocumentCache instance;

	public static DocumentCache getInstance() {
		if (instance == null) {
			instance = new DocumentCache();
		}

		return instance;
	}

	public HashMap<Long, Folder> tests;
	public HashMap<Long, Content> documents;

	public DocumentCache()
	{
		SocketHelper socketHelper = WikiQuizApplication.appHelper;


		tests = new HashMap<>();
		documents = new HashMap<>();

		// The contains check keeps this instance from being registered twice.
		if (!socketHelper.listeners.contains(this)) {
			socketHelper.listeners.add(this);
		}
	}

	public void onTestUpdated(Folder folder) {
	}

	public void onTestRemoved(Folder folder) {
	}

	@Override
	public void updatePointer(Content doc, long score) {
		// Documents not already in the map are ignored; nothing is added here.
		Content cached = documents.get(doc.getId());
		if (cached == null) {
			return;
		}
		cached.setCompleted(true);
		cached.setPointsUpdated(true);
		cached.setPendingPoints(0);
	}
}
