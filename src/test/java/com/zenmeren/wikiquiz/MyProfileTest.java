/*
 * Logs in and opens the profile from the menu image, then checks the name, points and level shown.
 * It edits the name, checks that an empty username disables Save, and saves. openMyProfile either
 * logs in first or starts from a menu already shown.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.core2.ViewIds;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.profile.ProfileActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** My profile, opened from the menu's profile image: the stand-in's figures, an edit saved, an empty nickname refused. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyProfileTest {

    static ProfileActivity openMyProfile(AppDriver driver) {
        return openMyProfile(driver, LoginJobsTest.logInAsAna(driver));
    }

    static ProfileActivity openMyProfile(AppDriver driver, MenuActivity menu) {
        menu.findViewById(ViewIds.img_menu_profile).performClick();
        ProfileActivity profile = driver.reach(ProfileActivity.class, 30000);
        // The profile loads asynchronously. Once profileUser is set and the points text is filled,
        // the figures are bound.
        driver.runUntil(() -> profile.profileUser != null && profile.pointsText.getText().length() > 0, 30000);
        return profile;
    }

    @Test
    public void myProfileShowsMyFiguresAndSavesAnEdit() {
        AppDriver driver = new AppDriver();
        ProfileActivity profile = openMyProfile(driver);
        List<String> texts = AppDriver.texts(profile);
        assertTrue(texts.toString(), texts.contains("Ana García"));
        assertTrue(texts.toString(), texts.contains("340"));
        assertTrue(texts.toString(), texts.contains("Curioso"));

        profile.editProfileButton.performClick();
        assertEquals(View.VISIBLE, profile.editContainer.getVisibility());
        // The form takes the profile's place on the screen: its fields and "Save" are drawn there.
        assertTrue(driver.runUntil(() -> profile.saveEditButton.isShown() && profile.saveEditButton.getHeight() > 0, 5000));
        profile.nameEdit.setText("Anabel");
        // Without a username "Save" is greyed and takes no tap.
        profile.usernameEdit.setText("");
        // No wait comes before this check, so Save must be disabled as soon as the text changes.
        assertFalse(profile.saveEditButton.isClickable());

        profile.usernameEdit.setText("ana");
        profile.saveEditButton.performClick();
        // The full name joins the new first name with the unchanged last name, giving Anabel
        // García once the save reply is shown.
        driver.runUntil(() -> "Anabel García".equals(profile.fullNameText.getText().toString()), 30000);
        assertEquals(View.GONE, profile.editContainer.getVisibility());
        assertTrue(AppDriver.texts(profile).contains("Anabel García"));
    }
}
