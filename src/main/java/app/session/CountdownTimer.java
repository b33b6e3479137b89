/*
 * CountDownTimer that mirrors its progress into the shared AppUtils.remainingTime field. Each tick
 * subtracts tickInterval from it, and finishing sets it to zero and reports that zero to the
 * callback.
 */
package app.session;

import android.os.CountDownTimer;

import app.util.AppLog;
import common.util.AppUtils;

public final class CountdownTimer extends CountDownTimer {
  public final long tickInterval;
  public final TimeCallback callback;

  @Override
  public void onFinish() {
    AppUtils.remainingTime = 0L;
    callback.onTime(AppUtils.remainingTime);
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // The count starts from whatever value remainingTime held before the timer started; for
    // example, 30000 with tickInterval 1000 reads 29000 after the first tick.
    AppUtils.remainingTime -= tickInterval;
    AppLog.logDebug("tL - " + AppUtils.remainingTime);
  }

  public CountdownTimer(long millisInFuture, long countDownInterval, long tickInterval, TimeCallback callback) {
    super(millisInFuture, countDownInterval);
    this.tickInterval = tickInterval;
    this.callback = callback;
  }
}
