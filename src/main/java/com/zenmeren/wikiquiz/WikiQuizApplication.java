/*
 * Sets up the process-wide state when the app starts and serves it to the rest of the app through
 * static getters. onCreate runs in a fixed order: it registers the instance, reads manifest
 * meta-data, starts App Center, sets the locale, moves and opens or migrates the SQLite database,
 * configures the image loader, loads analytics trackers and registers the Firebase token. Later
 * steps depend on earlier ones: App Center needs appCenterId and getInstance(), and the final
 * logging switch needs currentEnvironment. It also keeps a string map in the response cache,
 * builds storage paths keyed by the current user, and counts activities and tasks under the
 * instance lock.
 */
package com.zenmeren.wikiquiz;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.zenmeren.wikiquiz.main.AppLifeCycleListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import analytics.AnalyticsConfig;
import analytics.AnalyticsManager;
import analytics.LoggingTracker;
import app.analytics.AnalyticsTracker;
import app.api.base.ApiRequest;
import app.api.base.BaseService;
import app.api.base.ResponseParser;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.sns.SnsUpdateParser;
import app.api.sns.SnsUpdateRequest;
import common.util.AppUtils;
import app.core.AppCallback;
import app.core.AppPreferences;
import app.core2.QuizPreferences;
import app.core2.RawIds;
import app.db.Column;
import app.db.Database;
import app.db.StorageConfig;
import app.db.SyncEntityTable;
import app.db.Table;
import app.db.UriNameGenerator;
import app.db.sqlite.SqliteDatabaseWrapper;
import app.dimensions.AnalyticsDimensions;
import app.model2.DatabaseHelper;
import app.model2.QuizSession;
import app.model2.ShortcutItem;
import app.session.SessionManager;
import app.sns.create.SnsCreateEndpointParser;
import app.sns.create.SnsCreateEndpointRequest;
import app.socket.SocketHelper;
import app.ui.addquestion.TranslatedActivity;
import app.util.AppLog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class WikiQuizApplication extends TranslatedActivity implements AppCallback {

	public int splashColor;
	public int tokenButtonColor;
	public boolean splashGif;
	public int tokenButtonTextColor;
	public String webservicesUrl;
	public String baseUrl;
	public String worldToken;
	public String socketUrl;
	public static SocketHelper appHelper;
	public DatabaseHelper database;
	public String fontName;
	public int taskCount;
	public String appFolderName;
	public int activityCount;

	public String currentEnvironment;
	public String appCenterId;
	public String pendingValue;

	/**
	 * Returns whatever TranslatedActivity.instance2 holds. It refers to this object only after
	 * setInstance(this) has run in onCreate.
	 */
	public static WikiQuizApplication getInstance() {
		return (WikiQuizApplication) TranslatedActivity.instance2;
	}

	public ShortcutItem session;

	public ImageLoader imageLoader;

	public static WikiQuizApplication getApplication() {
		return (WikiQuizApplication) TranslatedActivity.instance2;
	}

	public String getSocketUrl() {
		return socketUrl;
	}

	public int getSplashColor() {
		return splashColor;
	}

	public int getTokenButtonColor() {
		return tokenButtonColor;
	}

	public int getTokenButtonTextColor() {
		return tokenButtonTextColor;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getWebservicesUrl() {
		return webservicesUrl;
	}

	public ShortcutItem getSession() {
		return session;
	}

	/**
	 * Replaces any earlier session; getSession and getPendingShortcut return it until clearSession
	 * sets it to null.
	 */
	public void initSession(String email, String name, String worldToken)
	{
		this.session = new ShortcutItem(worldToken, name);
	}

	public void clearSession() {
		this.session = null;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
		// be loaded by the startup code.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

		super.onCreate();
		// Must come before AppCenter.start and the final logging check, which both call
		// getInstance().
		setInstance(this);

		Fresco.initialize(this);

		ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifeCycleListener());

		String networkOperatorName = ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();
		"Android".equalsIgnoreCase(networkOperatorName);
		this.activityCount = 0;
		this.taskCount = 0;
		new HashMap<>();

		// Logging stays off for the rest of startup and is switched on again at the end for
		// environments other than "PROD".
		AppLog.enabled = false;

		try {
			// If the package cannot be found, NameNotFoundException is rethrown unchecked and
			// startup stops. Absent int and boolean keys read as 0 and false.
			ApplicationInfo application = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = application.metaData;
			this.webservicesUrl = bundle.getString("BASE_WEBSERVICES_URL");
			this.baseUrl = bundle.getString("BASE_WEBSERVICES_URL");
			this.worldToken = bundle.getString("WORLD_TOKEN");
			this.socketUrl = bundle.getString("WIKIQUIZ_SOCKET_URL");

			this.currentEnvironment = bundle.getString("CURRENT_ENVIRONMENT");
			this.appCenterId = bundle.getString("APPCENTER_ID");
			bundle.getString("URL_SCHEME");
			this.splashColor = bundle.getInt("SPLASH_COLOR");
			this.tokenButtonColor = bundle.getInt("TOKEN_BUTTON_COLOR");
			this.tokenButtonTextColor = bundle.getInt("TOKEN_BUTTON_TEXT_COLOR");
			this.splashGif = bundle.getBoolean("SPLASH_GIF");
			this.fontName = bundle.getString("FONT_NAME");

			ApplicationInfo applicationInfo = getApplicationInfo();
			PackageManager packageManager = getPackageManager();
			// The folder name is the app label with a leading slash; a label "Quiz" gives "/Quiz".
			appFolderName = "/" + applicationInfo.loadLabel(packageManager).toString();

			// Only a non-empty environment is saved, so an empty value keeps the one stored
			// before.
			if (!AppUtils.isEmpty(currentEnvironment)) {
				QuizPreferences.getInstance().setString("BAS_KEY_CURRENT_ENVIRONMENT", currentEnvironment);
			}

		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}

		Class[] services = {Analytics.class, Crashes.class};
		// Uses the App Center id read from meta-data just above.
		AppCenter.start(getInstance(), appCenterId, services);

		appHelper = new SocketHelper(this);
		setLocale(QuizPreferences.getInstance().getLanguage());
		k();

		String packageName = getPackageName();
		// A database directory found at the old shared-storage path is moved as a whole into
		// getDatabaseDir(). This happens before DatabaseHelper opens the file. If creating the
		// directories, checking access or renaming fails, an exception is thrown and startup
		// stops.
		File oldDatabases = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/database/");
		if (oldDatabases.exists()) {
			AppLog.logDebug("[DATABASE] Migramos la BBDD al nuevo Path...");
			AppLog.logDebug("[DATABASE] From: " + oldDatabases.getAbsolutePath());
			File newDatabaseAbsoluteDir = getDatabaseDir();
			AppLog.logDebug("[DATABASE] To: " + newDatabaseAbsoluteDir.getAbsolutePath());

			if (!newDatabaseAbsoluteDir.exists()) {
				boolean ok = newDatabaseAbsoluteDir.mkdirs();
				if (!ok) {
					throw new RuntimeException("[DATABASE] Error al crear los directorios del nuevo path de BBDD");
				}
			}

			if (oldDatabases.canRead() && newDatabaseAbsoluteDir.canWrite()) {
				boolean ok = oldDatabases.renameTo(newDatabaseAbsoluteDir);
				if (!ok) {
					throw new RuntimeException("[DATABASE] Ha habido un error al mover el fichero de BBBDD a la nueva ubicación");
				} else {
					AppLog.logDebug("[DATABASE] El fichero se ha movido satisfactoriamente");
				}
			} else {
				throw new RuntimeException("[DATABASE] No se tiene acceso lectura fichero origen y/o escritura fichero destino");
			}
		}

		database = new DatabaseHelper();

		AppPreferences preferences = QuizPreferences.getInstance();
		// On the first launch, or while the flag is false, any existing database file is deleted
		// and the flag is set. The branch below then builds a fresh database, and later launches
		// keep the file.
		if (!preferences.sharedPreferences.contains("DATABASE_CREATED")
				|| !preferences.sharedPreferences.getBoolean("DATABASE_CREATED", false)) {
			File databaseFile = getDatabaseFile();
			databaseFile.delete();
			QuizPreferences.getInstance().setDatabaseCreated(true);
		}

		Database databaseBase = database;
		File databaseFile = getDatabaseFile();
		databaseBase.file = databaseFile;
		if (databaseFile.exists()) {
			databaseBase.file = databaseFile;
			databaseBase.helper = new SqliteDatabaseWrapper(SQLiteDatabase.openDatabase(databaseBase.file.getAbsolutePath(), null, 0));
			Long targetVersion = databaseBase.version;
			Long currentVersion = databaseBase.queryLong("PRAGMA user_version");
			if (targetVersion != null && !targetVersion.equals(currentVersion)) {
				long oldVersion;
				if (currentVersion != null) {
					oldVersion = currentVersion;
				} else {
					oldVersion = 0L;
				}
				long newVersion = targetVersion;
				if (oldVersion != newVersion) {
					// Migración: las tablas nuevas se recrean y a las existentes se les añaden las columnas nuevas
					databaseBase.beginTransaction();
					boolean migrated = true;
					// Tables with a null lastId, or a lastId no newer than the old version,
					// already exist and only get their newer columns added. Newer tables are
					// dropped and created again, together with their parentRelation. For example,
					// moving from 3 to 5, a table with lastId 2 gets a column with sequence 4,
					// while a table with lastId 4 is rebuilt.
					for (Table table : databaseBase.tables) {
						Long tableVersion = table.lastId;
						if (tableVersion == null || tableVersion <= oldVersion) {
							for (Column column : table.columns) {
								Long columnVersion = column.sequence;
								if (columnVersion != null && columnVersion > oldVersion) {
									Table owner = table;
									if (!owner.database.execute(String.format("ALTER TABLE %s ADD COLUMN %s %s", owner.tableName, column.name, column.sqlType.sqlName))
											.isSuccess()) {
										migrated = false;
										// This break leaves only the column loop; the loop goes on
										// to the next table, but migrated stays false, so the
										// whole transaction is rolled back.
										break;
									}
								}
							}
							continue;
						}
						if (table.dropTable().isSuccess() && table.createTable().isSuccess()) {
							Table linkedTable = table.parentRelation;
							if (linkedTable == null || linkedTable.dropTable().isSuccess() && table.parentRelation.createTable().isSuccess()) {
								continue;
							}
						}
						migrated = false;
						break;
					}
					// The version is written inside the same transaction. A rollback leaves the
					// old user_version, so the migration runs again on the next launch.
					if (migrated) {
						databaseBase.setVersion(Long.valueOf(newVersion));
						databaseBase.commitTransaction();
					} else {
						databaseBase.rollbackTransaction();
					}
				}
			}
		} else {
			if (databaseFile.exists() && !databaseFile.delete()) {
				throw new RuntimeException("No se pudo eliminar la base de datos");
			}
			// For a new file, the parent directories are created, the file is opened or created,
			// the version is stamped, and every table and observer table is created.
			databaseBase.file = databaseFile;
			databaseFile.getParentFile().mkdirs();
			databaseBase.helper = new SqliteDatabaseWrapper(SQLiteDatabase.openOrCreateDatabase(databaseFile, null));
			Long targetVersion = databaseBase.version;
			if (targetVersion != null) {
				databaseBase.setVersion(targetVersion);
			}
			for (Table table : databaseBase.tables) {
				table.createTable();
			}
			for (SyncEntityTable syncEntityTable : databaseBase.observers) {
				syncEntityTable.createTable();
			}
		}
		database.setDefaultLanguage("es");
		StorageConfig.location = StorageConfig.Location.SDCARD_ANDROID_DATA_DIR;

		// Preparamos la caché
		UriNameGenerator nameGenerator = new UriNameGenerator();
		// Creates the StorageConfig singleton on first use; its cacheDir becomes the image disk
		// cache directory.
		if (StorageConfig.instance == null) {
			StorageConfig.instance = new StorageConfig();
		}
		StorageConfig storageConfig = StorageConfig.instance;
		File cacheDir = storageConfig.cacheDir;
		if (storageConfig == null) {
			StorageConfig.instance = new StorageConfig();
		}
		// The same name generator serves both StorageConfig and the disk cache, so both map a URI
		// to the same file name.
		StorageConfig.instance.setFileNameGenerator(nameGenerator);
		UnlimitedDiskCache diskCache = new UnlimitedDiskCache(cacheDir, null, nameGenerator);

		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// RGB_565 stores 2 bytes per pixel instead of 4. IN_SAMPLE_POWER_OF_2 decodes images at
		// 1/2, 1/4 and so on of their size to fit the target.
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		DisplayImageOptions options = optionsBuilder.build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
		WeakMemoryCache memoryCache = new WeakMemoryCache();
		// The builder warns when a memory or disk cache setting set earlier would be overridden by
		// the explicit caches assigned below.
		builder.memoryCache(memoryCache);
		builder.diskCache(diskCache);
		builder.threadPoolSize(5);
		builder.defaultDisplayImageOptions(options);
		// Fallback defaults (build()) only apply when no cache or options were assigned; with the
		// assignments above, diskCache, memoryCache and options are used.
		ImageLoaderConfiguration config = builder.build();
		imageLoader.init(config);

		try {
			// A missing or unreadable analytics asset stops startup with an exception. A tracker
			// with an id is added only when the config has a tracking id, while a LoggingTracker
			// is always added.
			AnalyticsManager.getInstance().loadConfig(getAssets().open("analytics/analytics.xml"));
			AnalyticsConfig config2 = AnalyticsManager.getInstance().config;
			if (config2 != null && !AppUtils.isEmpty(config2.trackingId)) {
				AnalyticsTracker tracker = new AnalyticsTracker(this, config2.trackingId);
				tracker.enableDebugLogging();
				tracker.setDispatchPeriod(config2.sampleRate.intValue());
				AnalyticsManager.getInstance().trackers.add(tracker);
			}
			AnalyticsManager.getInstance().trackers.add(new LoggingTracker());
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		initFirebaseToken();

		// The response cache, which also holds the map used by savePreference, is cleared on every
		// launch.
		commitPreferences();
		WikiQuizApplication application = WikiQuizApplication.getInstance();
		AppLog.enabled = !application.getCurrentEnvironment().equals("PROD");
	}

	/**
	 * Reads the whole map, changes one key and saves the whole map back; a new map is used when
	 * none is stored.
	 */
	public void savePreference(final String key, final String value) {

		QuizPreferences quizPreferences = QuizPreferences.getInstance();
		HashMap<String, String> preferences = quizPreferences.loadResponseCache();
		if (preferences == null) {
			preferences = new HashMap<>();
		}
		preferences.put(key, value);
		quizPreferences.saveResponseCache(preferences);
	}

	public void removePreference(final String key) {

		QuizPreferences quizPreferences = QuizPreferences.getInstance();
		HashMap<String, String> preferences = quizPreferences.loadResponseCache();
		if (preferences != null) {
			preferences.remove(key);
		}
		quizPreferences.saveResponseCache(preferences);
	}

	/**
	 * Returns null when no map is stored or the key is missing.
	 */
	public String getPreference(final String key) {

		QuizPreferences quizPreferences = QuizPreferences.getInstance();
		HashMap<String, String> preferences = quizPreferences.loadResponseCache();
		if (preferences != null && preferences.containsKey(key)) {
			return preferences.get(key);
		}
		return null;
	}

	/**
	 * Depends only on activityCount; taskCount is not checked.
	 */
	public synchronized boolean hasActiveTasks() {
		if (this.activityCount == 0) {
			return false;
		}
		return true;
	}

	public boolean isSplashGif() {
		return this.splashGif;
	}

	public void resetPreferences() {
		QuizPreferences preferences = QuizPreferences.getInstance();
		preferences.setExtraTimeOption(true);
		preferences.setSimplyOption(true);
		preferences.setPassOption(true);
	}

	public synchronized void incrementTaskCount() {
		this.taskCount++;
	}

	public synchronized void decrementTaskCount() {
		this.taskCount--;
	}

	public synchronized void onBackground() {
	}

	public synchronized void decrementActivityCount() {
		this.activityCount--;
	}

	public synchronized void onForeground() {
	}

	public synchronized void incrementActivityCount() {
		this.activityCount++;
	}

	public void onActivityChanged(Activity activity) {
	}

	/**
	 * Runs only with a token and a logged-in user. Without a stored token it creates an endpoint;
	 * otherwise it sends the new token together with the stored one. On success the current token
	 * is saved, so later calls take the update path. Failures are ignored. The request is queued
	 * only when the network is up or the request is cacheable.
	 */
	public void initFirebaseToken() {
		String currentToken = FirebaseInstanceId.getInstance().getToken();
		AppLog.logDebug("TOKEN: " + (currentToken != null ? "recibido" : "null"));

		if (currentToken != null) {
			if (SessionManager.getInstance().isLoggedIn()) {
				ApiRequest request;
				ResponseParser parser;
				ServiceCallback callback;

				if (AppUtils.isEmpty(QuizPreferences.getInstance().getFirebaseToken())) {
					request = new SnsCreateEndpointRequest(currentToken);
					parser = new SnsCreateEndpointParser();
					callback = new ServiceCallback() {
						@Override
						public void onSuccess(String tag, ServiceResponse response) {
							QuizPreferences.getInstance().setString("KEY_FIREBASE_TOKEN", currentToken);
						}

						@Override
						public void onFailure(app.model.Column error) {
						}
					};
				} else {
					request = new SnsUpdateRequest(currentToken, QuizPreferences.getInstance().getFirebaseToken());
					parser = new SnsUpdateParser();
					callback = new ServiceCallback() {
						@Override
						public void onSuccess(String tag, ServiceResponse response) {
							QuizPreferences.getInstance().setString("KEY_FIREBASE_TOKEN", currentToken);
						}

						@Override
						public void onFailure(app.model.Column error) {
						}
					};
				}

				if (AppUtils.isNetworkAvailable(this) || request.cacheable) {
					BaseService service = new BaseService(parser);
					service.enqueue(request, callback);
				}

			}
		}
	}

	@Override
	public void e() {
		super.e();
	}

	@Override
	public void f() {
		super.f();
	}

	/**
	 * For example, a saved "xx" is not supported, so the device language is used. If that is "pt"
	 * with country "BR", it becomes "pt_BR", which is in the list. A device language of "sv" falls
	 * back to "en". The "es_ES" and "ca_ES" forms are then reduced to "es" and "ca" before
	 * reaching setLanguage.
	 */
	public void setLocale(String idioma) {
		List<String> supportedLanguages = new ArrayList<String>();
		supportedLanguages.add("es");
		supportedLanguages.add("es_ES");
		supportedLanguages.add("en");
		supportedLanguages.add("it");
		supportedLanguages.add("fr");
		supportedLanguages.add("de");
		supportedLanguages.add("pt");
		supportedLanguages.add("pt_BR");
		supportedLanguages.add("ru");
		supportedLanguages.add("nl");
		supportedLanguages.add("zh");
		supportedLanguages.add("pl");
		supportedLanguages.add("jp");
		supportedLanguages.add("gr");
		supportedLanguages.add("ro");
		supportedLanguages.add("eu");
		supportedLanguages.add("mx");
		supportedLanguages.add("hu");
		supportedLanguages.add("hr");
		supportedLanguages.add("sr");
		supportedLanguages.add("bs");
		supportedLanguages.add("bg");
		supportedLanguages.add("cnr");
		supportedLanguages.add("nl_be");
		supportedLanguages.add("ca");
		supportedLanguages.add("ca_ES");

		// Falls back to the device language, then to "en"; Brazilian devices without a saved
		// choice use the "pt_BR" form.
		if (AppUtils.isEmpty(idioma) || !supportedLanguages.contains(idioma)) {
			idioma = this.getResources().getConfiguration().locale.getLanguage();
			if (idioma.equals("pt") && getResources().getConfiguration().locale.getCountry().equals("BR")) {
				idioma = idioma + "_BR";
			}
			if (!supportedLanguages.contains(idioma)) {
				idioma = "en";
			}
		}

		if (idioma.equals("es_ES")) {
			idioma = "es";
		} else if (idioma.equals("ca_ES")) {
			idioma = "ca";
		}

		super.setLanguage(idioma);
	}

	/**
	 * Returns the installed versionName, or null when the package cannot be found.
	 */
	@Override
	public String g() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public void h() {
		super.h();
		QuizPreferences.getInstance();
	}

	@Override
	public int j() {
		return RawIds.translations;
	}

	public void invokeSuperInit() {
		super.k();
	}

	/**
	 * Merges the given entries into the translation table of the saved language. Any Throwable is
	 * caught and printed, including the one raised when no table exists for that language. Entries
	 * already copied stay.
	 */
	public void cacheTranslations(final HashMap<String, String> translations) {
		try {
			final Hashtable<String, String> translationsTable = super.translations.get(QuizPreferences.getInstance().getLanguage());
			for (final String key : translations.keySet()) {
				translationsTable.put(key, translations.get(key));
			}
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Works only after the analytics config has loaded and only with a non-empty id. It also sets
	 * the world-token and user-id dimensions from SessionManager.
	 */
	public void addAnalyticsTracker(final String trackingId) {
		final AnalyticsConfig config = AnalyticsManager.getInstance().config;
		if ((config != null) && !AppUtils.isNullOrEmpty(trackingId)) {
			final AnalyticsTracker tracker = new AnalyticsTracker(this, trackingId);
			tracker.enableDebugLogging();
			tracker.setDispatchPeriod(config.sampleRate.intValue());
			AnalyticsManager.getInstance().trackers.add(tracker);

			AnalyticsManager.getInstance().setDimension(AnalyticsDimensions.WORLD_TOKEN, SessionManager.getInstance().getWorldToken());
			AnalyticsManager.getInstance().setDimension(AnalyticsDimensions.USER_ID, String.valueOf(SessionManager.getInstance().getUserId()));
		}
	}

	public String getCurrentEnvironment() {
		return this.currentEnvironment;
	}

	public void commitPreferences() {
		QuizPreferences.getInstance().clearResponseCache();
	}

	public String getFontName() {
		return this.fontName;
	}

	/************ DATABASE ***********/

	public final File getDatabaseFile() {
		// The database lives at "wikiquiz.sqlite" inside getDatabaseDir(), which is also the
		// target of the legacy move in onCreate.
		File sdFile = new File(getDatabaseDir(), "wikiquiz.sqlite");
		AppLog.logDebug("Creando fichero para base de datos:" + sdFile.getAbsolutePath());
		return sdFile;
	}

	public final File getDatabaseDir() {
		// getExternalFilesDir(null) returns null when shared storage is unavailable, and
		// getAbsoluteFile then throws.
		File sdDirectory = getExternalFilesDir(null);
		return new File(sdDirectory.getAbsoluteFile() + "/database/");
	}

	public String getWorldToken() {
		return worldToken;
	}

	public String getPendingValue() {
		return pendingValue;
	}

	public File getDownloadDir() {
		String packageName = getPackageName();
		// Paths are separated per user by getUserKey(). With package p and key "abc" this gives
		// <storage>/Android/data/p/download/abc; an empty key gives the shared download folder
		// itself.
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/download/" + getUserKey());
	}

	public File getImagesDir() {
		String packageName = getPackageName();
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/download/" + getUserKey()
				+ "/images");
	}

	public File getTempDir() {
		String packageName = getPackageName();
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/download/" + "/temp/" + getUserKey());
	}

	/**
	 * Prefers the current QuizSession's non-blank source URL, then SessionManager's non-blank
	 * world token, otherwise returns "".
	 */
	public final String getUserKey() {
		String result = "";
		if (QuizSession.getCurrent() != null && !AppUtils.isBlank(QuizSession.getCurrent().getSourceUrl())) {
			result = QuizSession.getCurrent().getSourceUrl();
		} else if (!AppUtils.isBlank(SessionManager.getInstance().getWorldToken())) {
			result = SessionManager.getInstance().getWorldToken();
		}
		return result;
	}

	public File getResourcesDir() {
		String packageName = getPackageName();
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + "/resources/" + getUserKey());
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public String getAppFolderName() {
		return appFolderName;
	}



	/* Other names callers reach these members by. */

	public static WikiQuizApplication getCurrent() {
		return getInstance();
	}

	public static WikiQuizApplication getApp() {
		return getInstance();
	}

	public String getSelectedLanguage() {
		return getLanguage();
	}

	/**
	 * getRootDir, getMediaDir and getAssetsDir resolve to the same paths as getDownloadDir and
	 * getResourcesDir, so the files they hold are shared.
	 */
	public File getRootDir() {
		return getDownloadDir();
	}

	public File getMediaDir() {
		return getResourcesDir();
	}

	public File getAssetsDir() {
		return getResourcesDir();
	}

	public ShortcutItem getPendingShortcut() {
		return getSession();
	}

	public void clearPendingShortcut() {
		clearSession();
	}

	public void resetWorld() {
		clearSession();
	}

	/** Wipes the rows of every table and the response cache, for an answer that asks for a purge. */
	public void purgeData() {
		// Rows are deleted through the table list of Database.instance. Table definitions and
		// user_version stay, so no migration follows a purge.
		for (app.db.Table table : app.db.Database.instance.tables) {
			table.deleteAll();
		}
		clearServiceCache();
	}

	public String getConnectorToken() {
		return getWorldToken();
	}

	public String getDefaultWorldToken() {
		return getWorldToken();
	}

	public void clearServiceCache() {
		commitPreferences();
	}

	public void applyPreferredLanguage() {
		invokeSuperInit();
	}

	public void onUserLoggedIn() {
		initFirebaseToken();
	}

	public String getReleaseNumber() {
		return g();
	}

	public void setWorldConfiguration(String analyticsId) {
		addAnalyticsTracker(analyticsId);
	}
}
