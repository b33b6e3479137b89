/*
 * Wraps one private SharedPreferences file with typed getters and setters, and keeps the most
 * recently constructed instance in a static field for global access. Getters return null when the
 * key is absent. Setters given null remove the key, and every write is committed synchronously.
 * Lists of longs are stored as a single comma-separated string.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppPreferences {
	public static AppPreferences instance;
	/** The themed icons by key (the ICONS service): IconsParser fills it, AppUtils.loadIcon reads the URLs. */
	public static final java.util.Map<String, String> IconCache =
			java.util.Collections.synchronizedMap(new java.util.HashMap<String, String>());
	public SharedPreferences prefs;
	public SharedPreferences sharedPreferences;
	public Context context;

	public AppPreferences(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("APPLICATION_PREFERENCES",
				Context.MODE_PRIVATE);
		sharedPreferences = prefs;
		// Each new construction replaces the shared instance.
		instance = this;
	}

	public Long getLong(String key) {
		if (prefs.contains(key)) {
			// The default is never used, because the key's presence is checked first.
			return prefs.getLong(key, Long.MIN_VALUE);
		}
		return null;
	}

	public String getLanguage() {
		if (prefs.contains("LANGUAGE")) {
			return prefs.getString("LANGUAGE", null);
		}
		return null;
	}

	public String getString(String key) {
		if (prefs.contains(key)) {
			return prefs.getString(key, null);
		}
		return null;
	}

	public void setLanguage(String tag) {	
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("LANGUAGE", tag);
		editor.commit();
	}
	
	public void setBoolean(String key, Boolean value) {
		if (value == null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void setLong(String key, Long value) {
		if (value == null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putLongList(String key, ArrayList<Long> value) {
		setLongList(key, value);
	}

	public void setLongList(String key, ArrayList<Long> value) {
		if (value == null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Joins the values with commas and no trailing comma, so [3, 10, 7] is stored as "3,10,7"
		// and an empty list as an empty string.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < value.size(); ++i) {
			builder.append(String.valueOf(value.get(i)));
			if (i < value.size() - 1) {
				builder.append(",");
			}
		}		
		editor.putString(key, builder.toString());
		editor.commit();		
	}
	public ArrayList<Long> getLongList(String key) {
		String value = getString(key);
		// A missing key gives null, while a stored empty string gives an empty list, so callers
		// can tell "never set" from "set to nothing".
		if (value == null) {
			return null;
		}
		ArrayList<Long> result = new ArrayList<Long>();
		if (value.length() > 0) {
			String[] longs = value.split(",");
			for (String s : longs) {
				// Empty pieces are skipped; any other non-numeric piece makes Long.valueOf throw
				// NumberFormatException.
				if (s.length() != 0) {
					result.add(Long.valueOf(s));	
				}
			}
		}				
		return result;
	}
	public void setString(String key, String value) {
		if (value == null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void setJson(String key, JSONObject value) {
		if (value == null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
			return;
		}
		// The object is kept as its JSON text, and nothing in this class parses it back.
		String jsonString = value.toString();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, jsonString);
		editor.commit();
	}
}
