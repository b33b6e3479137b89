package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.core2.ViewIds;

import com.zenmeren.wikiquiz.login.RegistryActivity;
import com.zenmeren.wikiquiz.login.WorldFormActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** Choosing a world and logging in, from the launcher, against the backend's stand-in. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginJobsTest {

    static RegistryActivity openRegistry(AppDriver app) {
        app.launch();
        WorldFormActivity form = app.reach(WorldFormActivity.class, 30000);
        ((EditText) form.findViewById(ViewIds.edit_world_form_token)).setText("WIKIQUIZ");
        form.findViewById(ViewIds.btn_world_form_accept).performClick();
        return app.reach(RegistryActivity.class, 30000);
    }

    static void logIn(RegistryActivity registry, String username, String password) {
        ((EditText) registry.findViewById(ViewIds.edittext_registry_login_username)).setText(username);
        ((EditText) registry.findViewById(ViewIds.edittext_registry_password)).setText(password);
        registry.findViewById(ViewIds.btn_login).performClick();
    }

    @Test
    public void worldCodeAndPasswordOpenTheMenuWithItsTabs() {
        AppDriver app = new AppDriver();
        logIn(openRegistry(app), "ana", "ana123");
        MenuActivity menu = app.reach(MenuActivity.class, 30000);
        assertTrue(menu.tabLayout.getTabCount() > 0);
    }
}
