/*
 * Tries the login screen twice against StandInRunner's server: a wrong password for ana must open
 * no new screen and must show the server's message in the latest dialog, then pedro, with México
 * chosen in the country dialog, must reach the menu.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.core2.ViewIds;
import app.menu.CountrySelectDialog;

import com.zenmeren.wikiquiz.login.RegistryActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The stand-in checks the WSSE password digest: a wrong password keeps the user on the login screen, with the server's error.
 * A user whose login carries a country prefix (MX_pedro) logs in as pedro once México is chosen: the failed login is tried
 * again as COUNTRY_user.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WrongPasswordTest {

    @Test
    public void aWrongPasswordIsRefused() {
        AppDriver app = new AppDriver();
        RegistryActivity registry = LoginJobsTest.openRegistry(app);
        LoginJobsTest.logIn(registry, "ana", "wrong-password");
        // Eight seconds with no next activity is taken as the refusal; any screen that opens in
        // that time fails here.
        assertFalse("no other screen opens", app.next(8000) != null);
        assertTrue(app.current == registry);
        // The message is read from android.R.id.message, so the refusal is expected in a standard
        // alert dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Usuario o contraseña incorrectos", message.getText().toString());

        // México chosen in the country dialog, pedro's login is tried again as MX_pedro, which opens the menu.
        CountrySelectDialog countries = registry.countrySelectDialog;
        // The spinner's index is México's position among the map's values, so this relies on the
        // spinner listing the countries in that map's order.
        countries.countrySpinner.setSelection(new ArrayList<>(countries.countries.values()).indexOf("México"));
        countries.contentView.findViewById(ViewIds.bt_continue).performClick();
        assertEquals("MX", registry.selectedCountry);
        LoginJobsTest.logIn(registry, "pedro", "pedro123");
        app.reach(MenuActivity.class, 30000);
    }
}
