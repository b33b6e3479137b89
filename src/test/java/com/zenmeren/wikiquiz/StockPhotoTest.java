package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmeren.wikiquiz.docs.coco.CocoImageActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;
import com.zenmeren.wikiquiz.utils.ExternalAssetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The cover's pencil in the photo form opens the stock photos: a search there, a photo picked, and it is published as the cover. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StockPhotoTest {

    @Test
    public void searchedStockPhotoBecomesTheCover() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        CocoImageActivity coco = CreatePhotoTest.pickPhoto(app, menu, "mine.png");
        PhotoEditorActivity editor = (PhotoEditorActivity) app.next(10000);
        CreatePhotoTest.saveEdits(coco, editor);

        coco.helper.sheet.pencilIcon.performClick();
        // The pencil's dialog shows the stock photos' source as an icon a finger can hit.
        View unsplash = ShadowDialog.getLatestDialog().findViewById(R.id.iv_icon_unsplash);
        assertTrue(app.runUntil(() -> unsplash.isShown() && unsplash.getWidth() >= 48 && unsplash.getHeight() >= 48, 5000));
        unsplash.performClick();
        ExternalAssetActivity stock = (ExternalAssetActivity) app.next(10000);
        // A topic tapped after another is the only one marked: the first goes back to black text.
        assertTrue(app.runUntil(() -> stock.tagList.getChildCount() >= 2, 10000));
        stock.tagList.getChildAt(0).performClick();
        stock.tagList.getChildAt(1).performClick();
        app.runUntil(() -> false, 1000);
        TextView first = stock.tagList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag);
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        // A wider search (typed: the field searches as the typing pauses) fills a page of twelve, more than the screen holds, and reaching the list's end brings the next page.
        stock.searchField.setText("a");
        assertTrue(app.runUntil(() -> stock.photoAdapter.getItemCount() == 12, 10000));
        app.runUntil(() -> false, 1000);
        ScrollView scroll = (ScrollView) ((ViewGroup) stock.searchField.getParent().getParent()).getChildAt(1);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // A frame's draw tells the scroll's observers; Robolectric draws no frame, so the test tells them.
        java.lang.reflect.Method scrolled = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(scroll.getViewTreeObserver());
        assertTrue(app.runUntil(() -> stock.photoAdapter.getItemCount() == 13, 10000));
        assertTrue(stock.photoAdapter.items.stream().map(p -> p.id).distinct().count() == 13);
        stock.searchField.setText("hayas");
        stock.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The stand-in's library has one photo of beeches.
        assertTrue(app.runUntil(() -> stock.photoAdapter.getItemCount() == 1 && stock.photoAdapter.items.get(0).id.equals("p1"), 10000));
        app.runUntil(() -> stock.findViewById(R.id.iv_external_asset_image) != null, 5000);
        stock.findViewById(R.id.iv_external_asset_image).performClick();
        assertTrue(app.runUntil(() -> "https://localhost:8443/files/0/ext_p1.jpg".equals(coco.helper.sheet.imageUrlValue), 10000));

        coco.helper.sheet.titleInput.setText("Hayedo");
        CreateExternalLinkTest.publish(app, coco.helper.sheet);
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("\"name\":\"Hayedo\",\"type\":\"IMAGE\"")
                && StandInRunner.server.documents().contains("\"icon\":\"https://localhost:8443/files/0/ext_p1.jpg\""), 20000));
    }
}
