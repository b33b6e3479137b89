/*
 * Drives the profile edit flow from start to end. It opens the user's profile, enters edit mode,
 * opens the avatar picker and taps the first catalogue avatar. It then passes the picker's result
 * code and intent to the profile's onActivityResult, saves, and waits for the saved icon URL. The
 * picker must have set RESULT_OK before that call, because the call reads both values from the
 * picker's shadow.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.core2.ViewIds;

import com.zenmeren.wikiquiz.profile.ProfileActivity;
import com.zenmeren.wikiquiz.profile.SelectAvatarImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** An avatar of the world's catalogue chosen from my profile's edit form and saved with the profile. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AvatarTest {

    @Test
    public void anAvatarChosenFromTheCatalogueIsSaved() {
        AppDriver driver = new AppDriver();
        ProfileActivity profile = MyProfileTest.openMyProfile(driver);
        profile.editProfileButton.performClick();
        // The edit image must be shown and laid out, with a height above zero, before it is
        // clicked. The assert fails the test if that does not happen in time.
        assertTrue(driver.runUntil(() -> profile.editAvatarImage.isShown() && profile.editAvatarImage.getHeight() > 0, 5000));
        profile.editAvatarImage.performClick();
        SelectAvatarImageActivity picker = driver.reach(SelectAvatarImageActivity.class, 30000);
        driver.runUntil(() -> picker.avatarList.getChildCount() > 0, 10000);
        // Taps the avatar image in the first bound row of the picker's list.
        picker.avatarList.getChildAt(0).findViewById(ViewIds.img_item_avatar_1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The host hands the picker's result back to the profile, which asked for it with code 1111.
        profile.onActivityResult(1111, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        profile.saveEditButton.performClick();
        String chosen = "https://localhost:8443/files/0/avatar_zorro.png";
        // This wait's result is not checked. The assertEquals after it fails, showing both URLs,
        // if the saved icon never matches.
        driver.runUntil(() -> chosen.equals(profile.profileUser.getIcon()), 30000);
        assertEquals(chosen, profile.profileUser.getIcon());
    }
}
