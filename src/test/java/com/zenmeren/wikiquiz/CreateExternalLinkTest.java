/*
 * Holds the create-flow helpers the other document tests reuse, plus one end-to-end test for an
 * external link. chooseCreate opens the floating create menu and clicks an option, and
 * returnResult hands a child activity's result to the parent that started it. pickTags clicks tag
 * chips once they are drawn, and publish drives the publish button through its two clicks. The
 * test chains these, picks a suggested cover image, and then follows the reward screen and my
 * publications to check the stored link, its details panel, and that list updates run on the main
 * thread.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.document.detail.DocDetailsSheet;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenmeren.wikiquiz.contentexternal.AddContentExternalActivity;
import com.zenmeren.wikiquiz.docs.coco.CocoContentExternalActivity;
import com.zenmeren.wikiquiz.docs.coco.CreateDocAnimationActivity;
import com.zenmeren.wikiquiz.docs.details.ContentExternalDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the documents tab's create menu, an external link is previewed, offered the world's tags, given a suggested image
 * as its cover and published: the stand-in stores it, and the reward screen closes by itself.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CreateExternalLinkTest {

    /** Opens the documents tab's create menu and clicks the option of that container id. */
    static void chooseCreate(AppDriver app, MenuActivity menu, int container) {
        // The fab may not exist or be visible yet when the tab opens, so both are polled before
        // the click.
        app.runUntil(() -> menu.findViewById(R.id.fabBase) != null && menu.findViewById(R.id.fabBase).isShown(), 20000);
        menu.findViewById(R.id.fabBase).performClick();
        // A condition that never holds simply runs the loopers for half a second, letting the menu
        // finish opening before the option is clicked.
        app.runUntil(() -> false, 500);
        menu.findViewById(container).performClick();
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        // Uses the intent the parent passed to startActivityForResult so that the result answers
        // that same request. It must be called after the child has set its result.
        Intent asked = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Publishes the create form now: the publish button opens the program area, where it publishes. */
    static void publish(AppDriver app, app.content.create.CreateContentView form) {
        // The content spinner must have a selected item before the publish button is used.
        app.runUntil(() -> form.contentSpinner.getSelectedItem() != null, 20000);
        form.publishButton1.performClick();
        // The first click moves the button into its program step, which it marks with the
        // start_upload tag. The second click, made only once that tag shows, does the publishing.
        app.runUntil(() -> "start_upload".equals(form.publishButton1.getTag()), 10000);
        form.publishButton1.performClick();
    }

    /** The tag chip of that name, if the tag list draws it on the screen. */
    static View chip(View tags, String name) {
        View chip = CreatePhotoTest.withText(tags, name);
        // A chip counts only if part of it is on screen. A chip that exists in the tree but is
        // scrolled away or clipped gives null, and callers keep waiting.
        return chip != null && chip.getGlobalVisibleRect(new Rect()) ? chip : null;
    }

    /** Picks the form's tag chips of those names, once they are drawn. */
    static void pickTags(AppDriver app, app.content.create.CreateContentView form, String... names) {
        for (String name : names) {
            // If the chip never shows, the failure message names it along with the tags the
            // adapter holds.
            assertTrue(name + " of " + form.tagsAdapter.tags, app.runUntil(() -> chip(form.tagList, name) != null, 10000));
            // The chip is looked up again because the wait above returns only a boolean, not the
            // view.
            chip(form.tagList, name).performClick();
        }
    }

    @Test
    public void externalLinkIsPublished() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        chooseCreate(app, menu, R.id.container_content_external);
        CocoContentExternalActivity coco = app.reach(CocoContentExternalActivity.class, 10000);
        AddContentExternalActivity add = (AddContentExternalActivity) app.next(10000);
        add.urlInput.setText("https://www.youtube.com/watch?v=abc123");
        // Sending the done action runs the url through the screen as the keyboard would; the save
        // button is then awaited until enabled.
        add.urlInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        app.runUntil(() -> add.saveButton.isEnabled(), 10000);
        add.saveButton.performClick();
        // The coco screen started the add screen for a result, so that result is handed back by
        // hand before the form is used.
        returnResult(coco, add);
        app.content.create.CreateContentView form = coco.helper.sheet;
        // The form's tag chips show the world's tags by name; the ones picked are stored with the link.
        pickTags(app, form, "arte", "ayuda");
        // The random icon opens the suggested images; the one picked becomes the cover, published with the link.
        form.randomIcon.performClick();
        assertTrue(app.runUntil(() -> form.mediaPicker.randomImagesDialog != null && form.mediaPicker.randomImagesDialog.dialog.isShowing()
                && form.mediaPicker.randomImagesDialog.contentView.findViewById(R.id.iv_external_asset_image) != null, 10000));
        form.mediaPicker.randomImagesDialog.contentView.findViewById(R.id.iv_external_asset_image).performClick();
        // imageUrlValue is set and the dialog closed once an image is picked. The value is reused
        // below to match the stored icon.
        assertTrue(app.runUntil(() -> form.imageUrlValue != null && !form.mediaPicker.randomImagesDialog.dialog.isShowing(), 10000));
        publish(app, form);
        // The stored document must hold the picked image as its icon, followed directly by the two
        // tags in the order they were picked.
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("watch?v=abc123")
                && StandInRunner.server.documents().contains("\"icon\":\"" + form.imageUrlValue + "\",\"tags\":\"arte,ayuda\""), 20000));
        // The reward screen shows its animation as a GIF and closes by itself once its timer and the GIF have run, back on the menu.
        CreateDocAnimationActivity reward = app.reach(CreateDocAnimationActivity.class, 10000);
        assertTrue(app.runUntil(() -> ShadowDialog.getShownDialogs().stream().map(d -> d.findViewById(R.id.gif_complete_document_animation_dialog))
                .anyMatch(v -> v != null && ((ImageView) v).getDrawable() instanceof GifDrawable), 5000));
        // The wait allows up to 15 seconds, since the reward screen closes only after both its
        // timer and the GIF have run.
        assertTrue(app.runUntil(reward::isFinishing, 15000));
        // The coco screen finishes along with it, while the menu stays open as the screen the flow
        // returns to.
        assertTrue(coco.isFinishing() && !menu.isFinishing());
        // Opened from my publications, its details panel draws its name and a chip for each of its tags.
        app.menu.DraftsFragment2 publications = EditExternalLinkTest.openPublications(app, menu).publicationsFragment;
        RecyclerView list = publications.recyclerView;
        // Exactly one row is expected: the link just published.
        assertTrue(app.runUntil(() -> list.getChildCount() == 1, 20000));
        // Its completion, which the socket tells, updates the list on the main thread.
        List<Boolean> onMainThread = new ArrayList<>();
        // Registered before the document is opened, so it records the changes that the socket's
        // completion brings. Each entry records whether onChanged ran on the main looper.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        list.getChildAt(0).findViewById(R.id.item_document).performClick();
        DocDetailsSheet panel = app.reach(ContentExternalDetailActivity.class, 10000).documentViewHelper.detailsPanel;
        assertTrue(app.runUntil(() -> panel.infoFragment != null && panel.infoFragment.nameView != null
                && panel.infoFragment.nameView.getHeight() > 0, 10000));
        // Expanding the sheet lays the tag list out on screen, which chip requires before it will
        // find a chip.
        panel.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        RecyclerView tags = panel.infoFragment.getView().findViewById(R.id.tag_list_folder);
        assertTrue(app.runUntil(() -> chip(tags, "arte") != null && chip(tags, "ayuda") != null, 10000));
        // documentDialog appearing marks the completion reaching the list. By then the observer
        // must have fired at least once, and never off the main thread.
        assertTrue(app.runUntil(() -> publications.documentDialog != null, 20000));
        assertTrue(onMainThread.toString(), !onMainThread.isEmpty() && !onMainThread.contains(false));
    }
}
