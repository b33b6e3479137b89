/*
 * Holds the image cache settings in public fields: a directory picked once in the constructor and
 * a file name generator set afterwards. The static location must be set before an instance is
 * built, because the constructor reads it only then. The static instance field is never assigned
 * here.
 */
package app.db;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.zenmeren.wikiquiz.WikiQuizApplication;

import java.io.File;

/**
 * Where the image cache is kept and how its files are named.
 */
public class StorageConfig {

    public enum Location {
        SDCARD_ANDROID_DATA_DIR
    }

    public static Location location;

    public static StorageConfig instance;

    public File cacheDir;

    public FileNameGenerator fileNameGenerator;

    /**
     * The cache directory follows the chosen location: the app's folder under Android/data when
     * external storage is there, its internal cache folder otherwise.
     */
    public StorageConfig() {
        Context context = WikiQuizApplication.getInstance();
        // getExternalCacheDir returns null when external storage is unavailable, so any other
        // location, or missing storage, falls back to the internal cache.
        if (location == Location.SDCARD_ANDROID_DATA_DIR && context.getExternalCacheDir() != null) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
    }

    public void setFileNameGenerator(FileNameGenerator fileNameGenerator) {
        this.fileNameGenerator = fileNameGenerator;
    }
}
