/*
 * Holds a toolbar menu's tint settings and applies them. Item icons are tinted through styleItem
 * with a colour and alpha passed in. The overflow button is found by appcompat's content
 * description and tinted with this object's overflow colour and alpha. Every tint goes through
 * style, which mutates the drawable before changing it.
 */
package app.session;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Tints a toolbar menu: the item icons with one colour and alpha, the overflow ("more options")
 * button with another. MenuUpdateTask does the work once the toolbar is laid out.
 */
public class ManagerBase {
    public Menu menu;
    public ViewGroup rootView;
    /**
     * A null colour or alpha makes style leave that property as it is.
     */
    public Integer itemColor;
    public Integer itemAlpha;
    public Integer overflowColor;
    public Integer overflowAlpha;
    public ImageView overflowView;

    /** Items without an icon have nothing to tint. */
    public static boolean isSkipped(MenuItem item) {
        return item.getIcon() == null;
    }

    /**
     * Puts the tinted drawable back on the item. Items without an icon return unchanged, so
     * callers need not check isSkipped first.
     */
    public static void styleItem(MenuItem item, Integer color, Integer alpha) {
        Drawable icon = item.getIcon();
        if (icon == null) {
            return;
        }
        item.setIcon(style(icon, color, alpha));
    }

    /** The toolbar's overflow button, found by its content description; null when absent. */
    public static ImageView findOverflowView(Activity activity, ViewGroup rootView) {
        if (rootView == null) {
            return null;
        }
        ArrayList<View> found = new ArrayList<>();
        // The description is appcompat's own string, so the lookup follows the device language.
        // The first ImageView among the matches wins, and no match gives null.
        String description = activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description);
        rootView.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            if (view instanceof ImageView) {
                return (ImageView) view;
            }
        }
        return null;
    }

    public void styleOverflowView(ImageView view) {
        if (view == null || view.getDrawable() == null) {
            return;
        }
        // Uses this instance's overflow fields, unlike styleItem, which takes its tint as
        // arguments.
        view.setImageDrawable(style(view.getDrawable(), overflowColor, overflowAlpha));
    }

    public static Drawable style(Drawable drawable, Integer color, Integer alpha) {
        // mutate gives the drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable styled = drawable.mutate();
        if (color != null) {
            // SRC_IN keeps the icon's shape and replaces its colours with the tint.
            styled.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (alpha != null) {
            // Alpha runs from 0 (transparent) to 255 (opaque).
            styled.setAlpha(alpha);
        }
        return styled;
    }
}
