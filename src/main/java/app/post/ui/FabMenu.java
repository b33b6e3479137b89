/*
 * Builds a floating action menu whose base button expands six labelled options, each opening a
 * creation screen or the drafts list. The constructor looks up every button, container and label
 * under rootView, then sets label text, bold typefaces and tint. It registers itself as the click
 * listener for the six containers, and gives the base button a FabToggleListener that owns the
 * open and close animations. The toggle listener reads and flips isOpen and uses handler, so both
 * are state shared between the two classes. onClick starts the chosen screen and then clicks the
 * base button in code, so the menu runs its toggle afterwards.
 */
package app.post.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.core2.AnimIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.session.FontProvider;
import app.text.StringUtils;
import common.util.AppUtils;

import com.zenmeren.wikiquiz.docs.coco.CocoContentExternalActivity;
import com.zenmeren.wikiquiz.docs.coco.CocoDocumentActivity;
import com.zenmeren.wikiquiz.docs.coco.CocoImageActivity;
import com.zenmeren.wikiquiz.docs.coco.CocoVideoActivity;
import com.zenmeren.wikiquiz.docs.coco.CreateArticleActivity;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabMenu implements View.OnClickListener {
    public View rootView;
    public View menuContainer;
    public Context context;
    /**
     * Starts false and is flipped only by FabToggleListener, once per tap on the base button.
     */
    public boolean isOpen;
    public FloatingActionButton baseFab;
    /**
     * Posts the delayed hiding of the option containers after the close animation. The no-argument
     * Handler constructor needs a Looper, so the constructor has to run on a looper thread.
     */
    public final Handler handler;

    public FabMenu(View rootView, View view, Context context){
        this.rootView = rootView;
        this.context = context;
        this.menuContainer = view;
        // Each animation is loaded once and the same instance drives every container, so all
        // options move in step.
        final Animation fromBottomAnim = AnimationUtils.loadAnimation(this.context, AnimIds.from_bottom_anim);
        final Animation toBottomAnim = AnimationUtils.loadAnimation(this.context, AnimIds.to_bottom_anim);
        final Animation rotateCloseAnim = AnimationUtils.loadAnimation(this.context, AnimIds.rotate_close_anim);
        final Animation rotateOpenAnim = AnimationUtils.loadAnimation(this.context, AnimIds.rotate_open_anim);
        // No findViewById result is null-checked, so the layout under rootView must contain every
        // one of these ids or the setter calls below throw.
        baseFab = this.rootView.findViewById(ViewIds.fabBase);
        FloatingActionButton draftFab = this.rootView.findViewById(ViewIds.fab_draft);
        FloatingActionButton articleFab = this.rootView.findViewById(ViewIds.fab_article);
        FloatingActionButton cameraFab = this.rootView.findViewById(ViewIds.fab_camera);
        FloatingActionButton galleryFab = this.rootView.findViewById(ViewIds.fab_gallery);
        FloatingActionButton docFab = this.rootView.findViewById(ViewIds.fab_doc);
        FloatingActionButton contentExternalFab = this.rootView.findViewById(ViewIds.fab_content_external);
        final View draftContainer = this.rootView.findViewById(ViewIds.container_draft);
        final View articleContainer = this.rootView.findViewById(ViewIds.container_article);
        final View cameraContainer = this.rootView.findViewById(ViewIds.container_camera);
        final View galleryContainer = this.rootView.findViewById(ViewIds.container_gallery);
        final View docContainer = this.rootView.findViewById(ViewIds.container_doc);
        final View contentExternalContainer = this.rootView.findViewById(ViewIds.container_content_external);
        TextView tvDraft = this.rootView.findViewById(ViewIds.tv_draft);
        TextView tvArticle = this.rootView.findViewById(ViewIds.tv_article);
        TextView tvCam = this.rootView.findViewById(ViewIds.tv_camera);
        TextView tvGallery = this.rootView.findViewById(ViewIds.tv_gallery);
        TextView tvDoc = this.rootView.findViewById(ViewIds.tv_doc);
        TextView tvContentExternal = this.rootView.findViewById(ViewIds.tv_content_external);
        // Only five labels get text here; the content-external label keeps whatever text its
        // layout gives it.
        tvDraft.setText(AppUtils.getString(StringIds.TR_IR_A_BORRADORES));
        tvArticle.setText(AppUtils.getString(StringIds.TR_ARTICULO));
        tvCam.setText(AppUtils.getString(StringIds.TR_CAMARA));
        tvGallery.setText(AppUtils.getString(StringIds.TR_FOTOS_Y_VIDEO));
        tvDoc.setText(AppUtils.getString(StringIds.TR_DOCUMENTO));
        tvDraft.setTypeface(StringUtils.fontFor(StringIds.TR_EXTERNOS, tvContentExternal).bold);
        tvArticle.setTypeface(FontProvider.getInstance().bold);
        tvCam.setTypeface(FontProvider.getInstance().bold);
        tvGallery.setTypeface(FontProvider.getInstance().bold);
        tvDoc.setTypeface(FontProvider.getInstance().bold);
        tvContentExternal.setTypeface(FontProvider.getInstance().bold);
        baseFab.setBackgroundTintList(AppUtils.getTintList());
        galleryFab.setBackgroundTintList(AppUtils.getTintList());
        docFab.setBackgroundTintList(AppUtils.getTintList());
        cameraFab.setBackgroundTintList(AppUtils.getTintList());
        articleFab.setBackgroundTintList(AppUtils.getTintList());
        draftFab.setBackgroundTintList(AppUtils.getTintList());
        contentExternalFab.setBackgroundTintList(AppUtils.getTintList());
        // All six containers route to this object's onClick, which tells them apart by view id.
        galleryContainer.setOnClickListener(this);
        docContainer.setOnClickListener(this);
        cameraContainer.setOnClickListener(this);
        articleContainer.setOnClickListener(this);
        draftContainer.setOnClickListener(this);
        contentExternalContainer.setOnClickListener(this);
        galleryContainer.setClickable(true);
        docContainer.setClickable(true);
        cameraContainer.setClickable(true);
        articleContainer.setClickable(true);
        draftContainer.setClickable(true);
        contentExternalContainer.setClickable(true);
        baseFab.setClickable(true);
        // This shows only rootView; the individual containers' visibility is left to
        // FabToggleListener.
        this.rootView.setVisibility(View.VISIBLE);
        // The animations must be passed in the order the listener's constructor declares them.
        // Swapping two of the same type would swap the open and close effects without any error.
        baseFab.setOnClickListener(new FabToggleListener(this, rotateCloseAnim, galleryContainer, toBottomAnim, docContainer, cameraContainer, articleContainer,draftContainer ,contentExternalContainer,rotateOpenAnim, fromBottomAnim) );
        // Assigning handler last is enough, because the toggle listener only reads it on a click,
        // after construction has finished.
        handler = new Handler();
    }

    @Override
    public void onClick(final View view) {
        // Dispatch goes by the clicked container's id. An id that matches none of the branches
        // still reaches the toggle call at the end.
        if(view.getId() == ViewIds.container_article) {
            // Each create launch in this method passes TYPE_CREATE and a null item.
            CreateArticleActivity.launch(context, "TYPE_CREATE", null);
        } else if (view.getId() == ViewIds.container_camera || view.getId() == ViewIds.container_gallery) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle(AppUtils.getString(StringIds.TR_SELECCIONA_CONTENIDO));
            final String types[] = { AppUtils.getString(StringIds.TR_SUBIR_UNA_FOTO), AppUtils.getString(StringIds.TR_SUBIR_UN_VIDEO)};
            // Passing -1 as the checked item shows the list with nothing preselected, so a choice
            // is made only by tapping.
            b.setSingleChoiceItems(types, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 is the photo entry of types; any other index, and only 1 exists,
                    // starts the video screen. Example: tapping the video entry after the gallery
                    // container starts CocoVideoActivity with gallery.
                    if (which == 0) {
                        CocoImageActivity.start(context, view.getId() == ViewIds.container_camera ? "camera" : "gallery", null, "TYPE_CREATE");
                    } else {
                        CocoVideoActivity.start(context, view.getId() == ViewIds.container_camera ? "camera" : "gallery", null, "TYPE_CREATE");
                    }
                    // Single-choice items do not close an AlertDialog by themselves, so it is
                    // dismissed by hand after the launch.
                    dialog.dismiss();
                }
            });
            // show returns immediately, so the menu toggle below runs while the dialog is still
            // open.
            b.show();
        } else if (view.getId() == ViewIds.container_content_external){
            CocoContentExternalActivity.launch(context, null, "TYPE_CREATE");
        } else if (view.getId() == ViewIds.container_doc){
            CocoDocumentActivity.start(context, null, "TYPE_CREATE");
        } else if (view.getId() == ViewIds.container_draft){
            FragmentContainerActivity.start(context, 20,20, -1L);
        }
        // Simulates a tap on the base button so FabToggleListener flips the menu. When an option
        // was chosen from an open menu, this closes it.
        baseFab.callOnClick();
    }
}
