/*
 * Tracks whether any of the app's activities is visible by counting started and stopped
 * activities. It calls onAppForeground and onAppBackground for subclasses to override. A stop
 * caused by a configuration change suppresses both hooks.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class BaseApplication extends Application implements
		DocumentUploadStartRunnable, Application.ActivityLifecycleCallbacks {
	public int startedActivities = 0;
	public boolean configChanging = false;
	public static BaseApplication instance;

	@Override
	public void onCreate() {
		instance = this;
		initProcess();
		super.onCreate();
		registerActivityLifecycleCallbacks(this);
	}

	public abstract String getMainProcessName();

	public void initProcess() {
		getMainProcessName();
		int pid = android.os.Process.myPid();
	}

	public void onAppForeground() {
	}

	public void onAppBackground() {
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedActivities++;
		if (startedActivities == 1 && !configChanging) {
			onAppForeground();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// On a rotation, the old activity stops with configChanging true, so the count drops from
		// 1 to 0 without onAppBackground. The new activity's start then raises it from 0 to 1
		// without onAppForeground.
		configChanging = activity.isChangingConfigurations();
		startedActivities--;
		if (startedActivities == 0 && !configChanging) {
			onAppBackground();
		}
	}
}
