/*
 * Broadcasts a finished erase as a local SEND_ERASE_PROGRESS intent with fixed 100% progress, and
 * with erased and total both set to the service's erase size, rounded to two decimals.
 */
package app.docs.download;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.docs.download.EraseDownloadsService;

import app.text.StringUtils;

public class EraseProgressRunnable implements Runnable
{
	public final EraseDownloadsService service;

	public EraseProgressRunnable(EraseDownloadsService service)
	{
		super();

		this.service = service;
	}

	public void run()
	{
		// Static context assigned in DocumentEraser.eraseDocument before the service starts, so
		// that call must come first.
		Context aContext = EraseDownloadsService.appContext;

		float eraseSize = this.service.eraseSize;

		// For example, a 2048-byte erase reports 100, 2048 and 2048, which updateEraseProgress
		// treats as complete.
		float progress = 100;
		float erasedSize = eraseSize;

		Intent intent = StringUtils.createIntent("SEND_ERASE_PROGRESS");

		Bundle bundle = new Bundle();
		bundle.putFloat("ERASE_PROGRESS", progress);
		bundle.putFloat("ERASED", AppUtils.round(eraseSize, 2));
		bundle.putFloat("TOTAL", AppUtils.round(erasedSize, 2));

		intent.putExtras(bundle);

		LocalBroadcastManager.getInstance(aContext).sendBroadcast(intent);
	}
}
