/*
 * Shows a bottom-anchored dialog that cannot be dismissed and makes the user pick a country from a
 * spinner before continuing. The given code-to-name map is copied into a sorted map with a
 * placeholder under key "-1", and the spinner lists the names in key order. The continue button
 * fires the inherited confirm callback only for a non-placeholder choice. getSelectedCountry then
 * maps the spinner position back to its key.
 */
package app.menu;

import android.content.Context;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.dialog2.BaseDialog;
import app.model2.ColorSettings;
import app.session.FontProvider;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class CountrySelectDialog extends BaseDialog {

    public TreeMap<String, String> countries;
    public Spinner countrySpinner;

    public CountrySelectDialog(Context context, HashMap<String, String> countriesList) {
        super(context, null, Gravity.BOTTOM, true);

        dialog.setCancelable(false);

        TextView title = (TextView) contentView.findViewById(ViewIds.tv_title);
        TextView label = (TextView) contentView.findViewById(ViewIds.tv_select_country);
        Button confirm = (Button) contentView.findViewById(ViewIds.bt_continue);

        title.setTypeface(FontProvider.getInstance().black);
        label.setTypeface(FontProvider.getInstance().regular);
        confirm.setTypeface(FontProvider.getInstance().bold);

        title.setText(AppUtils.getString(StringIds.TR_SELECCIONA_PAIS));
        label.setText(AppUtils.getString(StringIds.TR_SELECCIONA_PAIS_ANTES_DE_ACCEDER));
        confirm.setText(AppUtils.getString(StringIds.TR_CONTINUAR));

        // TreeMap keeps keys in ascending string order. The spinner labels (values) and
        // getSelectedCountry (keys) walk that same order, so spinner position i maps to the i-th
        // key.
        countries = new TreeMap<>();
        // The confirm check treats position 0 as this placeholder. That holds while "-1" sorts
        // before every country key, since '-' orders before digits and letters in String
        // comparison.
        countries.put("-1", AppUtils.getString(StringIds.TR_SELECCIONA_PAIS));
        // A country key equal to "-1" would overwrite the placeholder text.
        countries.putAll(countriesList);
        countrySpinner = (Spinner) contentView.findViewById(ViewIds.content_bs_spinner);

        // Set data to spinner
        if (countriesList.size() > 0) {
            // With an empty input map no adapter is set, so getSelectedItem() returns null and the
            // continue button does nothing.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_item, new ArrayList<>(this.countries.values()));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(adapter);
        }

        confirm.setTextColor(ColorSettings.getFirstInstance().getIconColor());
        confirm.setBackground(AppUtils.createBackground(ColorSettings.getFirstInstance().getTextColor(), 5, 300));

        confirm.setOnClickListener(v -> {
            if (countrySpinner.getSelectedItem() != null) {
                // Position 0 is the placeholder, so pressing continue without choosing a country
                // is ignored. The inherited callbacks field is null-checked because it may be
                // unset.
                if (callbacks != null && countrySpinner.getSelectedItemPosition() != 0) {
                    callbacks.onConfirm();
                }
            }
        });

        // Set enter and exit animations
        if (this.dialog.getWindow() != null) {
            this.dialog.getWindow().getAttributes().windowAnimations = Styles.SlidingDialogAnimationBottom;
        }
        // Together with setCancelable(false), this blocks dismissal by an outside touch and by the
        // back key.
        this.dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_select_country;
    }

    public String getSelectedCountry() {
        // Precondition: a real selection exists. With no adapter the position is -1, and get(-1)
        // throws IndexOutOfBoundsException.
        return new ArrayList<>(countries.keySet()).get(countrySpinner.getSelectedItemPosition());
    }
}
