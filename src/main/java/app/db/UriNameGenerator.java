package app.db;

import android.net.Uri;

import common.util.AppUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class UriNameGenerator extends BaseEntity implements FileNameGenerator {

    // first five characters of the hash, then the last path segment of the uri
    @Override
    public String generate(String uri) {
        // Throws if the value returned by n0.c is shorter than five characters.
        String prefix = AppUtils.md5(uri).substring(0, 5).toLowerCase();
        // getLastPathSegment is null for a URI without a path, which yields a name ending in
        // "_null".
        return prefix + "_" + Uri.parse(uri).getLastPathSegment();
    }
}
