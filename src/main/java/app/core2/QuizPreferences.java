/*
 * Keeps the app's settings on top of the inherited SharedPreferences helpers, plus two files of
 * its own. The access and world tokens live in a one-line JSON file named saved_values in private
 * app storage; a read copies a token over from the preferences on first use and then drops the
 * preferences entry. A response cache is a Java-serialized HashMap of strings in the cache
 * directory, loaded and rewritten whole. The lock object keeps each read or rewrite of
 * saved_values from overlapping another in this process.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppPreferences;
import app.util.AppLog;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizPreferences extends AppPreferences {

	/**
	 * Created on the first getInstance call from the application object and reused by later calls
	 * while it is set.
	 */
	public static QuizPreferences instance3;
	public static final Object lock = new Object();

	public QuizPreferences(Context context) {
		super(context);
	}

	public static QuizPreferences getInstance() {
		if (instance3 == null) {
			instance3 = new QuizPreferences(WikiQuizApplication.getInstance());
		}
		return instance3;
	}

	public String getAccessToken() {
		return getStringWithMigration("KEY_ACCESS_TOKEN");
	}

	public String getWorldToken() {
		return getStringWithMigration("KEY_WORLD_TOKEN");
	}

	/**
	 * Looks in saved_values first and falls back to the preferences only when that gives null or
	 * blank. Example: the file lacks KEY_ACCESS_TOKEN and the preferences hold "t1"; "t1" is
	 * written to the file, the preferences entry is removed and "t1" is returned, so the next call
	 * finds it in the file. When both are blank, whatever getString gave comes back and nothing is
	 * written.
	 */
	public final String getStringWithMigration(String key) {
		String toReturn = getSavedValue(key);
		if (AppUtils.isNullOrBlank(toReturn)) {
			// Migrate the value from the old preferences to the saved values file

			toReturn = getString(key);
			if (!AppUtils.isNullOrBlank(toReturn)) {
				saveValue(key, toReturn);

				// The preferences copy is dropped only after saveValue has run; commit applies the
				// removal before this method returns.
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove(key);
				editor.commit();
			}
		}
		return toReturn;
	}

	/**
	 * Gives null when the file cannot be read or parsed, and an empty string when the key is
	 * absent, since optString yields "" for a missing key; getStringWithMigration treats both as
	 * missing.
	 */
	public final String getSavedValue(String key) {
		synchronized (lock) {
			JSONObject values = loadSavedValues();
			return values == null ? null : values.optString(key);
		}
	}

	public final JSONObject loadSavedValues() {
		try {
			FileInputStream fis = context.openFileInput("saved_values");

			if (fis != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(fis);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

				// Only the first line is read, which holds the whole object because saveValue
				// writes JSONObject.toString(), whose output has no line breaks.
				String json = bufferedReader.readLine();
				JSONObject values = new JSONObject(json);
				fis.close();
				return values;
			}
		} catch (IOException | JSONException ex) {
		}

		// Reached on any IOException, including a file that does not exist yet, or on malformed
		// JSON; saveValue then starts from an empty object.
		return null;
	}

	public final void saveValue(String key, String value) {
		synchronized (lock) {
			try {
				// Read-modify-write inside the lock: the existing object is loaded, one key is
				// set, and the whole file is rewritten with MODE_PRIVATE, which replaces its old
				// contents, so other keys survive.
				JSONObject values = loadSavedValues();
				if (values == null) {
					values = new JSONObject();
				}

				values.put(key, value);

				if (context != null) {
					FileOutputStream fos = context.getApplicationContext().openFileOutput("saved_values", Context.MODE_PRIVATE);
					fos.write(values.toString().getBytes());
					fos.close();
				}
			} catch (IOException | JSONException ex) {
			}
		}
	}

	public long getUserWorldId() {
		Long id = getLong("KEY_USER_WORLD_ID");
		return id == null ? Long.MIN_VALUE : id;
	}

	public void setDatabaseCreated(boolean created) {
		setBoolean("DATABASE_CREATED", created);
	}

	public void setShowHelp() {
		setBoolean("KEY_SHOW_HELP", true);
	}
	
	public void setSimplyOption(boolean simplyOption){
		setBoolean("KEY_GAME_OPTION_SIMPLY", simplyOption);
	}
	
	public void setExtraTimeOption(boolean extraTimeOption){
		setBoolean("KEY_GAME_OPTION_EXTRA_TIME", extraTimeOption);
	}

	public void setWorldId(int worldId) {
		Integer id = worldId;
		SharedPreferences.Editor editor;
		if (id == null) {
			editor = prefs.edit();
			editor.remove("KEY_WORLD_ID");
			editor.commit();
		} else {
			editor = prefs.edit();
			editor.putInt("KEY_WORLD_ID", id);
			editor.commit();
		}
	}

	public int getWorldId() {
        // Both paths give -1 when the key is unset, so a stored -1 cannot be told apart from no
        // world id.
        if(prefs.contains("KEY_WORLD_ID")){
            return prefs.getInt("KEY_WORLD_ID",-1);
        }else {
            return -1;
        }
	}

	public void setPassOption(boolean b) {
		setBoolean("KEY_GAME_OPTION_PASS", b);
	}

	public String getDownloadDocumentsStructure() {
		return getString("KEY_DOWNLOAD_DOCUMENTS_STRUCTURE");
	}

	public String getFirebaseToken() {
		return getString("KEY_FIREBASE_TOKEN");
	}

	/*
	 * Cache de respuesta de servicios
	 */
	public final void saveResponseCache(HashMap<String, String> cache) {
		try {
			File file = WikiQuizApplication.getInstance().getCacheDir();
			// The whole map is serialized over ResponseCache.dat each time, replacing what was
			// there; any failure is ignored.
			FileOutputStream fileOS = new FileOutputStream(file.getAbsolutePath() + "/ResponseCache.dat");
			ObjectOutputStream oos = new ObjectOutputStream(fileOS);
			oos.writeObject(cache);
			oos.close();
		} catch (Exception ex) {
		}

	}

	/** setLong under the names the icons and translations parsers save their versions by. */
	public void put(String key, Long value) {
		setLong(key, value);
	}

	public void saveLong(String key, Long value) {
		setLong(key, value);
	}

	/** setJson under the name TranslationsParser saves the translations by. */
	public void saveJson(String key, JSONObject value) {
		setJson(key, value);
	}

	/** setString under the name the documents download manager saves its structure by. */
	public void saveString(String key, String value) {
		setString(key, value);
	}

	/** setString under the name AppSetupParser uses (the reset-password link). */
	public void putString(String key, String value) {
		setString(key, value);
	}

	/** The response cache again, under the names RegistryActivity uses when it drops the icons entry. */
	public final HashMap<String, String> getCacheVersions() {
		return loadResponseCache();
	}

	public final void setCacheVersions(HashMap<String, String> cache) {
		saveResponseCache(cache);
	}

	/** The response cache under the names the question screens use when they drop the statistics entry. */
	public final HashMap<String, String> getCache() {
		return loadResponseCache();
	}

	public final void setCache(HashMap<String, String> cache) {
		saveResponseCache(cache);
	}

	public final HashMap<String, String> loadResponseCache() {
		HashMap<String, String> cache = new HashMap<String, String>();
		try {

			File file = WikiQuizApplication.getInstance().getCacheDir();
			FileInputStream fileIS = new FileInputStream(file.getAbsolutePath() + "/ResponseCache.dat");
			ObjectInputStream ois = new ObjectInputStream(fileIS);
			// On any failure, including a missing file, the empty map created above is returned,
			// so callers get an empty map rather than an exception.
			cache = (HashMap<String, String>) ois.readObject();
		} catch (Exception ex) {

		}

		return cache;
	}

	public void clearResponseCache(){
		File file = new File(WikiQuizApplication.getInstance().getCacheDir().getAbsolutePath() + "/ResponseCache.dat");
		if (file.exists() && file.isFile()) {
			// The log shows whether delete succeeded; an empty map is then written so the file
			// exists again, empty.
			AppLog.logDebug("CACHE RESPONSE CLEAR: " + file.delete()); 
			saveResponseCache(new HashMap<String, String>());
		}else{
			AppLog.logDebug("CACHE RESPONSE CLEAR ERROR: cacheFile not exist"); 
		}
		
	}
	
	public boolean isDocumentDownloaded(long wikiDataId) {
		ArrayList<Long> savedValues = getLongList("KEY_DOWNLOADED_DOCUMENTS");
		if (savedValues == null) {
			return false;
		} else {
			// contains boxes wikiDataId to a Long and compares by value; a missing list means not
			// downloaded.
			return savedValues.contains(wikiDataId);
		}
	}
}
