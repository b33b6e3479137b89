/*
 * ProcessLifecycleOwner sends ON_START when the first activity starts, and ON_STOP after a short
 * delay once the last one stops, so rotating a screen does not count as going to the background.
 * Every other event is ignored.
 */
package com.zenmeren.wikiquiz.main;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenmeren.wikiquiz.WikiQuizApplication;

/**
 * Observes the whole process (ProcessLifecycleOwner) and tells the application when the app comes
 * to the foreground and when it goes to the background.
 */
public class AppLifeCycleListener implements LifecycleEventObserver {

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            WikiQuizApplication.getInstance().onForeground();
        } else if (event == Lifecycle.Event.ON_STOP) {
            WikiQuizApplication.getInstance().onBackground();
        }
    }
}
