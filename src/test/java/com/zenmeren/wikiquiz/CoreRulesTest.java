/*
 * Checks small helpers directly, without driving a screen. It covers translation lookup against
 * the per-language table, the empty checks and the two password encodings, and which detail screen
 * the document opener starts for each content type. It also covers how an API request builds its
 * query string, its full url and its cache key.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.api.base.ApiRequest;
import app.core2.StringIds;
import app.model2.Content;
import app.ui.addquestion.TranslatedActivity;

import com.zenmeren.wikiquiz.docs.details.ArticleDetailActivity;
import com.zenmeren.wikiquiz.docs.details.TestDetailActivity;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;

import common.util.AppUtils;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;

/** The rules the jobs rest on: translations, empty checks, password encoding, the document opener, requests. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CoreRulesTest {

    @Test
    public void translationsComeFromTheTableAndAMissingKeyGivesTheDefaultText() {
        // The table for the current language is created when absent, so the put below always has a
        // map to go into.
        Hashtable<String, String> table = TranslatedActivity.instance2.translations
                .computeIfAbsent(app.core2.QuizPreferences.getInstance().getLanguage(), language -> new Hashtable<>());
        table.put("TR_TITULO_ALERTA_ERROR", "Error!");
        assertEquals("Error!", AppUtils.getTranslation(StringIds.TR_TITULO_ALERTA_ERROR));
        // Removing the key makes the table lookup miss, so the result must come from the default
        // text tied to the id, here Signing in.
        table.remove("TR_AUTENTIFICANDO_USUARIO");
        assertEquals("Signing in", AppUtils.getTranslation(StringIds.TR_AUTENTIFICANDO_USUARIO));
    }

    @Test
    public void emptyChecksAndPasswordEncoding() {
        assertTrue(AppUtils.isEmpty(null));
        assertTrue(AppUtils.isEmpty(""));
        assertFalse(AppUtils.isEmpty(" a "));
        // The literal word null counts as blank for isNullOrBlank.
        assertTrue(AppUtils.isNullOrBlank("null"));
        // The flag switches the digest: true yields 40 lower-case hex digits and false yields 32.
        // A null password gives null rather than throwing.
        assertEquals("a9d6c8324dd7c13bf798e82164c14c0bfe27f39f", AppUtils.encodePassword("abc", true));
        assertEquals("9098b617171e5464c43a69093fed6963", AppUtils.encodePassword("abc", false));
        assertNull(AppUtils.encodePassword(null, true));
    }

    @Test
    public void theDocumentOpenerPicksEachTypesScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ArticleDetailActivity.class.getName(), opened(host, "ARTICLE"));
        assertEquals(TestDetailActivity.class.getName(), opened(host, "TEST"));
        assertEquals(WebDetailActivity.class.getName(), opened(host, "PDF"));
        assertNull(opened(host, "SECTION"));
    }

    /**
     * Builds a bare Content with only its type set, runs the opener on the host, and reports the
     * class of the activity it started, or null when it started none, as for SECTION. The other
     * arguments are the same zeros, falses and null every time, so only the type decides the
     * screen.
     */
    private static String opened(Activity host, String type) {
        Content document = new Content();
        document.setType(type);
        AppUtils.openDocument(host, document, 0, 0, 0, false, null, false, false, false);
        // getNextStartedActivity takes the intent off the queue, so each call sees only the
        // activity started by its own openDocument.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void queryStringsKeepOrderAndEncodeAndOnlyCacheableGetsKeyByQuery() {
        ApiRequest request = new ApiRequest();
        request.url = "https://localhost/api/v3/ranking";
        request.path = request.url;
        request.method = "GET";
        // Parameters keep the order they were added in. The space becomes + and the ampersand %26,
        // and a null value still writes its name followed by an empty value.
        request.addParam("q", "a b&c");
        request.addParam("empty", null);
        assertEquals("?q=a+b%26c&empty=", request.buildQueryString());
        assertEquals(request.url + "?q=a+b%26c&empty=", request.getFullUrl());
        // While the request is not cacheable, the cache key is the bare url and ignores the query.
        assertEquals(request.url, request.getCacheKey());
        request.cacheable = true;
        // Once cacheable, a GET keys by the url, an underscore and the md5 of the query string, so
        // the same url with different parameters gets distinct keys.
        assertEquals(request.url + "_" + AppUtils.md5("?q=a+b%26c&empty="), request.getCacheKey());
        request.method = "POST";
        // As a POST, the full url is the path with no query appended, and the cache key falls back
        // to the bare url even though cacheable is still true.
        assertEquals(request.path, request.getFullUrl());
        assertEquals(request.url, request.getCacheKey());
    }
}
