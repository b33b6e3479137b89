/*
 * Shows a path's detail as a list inside a drawer layout, driven by local broadcasts. onCreate
 * registers two receivers: one opens or closes the end drawer, the other finishes the activity.
 * Each acts only when the broadcast's PATH_ID equals the current document's path id, and onDestroy
 * unregisters both. bindPathState, after the inherited binding, puts the document alone in a first
 * section followed by the path's own sections, and hands that list to a SmartListFragment added to
 * the fragment container. launch packs the path objects into intent extras and starts the
 * activity.
 */
package com.zenmeren.wikiquiz.document_path;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core2.AnimIds;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.Folder;
import app.model2.ItemSection;
import app.model2.QuizResult2;
import app.model2.WorldInfo;
import app.smartlist.SmartListFragment;

import java.util.ArrayList;

public class PathDetailWallModeActivity extends PathDetailActivity {
    /**
     * Flips the end drawer: it closes the drawer when it is open and opens it otherwise. When
     * drawerLayout is null, nothing happens.
     */
    public BroadcastReceiver drawerToggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String pathId = extras.getString("PATH_ID");

            // Broadcasts for other paths are ignored. A missing PATH_ID gives null, which never
            // equals the path id, so that broadcast is ignored too.
            if(document.getPathId().equals(pathId)) {
                if(drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    if(drawerLayout != null) {
                        drawerLayout.openDrawer(Gravity.END);
                    }
                }
            }
        }
    }; // drawer toggle

    /**
     * Closes this screen only when the broadcast names this activity's path.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String pathId = extras.getString("PATH_ID");

            if(document.getPathId().equals(pathId)) {
                finish();
            }
        }
    }; // close this path
    public SmartListFragment listFragment;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_path_detail_wall;
    }

    @Override
    public void initViews()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register broadcast receivers
        IntentFilter intentFilterOpen = app.text.StringUtils.newIntentFilter("CLICK_INDEX");
        // drawerToggleReceiver is passed to the helper with the first filter, and the filter the
        // helper returns is then used to register finishReceiver.
        IntentFilter intentFilterClose = app.text.StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(this), drawerToggleReceiver, intentFilterOpen, "CLICK_CLOSE");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilterClose);

        // load animations
        AnimationUtils.loadAnimation(this, AnimIds.scale_down);
        AnimationUtils.loadAnimation(this, AnimIds.scale_up);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Both receivers registered in onCreate are removed here, so no callback reaches the
        // activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(drawerToggleReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * launcher
     */

    public static void launch(Context ctx, Content doc, Folder fol, DashboardTile pathDoc, QuizResult2 game, WorldInfo author, String root) {
        Intent iPathDetail = new Intent(ctx, PathDetailWallModeActivity.class);
        iPathDetail.putExtra("DOCUMENT", doc);
        iPathDetail.putExtra("FOLDER", fol);
        iPathDetail.putExtra("VISUAL_MODE", pathDoc);
        iPathDetail.putExtra("DOCUMENT_GAME", game);
        iPathDetail.putExtra("EVENT_ADVANCED_VIEW", root);
        iPathDetail.putExtra("DOCUMENT_AUTHOR", author);
        ctx.startActivity(iPathDetail);
    }

    @Override
    public int getContentViewId() {
        return ViewIds.drawer_layout;
    }

    @Override
    public void bindPathState() {
        super.bindPathState();

        // add the smart list fragment
        listFragment = new SmartListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // pass data
        Bundle extras = new Bundle();
        extras.putBoolean("IS_WALL_PATH", true);
        extras.putInt("SMART_LIST_TYPE", pathState.getSmartListType());
        // The list mode is fixed at 0, while the list type comes from the bound path state.
        extras.putInt("SMART_LIST_MODE", 0);

        ArrayList<ItemSection> d = new ArrayList<>();
        // The first section is closed and holds only the current document. Tagging the document's
        // params with PATH_WALL changes the shared document object itself, not a copy made here.
        ItemSection s = new ItemSection();
        s.setOpen(false);
        this.document.params.put(this.document.paramKeys.source, "PATH_WALL");
        s.addItem(this.document);

        d.add(s);
        // The path's sections follow the document section, so two path sections give a
        // three-section list.
        d.addAll(this.pathState.sections);

        // Arguments and data are set before the transaction is committed, so they are in place
        // before the fragment is attached.
        listFragment.setArguments(extras);
        listFragment.setData(d, this.document);

        transaction.add(ViewIds.fragment_container, listFragment);
        transaction.commit();
    }
}
