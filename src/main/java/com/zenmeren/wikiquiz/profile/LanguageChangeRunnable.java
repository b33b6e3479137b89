/*
 * Runs after a language change has been saved on the server. It disables the save, cancel and edit
 * buttons, clears the cached responses and every table in the database, then returns to the splash
 * screen so data is loaded again in the new language.
 */
package com.zenmeren.wikiquiz.profile;

import android.content.Intent;

import com.zenmeren.wikiquiz.main.SplashActivity;

import app.util.AppLog;
import app.db.Database;
import app.db.Table;
import app.core2.QuizPreferences;

public class LanguageChangeRunnable implements Runnable {
    public final ResponseHandler handler;

    public LanguageChangeRunnable(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.profileActivity.saveEditButton.setEnabled(false);
        handler.profileActivity.editCancelButton.setEnabled(false);
        handler.profileActivity.editProfileButton.setEnabled(false);
        QuizPreferences.getInstance().clearResponseCache();
        for (Table table : Database.instance.tables) {
            table.clear();
        }
        AppLog.logDebug("[LANGUAGE CACHE*]: " + QuizPreferences.getInstance().getLanguage());
        Intent intent = new Intent(handler.profileActivity, SplashActivity.class);
        // With CLEAR_TOP, if the splash screen is already in the back stack, the activities above
        // it are closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        handler.profileActivity.startActivity(intent);
    }
}
