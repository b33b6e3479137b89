/*
 * Spinner adapter whose closed and drop-down rows show text from the subclass's getLabel instead
 * of the item's toString. The closed row reuses the platform simple item view and only overwrites
 * its text. Drop-down rows are built by hand as a padded frame holding one TextView. The owning
 * spinner is captured from a Spinner parent so that its selected row can be tinted gray. Item ids
 * come from treating each item as a Folder.
 */
package app.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.core2.ColorRes;
import app.core2.DimenIds;
import app.core2.LayoutIds;
import app.model2.Folder;
import app.session.FontProvider;

import java.util.List;

/**
 * this simple implementation of the ArrayAdapter provides dynamic text labels to be shown in the spinner item
 */
public abstract class LabelSpinnerAdapter<T> extends ArrayAdapter<T> {
    public Spinner spinner;

    public LabelSpinnerAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.setDropDownViewResource(LayoutIds.support_simple_spinner_dropdown_item);
    }

    /**
     * get the text label for the given item
     */
    public abstract String getLabel(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // INVALID_POSITION (-1) yields null instead of a row. Any other position goes to
        // ArrayAdapter, whose simple_spinner_item view is a TextView, so the label replaces the
        // text it set.
        if (position != Spinner.INVALID_POSITION) {
            view = super.getView(position, convertView, parent);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(getLabel(getItem(position)));
            }
        }
        return view;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // The stored spinner stays until another Spinner parent replaces it. It is read only for
        // the selection tint below.
        if (parent instanceof Spinner) {
            this.spinner = (Spinner)parent;
        }
        // Text and tint are set on every call, recycled rows included. The selected position gets
        // colorGray and every other row gets colour 0 (transparent), which clears a tint left by
        // earlier reuse.
        View view = convertView;
        // Only a freshly built row gets its frame, padding and text styling. A recycled
        // convertView must already have this shape, because child 0 is cast to TextView.
        if (view == null) {
            view = new FrameLayout(this.getContext());
            ((FrameLayout)view).setPadding(0, 5, 0, 5);
            ((FrameLayout)view).setBackgroundColor(0xfffafafa);
            TextView textView = new TextView(this.getContext());
            textView.setPadding(20, 7, 20, 7);
            textView.setTypeface(FontProvider.getInstance().regular);
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getContext().getResources().getDimension(DimenIds.text_14pt));
            ((FrameLayout)view).addView(textView);
        }
        ((TextView)((ViewGroup)view).getChildAt(0)).setText(this.getLabel(this.getItem(position)));
        ((ViewGroup)view).getChildAt(0).setBackgroundColor(this.spinner != null && this.spinner.getSelectedItemPosition() == position ? this.getContext().getResources().getColor(ColorRes.colorGray) : 0);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Each item is cast to Folder and its id returned. A non-Folder or null item, or an
        // out-of-range position, ends in a catch block and yields -1.
        try {
            final T item = this.getItem(position);
            Folder folder = (Folder)item;
            return folder.getId();
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            // on exception return -1
            exception.printStackTrace();
        }
        return -1;
    }

}
