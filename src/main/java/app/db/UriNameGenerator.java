package app.db;

import android.net.Uri;

import b.y.n0;

import d.o.a.a.a.d.a_2;

public class UriNameGenerator extends BaseEntity implements a_2 {

    // first five characters of the hash, then the last path segment of the uri
    @Override
    public String a(String uri) {
        // Throws if the value returned by n0.c is shorter than five characters.
        String prefix = n0.c(uri).substring(0, 5).toLowerCase();
        // getLastPathSegment is null for a URI without a path, which yields a name ending in
        // "_null".
        return prefix + "_" + Uri.parse(uri).getLastPathSegment();
    }
}
