/*
 * Static helpers grouped by concern, with alias methods near the end that forward unchanged to one
 * implementation each. The builder and concat overloads return either a String or a StringBuilder,
 * depending on their arguments. The broadcast helpers chain filter registration, and the text-view
 * helpers show translations and check EditText contents. The path, network and tablet helpers take
 * their context from TranslatedActivity.instance2. The points and progress flags read the current
 * QuizSession.
 */
package app.text;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.db.Column;
import app.db.Table;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.ui.addquestion.TranslatedActivity;
import common.util.AppUtils;

/**
 * Small shared helpers: string builders, intent filters, translated labels with the app font,
 * text field checks, button styling, storage paths, local-file companion columns and the world
 * display flags. (Also reached through the obfuscated name d.c.a.a.a_2.)
 */
public final class StringUtils {

    /**
     * Has only static members and is never instantiated.
     */
    private StringUtils() {
    }

    // ------------------------------------------------------------------ builders

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, Object second) {
        // Java string concatenation turns a null into the text "null", so concat("id=", null)
        // gives "id=null".
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Appends both parts to the builder and returns the text. */
    public static String append(StringBuilder builder, String first, String second) {
        // Mutates the builder and returns all of its text, not just the two parts. A builder
        // holding "a", given "b" and "c", yields "abc" and keeps holding it.
        return builder.append(first).append(second).toString();
    }

    /** Appends the translation and the separator to the builder. */
    public static StringBuilder appendTranslation(int stringId, StringBuilder builder, String separator) {
        // Returns the same builder, so several translations can be chained onto it.
        return builder.append(AppUtils.getTranslation(stringId)).append(separator);
    }

    // ------------------------------------------------------------------ broadcasts

    public static IntentFilter newIntentFilter(String action) {
        return new IntentFilter(action);
    }

    public static Intent createIntent(String action) {
        return new Intent(action);
    }

    /** Registers the receiver for the filter and returns a new filter for the next action. */
    public static IntentFilter registerAndCreateFilter(LocalBroadcastManager manager, BroadcastReceiver receiver, IntentFilter filter,
                                                       String nextAction) {
        // Registers only the filter passed in. The returned filter is not registered until a later
        // call receives it as its filter argument. So chained calls register action A, then B, and
        // the last filter created stays unregistered unless it is registered separately.
        manager.registerReceiver(receiver, filter);
        return new IntentFilter(nextAction);
    }

    // ------------------------------------------------------------------ text views

    /** Shows the translation in the view and returns the app fonts for its typeface. */
    public static FontProvider setTranslatedText(int stringId, TextView view) {
        // The text is set before the font source is returned, so the caller applies the typeface
        // afterwards.
        view.setText(AppUtils.getTranslation(stringId));
        return FontProvider.getInstance();
    }

    public static boolean isEmpty(EditText field) {
        // Whitespace counts as content here: "  " is not empty, though isBlank reports it as
        // blank.
        return field.getText() == null || field.getText().length() == 0;
    }

    public static boolean isBlank(EditText field) {
        return field.getText() == null || field.getText().toString().trim().length() == 0;
    }

    public static int textLength(EditText field) {
        // Returns the length after trim, so " ab " gives 2 and a null text gives 0. textLength is
        // 0 exactly when isBlank is true.
        return field.getText() == null ? 0 : field.getText().toString().trim().length();
    }

    /** Rounded button in the theme's accent colour with readable text. */
    public static void applyButtonStyle(ColorSettings settings, int strokeWidth, int radius, Button button) {
        // Both the background and the text colour come from the accent colour, so changing it
        // restyles both.
        int color = settings.getAccentColor();
        button.setBackground(AppUtils.createRoundedBackground(color, strokeWidth, radius));
        button.setTextColor(AppUtils.textColorFor(color));
    }

    // ------------------------------------------------------------------ storage paths

    /** Appends the folder where documents are downloaded. */
    public static StringBuilder appendDownloadDir(StringBuilder builder) {
        // TranslatedActivity.instance2 must be a WikiQuizApplication, or the cast fails. The
        // absolute path is appended with no trailing separator added.
        return builder.append(((WikiQuizApplication) TranslatedActivity.instance2).getDownloadDir().getAbsolutePath());
    }

    /** Appends the folder where a downloaded gallery's images are stored: the download folder, where the download saves them. */
    public static StringBuilder appendStorageDir(StringBuilder builder) {
        return appendDownloadDir(builder);
    }

    // ------------------------------------------------------------------ table columns

    /**
     * A new column bound to the given image column, holding the local copy of its file. The
     * chain of columns continues from it.
     */
    public static Column createLocalPathColumn(Column source, boolean bound) {
        Column column = new Column();
        // With bound false, the column is returned without any link to source.
        if (bound) {
            column.bindTo(source);
        }
        return column;
    }

    // ------------------------------------------------------------------ world flags

    public static boolean isOnline() {
        // Both device checks use TranslatedActivity.instance2 as the context, so it must be set.
        return AppUtils.isNetworkAvailable(TranslatedActivity.instance2);
    }

    public static boolean isTablet() {
        return AppUtils.isTablet(TranslatedActivity.instance2);
    }

    /** The world shows points on documents. */
    public static boolean isPointsEnabled() {
        // A null session gives false rather than throwing, and the session is looked up again on
        // each call.
        return QuizSession.getCurrent() != null && QuizSession.getCurrent().isPointsEnabled();
    }

    /** The world tracks reading progress (completed / in progress). */
    public static boolean isProgressEnabled() {
        return QuizSession.getCurrent() != null && QuizSession.getCurrent().isProgressEnabled();
    }

    // ------------------------------------------------------------------ other names callers use

    public static StringBuilder builder(String start) {
        // The methods from here on forward unchanged to the implementations above and differ only
        // in name.
        return newBuilder(start);
    }

    public static StringBuilder prefixed(String start) {
        return newBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder concat(String start) {
        // This one-argument concat returns a StringBuilder, while the two- and three-argument
        // String forms return a String. concat("a") builds; concat("a", 1) gives "a1".
        return newBuilder(start);
    }

    public static String concat(StringBuilder builder, String first, String second) {
        // With a builder first, overload resolution picks this form over concat(String, String,
        // String), and the result is the builder's whole text.
        return append(builder, first, second);
    }

    public static String join(StringBuilder builder, String first, String second) {
        return append(builder, first, second);
    }

    public static IntentFilter createFilter(String action) {
        return newIntentFilter(action);
    }

    public static IntentFilter intentFilter(String action) {
        return newIntentFilter(action);
    }

    public static IntentFilter registerAndFilter(LocalBroadcastManager manager, BroadcastReceiver receiver, IntentFilter filter, String nextAction) {
        return registerAndCreateFilter(manager, receiver, filter, nextAction);
    }

    public static FontProvider fontFor(int stringId, TextView view) {
        return setTranslatedText(stringId, view);
    }

    public static FontProvider getFont(int stringId, TextView view) {
        return setTranslatedText(stringId, view);
    }

    public static FontProvider styledText(int stringId, TextView view) {
        return setTranslatedText(stringId, view);
    }

    public static int length(EditText field) {
        return textLength(field);
    }

    public static void styleButton(ColorSettings settings, int strokeWidth, int radius, Button button) {
        applyButtonStyle(settings, strokeWidth, radius, button);
    }

    public static void applyBackground(ColorSettings settings, int strokeWidth, int radius, Button button) {
        applyButtonStyle(settings, strokeWidth, radius, button);
    }

    /**
     * Only applies the button style; nothing here runs an animation.
     */
    public static void animate(ColorSettings settings, int strokeWidth, int radius, Button button) {
        applyButtonStyle(settings, strokeWidth, radius, button);
    }

    public static StringBuilder appendBase(StringBuilder builder) {
        return appendDownloadDir(builder);
    }

    public static StringBuilder appendBasePath(StringBuilder builder) {
        return appendDownloadDir(builder);
    }

    public static Column bindColumn(Table table, Column previous) {
        // The Table overloads forward to Table.bindColumn. Same-named overloads taking (Column,
        // boolean), such as createColumn and nextColumn, go to createLocalPathColumn instead, so
        // the argument types choose the behaviour.
        return Table.bindColumn(table, previous);
    }

    public static Column addColumn(Table table, Column previous) {
        return Table.bindColumn(table, previous);
    }

    public static Column appendColumn(Table table, Column previous) {
        return Table.bindColumn(table, previous);
    }

    public static Column createColumn(Table table, Column previous) {
        return Table.bindColumn(table, previous);
    }

    public static Column nextColumn(Table table, Column previous) {
        return Table.bindColumn(table, previous);
    }

    public static Column registerColumn(Table table, Column previous) {
        return Table.bindColumn(table, previous);
    }

    public static Column addColumnAndCreateNext(Table table, Column previous) {
        return Table.bindColumn(table, previous);
    }

    public static Column createColumn(Column source, boolean bound) {
        return createLocalPathColumn(source, bound);
    }

    public static Column nextColumn(Column source, boolean bound) {
        return createLocalPathColumn(source, bound);
    }

    public static Column nextLocalPathColumn(Column source, boolean bound) {
        return createLocalPathColumn(source, bound);
    }

    public static Column createLocalFileColumn(Column source, boolean bound) {
        return createLocalPathColumn(source, bound);
    }

    public static Column addChildColumn(Column source, boolean bound) {
        return createLocalPathColumn(source, bound);
    }

    public static Column copyColumn(Column source, boolean bound) {
        return createLocalPathColumn(source, bound);
    }
}
