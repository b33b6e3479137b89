package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenmeren.wikiquiz.login.RegistryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The stand-in checks the WSSE password digest: a wrong password keeps the user on the login screen, with the server's error. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WrongPasswordTest {

    @Test
    public void aWrongPasswordIsRefused() {
        AppDriver app = new AppDriver();
        RegistryActivity registry = LoginJobsTest.openRegistry(app);
        LoginJobsTest.logIn(registry, "ana", "wrong-password");
        assertFalse("no other screen opens", app.next(8000) != null);
        assertTrue(app.current == registry);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Usuario o contraseña incorrectos", message.getText().toString());
    }
}
