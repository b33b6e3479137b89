/*
 * Static logging helpers that send text to Android's Log under one fixed tag, gated by the shared
 * enabled flag. The label and value variants concatenate their arguments and funnel into logDebug,
 * which drops null messages. Exceptions are logged at error level as their full stack trace.
 */
package app.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLog {
	/**
	 * Every method checks this flag, directly or through logDebug, so setting it false silences
	 * all of them at once.
	 */
	public static boolean enabled = true;
	private static final String TAG = "APP_TAG";
	
	public static void logWithSource(Object source, String message) {
	    if(message == null) return;
		if(enabled)
			Log.d(TAG, "[" + source.getClass().getSimpleName() + "] " + message);
	}
	public static void logException(Throwable t) {
		if(enabled) {
		  StringWriter writer = new StringWriter();
		  t.printStackTrace(new PrintWriter(writer));
			Log.e(TAG, writer.toString());
		}
	}
	/** Logs a value under the given tag name. */
	public static void logDebugValue(String tag, String value) {
		logDebug("[" + tag + "] " + value);
	}

	public static void logDebug(String message) {
	    if(message == null) return;
		if(enabled)
			Log.d(TAG, message);
	}
	
	public static void logDebugWithSource(String message) {
		// Forwards unchanged to logDebug and adds no prefix.
		logDebug(message);
	}

	public static void logDebugWithValue(String label, String value) {
		logDebug(label, value);
	}

	/** Logs a label followed by its value. */
	public static void logDebug(String label, String value) {
		// Concatenation never yields null, so a null label or value prints as the text null
		// instead of being dropped.
		logDebug(label + value);
	}

	public static void log(String label, String value) {
		log(label + value);
	}

	public static void logError(String message) {
	  if(message == null) return;
		if(enabled)
			Log.e(TAG, message);
	}

	public static void log(String message) {
		logDebug(message);
	}
}
