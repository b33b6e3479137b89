/*
 * Hosts a stack of DocumentFragment screens, one per folder of the documentation tree, and keeps
 * them in step with the server and with local broadcasts. onCreateView registers the receivers,
 * schedules the renew alarm when the host is MenuActivity, and requests the tree. onSuccess stores
 * the tree in Folder.root and rootFolder, then pushes the first screen or, on later loads,
 * rebuilds or rebinds the stack depending on the stored documentation version. navigateToFolder
 * and handleBack push and pop screens, keeping fragmentStack aligned with the child back stack and
 * currentFolder on the top screen's folder. Receivers patch documents inside rootFolder in place,
 * and refreshLater redraws the top screen.
 */
package app.document.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.docs.RenewDocumentationService;
import com.zenmeren.wikiquiz.docs.coco.CreateDocAnimationActivity;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import app.util.AppLog;
import app.model.Column;
import app.core2.QuizPreferences;
import com.zenmeren.wikiquiz.R;
import app.api.base.BaseService;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.documentation.DocumentationParser;
import app.api.documentation.DocumentationRequest;
import app.api.documentation.DocumentationResponse;
import app.ui.addquestion.TranslatedActivity;
import app.post.ui.FabMenu;
import app.client.main.document.navigation.FolderNavigator;
import app.menu.BaseContentsFragment;
import app.menu.IndexCallback;
import app.model2.Content;
import app.model2.Content;
import app.model2.Folder;
import app.model2.QuizResult2;
import app.model2.QuizSession;
import app.model2.ShortcutItem;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DocManagerFragment extends BaseContentsFragment implements ServiceCallback, FolderNavigator {
    /**
     * False until the first DOCUMENTATION response has pushed the root screen; after that, each
     * new response checks the documentation version instead of pushing again.
     */
    public boolean initialized = false;
    /**
     * Created in onCreateView; refreshLater, onFailure, onSuccess and refreshReceiver post to it,
     * so none of them may run before the view has been created.
     */
    public Handler handler;
    /**
     * Screens pushed on the child back stack, in push order; the last entry is the visible one,
     * and after a back step its folder becomes currentFolder.
     */
    public ArrayList<DocumentFragment> fragmentStack;
    /**
     * Screens built while the fragment was not added; onAttach commits them oldest first and moves
     * them into fragmentStack.
     */
    public ArrayList<DocumentFragment> pendingFragments;
    /**
     * Both are set only when the host is MenuActivity; onDestroy cancels renewIntent under the
     * same condition.
     */
    public AlarmManager alarmManager;
    public PendingIntent renewIntent;

    /**
     * Folder of the screen on top; addFolderFragment falls back to rootFolder when this is null.
     */
    public Folder currentFolder;
    /**
     * Colour handed to the next pushed screen as ARGS_TILE_PARENT_COLOR; shortcut navigation
     * passes -1.
     */
    public int tileParentColor;
    /**
     * Null means unset, and onCreateView then reads it from the current QuizSession.
     * addFolderFragment copies it into the static DocumentFragment.canEdit, so the value applies
     * to every screen.
     */
    public Boolean canEdit;
    /**
     * Version last saved in preferences, compared with the version carried by the freshly loaded
     * tree.
     */
    public int documentationVersion;

    // distinto de 0 si hay que navegar hasta una carpeta concreta
    public long folderId;

    /**
     * Top of the tree this manager shows; it may be a subtree chosen by folderId, or the only
     * subfolder of the loaded root. It is null until the first successful load, so the receivers
     * skip their work until then.
     */
    public Folder rootFolder;

    /**
     * Listens for SHOW_ANIMATION_CREATE_DOCUMENT and opens the document creation animation screen
     * with a fade transition.
     */
    public BroadcastReceiver animationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Assumes the broadcast carries extras; the five values are forwarded to the new
            // screen under the same keys.
            Bundle bundle = intent.getExtras();
            boolean isPublished = bundle.getBoolean("IS_PUBLISHED");
            String title = bundle.getString("title");
            String description = bundle.getString("DESCRIPTION");
            String doc_name = bundle.getString("DOC_NAME");
            String type = bundle.getString("TYPE");

            Intent intentQuestion = new Intent(context, CreateDocAnimationActivity.class);
            intentQuestion.putExtra("title", title);
            intentQuestion.putExtra("DESCRIPTION", description);
            intentQuestion.putExtra("DOC_NAME", doc_name);
            intentQuestion.putExtra("TYPE", type);
            intentQuestion.putExtra("IS_PUBLISHED", isPublished);

            // The cast assumes getContext() is an Activity, since the animation transition only applies
            // there.
            getContext().startActivity(intentQuestion);
            ((Activity) getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    };

    /**
     * Listens for REFRESH_DOCUMENTATION and reloads the tree 2000 ms later on the main handler.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshDocumentation();
                }
            }, 2000);
        }
    };
    /**
     * Listens for REMOVE_NEW and clears the new flag of the document with the given DOC_ID;
     * unknown ids and broadcasts that arrive before the first load are ignored.
     */
    public BroadcastReceiver clearNewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            long docId = bundle.getLong("DOC_ID");
            if (rootFolder != null) {
                Content doc = rootFolder.findDocument(docId);
                if (doc != null)
                    doc.setNew(false);
            }
        }
    };

    /**
     * Registered for UPDATE_PROGRESS: copies the download progress, size and checksum of the
     * broadcast document onto the matching document in the tree and clears its new flag.
     */
    public BroadcastReceiver documentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Content content = bundle.getParcelable("DOCUMENT");
            // A null progress counts as 0.
            int progress = (content.getProgress() == null) ? 0 : content.getProgress().intValue();

            long docId = content.getId().longValue();
            if (rootFolder != null) {
                Content doc = rootFolder.findDocument(docId);
                if (doc != null) {
                    doc.setProgress(progress);
                    doc.setSize(content.getSize());
                    doc.setChecksum(content.getChecksum());
                    doc.setNew(false);
                }
            }
        }
    };

    /**
     * Listens for IMAGE_GALLERY_SHORTCUT_ACTION; only the instance whose worldTabId equals
     * CURRENT_DOC_WORLD_TAB_ID acts on it, so fragments of other tabs ignore it.
     */
    public BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            int targetWorldTab = data.getInt("CURRENT_DOC_WORLD_TAB_ID");
            if (targetWorldTab == worldTabId) {
                ShortcutItem item = data.getParcelable("SHORTCUT");
                // The shortcut type is matched by ordinal: 1 opens a folder, 3 selects a menu
                // entry, and any other value does nothing.
                int ordinal = item.getType().ordinal();
                if (ordinal == 1) {
                    // folder args = folderId
                    Folder folder = Folder.root.findFolder(Long.parseLong(item.getArgs()));
                    navigateToFolder(folder, -1);
                } else if (ordinal == 3) {
                    // menu shortcut args = indice del menu
                    ((IndexCallback) getContext()).onIndexSelected(Integer.parseInt(item.getArgs()));
                    // The context has just been used as IndexCallback; when it is a
                    // FragmentContainerActivity, that activity is finished after the selection.
                    if (getContext() instanceof FragmentContainerActivity) {
                        ((FragmentContainerActivity) getContext()).finish();
                    }
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Commits the screens that addFolderFragment queued while the fragment was not added,
        // oldest first, with the same slide animations, and records each one in fragmentStack.
        // pendingFragments is null before the first onCreateView, which is why it is checked.
        if (pendingFragments != null) {
            while (pendingFragments.size() != 0) {
                DocumentFragment fragment = pendingFragments.remove(0);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.add(R.id.fragment_manager_container, fragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                fragmentStack.add(fragment);
            }
        }
    }

    /**
     * Registered for UPDATE_DOCUMENT: copies score, best score, attempts, stars, last played,
     * answer counts, progress, new flag and checksum from the broadcast document onto the matching
     * document in the tree.
     */
    public BroadcastReceiver updateProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ha habido cambios en los resultados de un doc concreto; hay que refrescar el doc
            Bundle bundle = intent.getExtras();
            Content content = bundle.getParcelable("DOCUMENT");
            QuizResult2 result = bundle.getParcelable("GAME");

            if (rootFolder != null) {
                Content doc = rootFolder.findDocument(content.getId().longValue());
                if (doc != null) {
                    doc.setScore(content.getScore());
                    // The results list is replaced by a one-element list holding only the
                    // broadcast QuizResult2.
                    ArrayList<QuizResult2> results = new ArrayList<QuizResult2>();
                    results.add(result);
                    doc.setResults(results);
                    doc.setBestScore(content.getBestScore());
                    doc.setAttempts(content.getAttempts());
                    doc.setStars(content.getStars());
                    doc.setLastPlayed(content.getLastPlayed());
                    doc.setCorrectAnswers(content.getCorrectAnswers());
                    doc.setTotalQuestions(content.getTotalQuestions());

                    // Size is taken from the broadcast only while the document is not downloaded,
                    // so a downloaded document keeps the size it already had.
                    if (!doc.isDownloaded()) {
                        doc.setSize(content.getSize());
                    }
                    doc.setProgress(content.getProgress());
                    doc.setNew(content.isNew());
                    doc.setChecksum(content.getChecksum());
                }
            }
        }
    };

    /**
     * After a reload with an unchanged version, rebinds each stacked screen to the matching Folder
     * object of the new tree, going down one level per call. At index 0 the first screen gets
     * rootFolder. Then the screen at index+1 is matched by id among folder's subfolders; it gets
     * that subfolder and the parent's pathKey as its colour, is refreshed, and the method
     * recurses. Example: a stack [root, A, B] binds root, finds A under root, finds B under A, and
     * stops at size 3. If a folder is not found, the walk stops there and the deeper screens keep
     * their old folders.
     */
    public final void restoreStack(Folder folder, ArrayList<DocumentFragment> stack, int index) {
        if (index == 0) {
            DocumentFragment fragment = stack.get(0);
            Folder f = rootFolder;
            int pathKey = f.pathKey();
            fragment.folder = f;
            fragment.tileParentColor = pathKey;
            fragment.setFirstLoad(false);
            fragment.refresh();
        }
        if (stack.size() > (index + 1)) {
            for (Folder f : folder.getSubfolders()) {
                // Screens whose folder or folder id is null never match.
                if ((stack.get(index + 1).folder != null) && (stack.get(index + 1).folder.getId() != null) &&
                        f.getId().equals(stack.get(index + 1).folder.getId())) {
                    DocumentFragment fragment = stack.get(index + 1);

                    int pathKey = folder.pathKey();
                    fragment.folder = f;
                    fragment.tileParentColor = pathKey;
                    fragment.setFirstLoad(false);
                    fragment.refresh();

                    restoreStack(f, stack, index + 1);
                    // Only the first matching subfolder is followed.
                    return;
                }
            }
        }
    }

    /**
     * Removes all six local receivers registered in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(documentUpdateReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateProgressReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(clearNewReceiver);

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shortcutReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(animationReceiver);

        // Cancels the renew alarm only under the same MenuActivity condition that scheduled it.
        if (alarmManager != null && getContext() instanceof MenuActivity) {
            alarmManager.cancel(renewIntent);
        }
    }

    @Override
    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doc_manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The upload menu is built only when a session exists and allows uploading documents.
        if (QuizSession.getCurrent() != null && QuizSession.getCurrent().canUploadDocuments()) {
            View v = this.rootView;
            View fabLayout = v.findViewById(R.id.container_fab_upload_documentation);
            View fabBGLayout = v.findViewById(R.id.fragment_doc_bg_view);
            // set actual fab menu
            new FabMenu(fabLayout, fabBGLayout, getContext());
        }

        // Keeps any value given earlier through setCanEdit; otherwise reads it from the session,
        // which must exist at this point.
        if (canEdit == null) {
            QuizSession session = QuizSession.getCurrent();
            canEdit = (Boolean) session.values.get(session.columns.canEdit);
        }

        // A FOLDER_ID of 0, or no arguments at all, leaves folderId at 0, meaning there is no
        // target folder.
        if (getArguments() != null && getArguments().getLong("FOLDER_ID") != 0) {
            folderId = getArguments().getLong("FOLDER_ID");
        }

        // Each receiver is unregistered before it is registered, so a view recreated during the
        // fragment's life does not register it a second time and receive each broadcast twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateProgressReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(documentUpdateReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(clearNewReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shortcutReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(animationReceiver);
        // UPDATE_DOCUMENT is delivered to updateProgressReceiver and UPDATE_PROGRESS to
        // documentUpdateReceiver.
        IntentFilter updateDocumentFilter = new IntentFilter("UPDATE_DOCUMENT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateProgressReceiver, updateDocumentFilter);
        IntentFilter updateProgressFilter = new IntentFilter("UPDATE_PROGRESS");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(documentUpdateReceiver, updateProgressFilter);
        IntentFilter removeNewFilter = new IntentFilter("REMOVE_NEW");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(clearNewReceiver, removeNewFilter);
        IntentFilter shortcutFilter = new IntentFilter("IMAGE_GALLERY_SHORTCUT_ACTION");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(shortcutReceiver, shortcutFilter);

        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {

        }
        IntentFilter refreshFilter = new IntentFilter("REFRESH_DOCUMENTATION");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, refreshFilter);
        IntentFilter animationFilter = new IntentFilter("SHOW_ANIMATION_CREATE_DOCUMENT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(animationReceiver, animationFilter);

        // Gray unless colour settings exist; in that case their text colour tints the progress
        // wheel over a transparent loading layer.
        int statusBarColor = Color.GRAY;

        if (colorSettings != null) {
            statusBarColor = colorSettings.getTextColor();
        }

        if (loadingLayout != null && progressWheel != null) {
            loadingLayout.setBackgroundColor(Color.TRANSPARENT);
            progressWheel.setBarColor(statusBarColor);
        }

        // The handler must exist before loadDocumentation runs, because its callbacks post to it.
        handler = new Handler();
        // The lists survive view recreation; only the missing ones are created.
        if (fragmentStack == null)
            fragmentStack = new ArrayList<DocumentFragment>();
        if (pendingFragments == null)
            pendingFragments = new ArrayList<DocumentFragment>();

        showContents();

        // con conexion se borra la DOCUMENTATION cacheada para pedirla de nuevo
        if (getContext() != null && AppUtils.isOnline(getContext())) {
            // A null cache is saved back as it is.
            final HashMap<String, String> cache = (QuizPreferences.getInstance()).loadResponseCache();
            if (cache != null) {
                cache.remove("DOCUMENTATION");
            }
            (QuizPreferences.getInstance()).saveResponseCache(cache);
        }

        showContents();

        loadDocumentation();

        // Set repeating renew documentation service
        if (getContext() instanceof MenuActivity) {
            Intent alarmIntent = new Intent(getContext(), RenewDocumentationService.class);
            renewIntent = PendingIntent.getService(getContext(), 0, alarmIntent, 0);

            // 3000 * 1000 ms is 3,000,000 ms, or fifty minutes, used both as the first trigger and
            // as the interval. The first trigger is an elapsed-realtime instant, so on a device
            // that has been up longer than that, the first run is due at once. ELAPSED_REALTIME
            // does not wake a sleeping device.
            alarmManager = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
            // set renew task every 50 min
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 3000 * 1000, 3000 * 1000, renewIntent);
        }

        return rootView;
    }

    /**
     * Sends SELECTED_FOLDER with the current folder id and whether the folder is a leaf, meaning
     * its subfolder list is null or empty. currentFolder and its id must be non-null, since the id
     * is unboxed into the bundle.
     */
    public final void broadcastFolderSelected() {
        // notify which folder is now current
        int numChildren = (currentFolder.getSubfolders() == null)?0:currentFolder.getSubfolders().size();
        boolean isLeaf = (numChildren == 0);
        Long folderId = currentFolder.getId();

        Intent broadcast = new Intent("SELECTED_FOLDER");

        Bundle data = new Bundle();
        data.putBoolean("IS_LEAF_NODE", isLeaf);
        data.putLong("SELECTED_FOLDER_ID", folderId);
        broadcast.putExtras(data);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcast);
    }

    /**
     * A null target, such as a shortcut folder id that is not in the tree, only shows a message;
     * so does the folder already shown, compared by id. Otherwise the folder becomes current, a
     * screen is pushed and the selection is broadcast.
     */
    @Override
    public void navigateToFolder(final Folder newFolderToPush, int parentColor) {
        if (newFolderToPush == null) {
            AppUtils.showMessage(getContext(), AppUtils.getTranslation(
                    R.string.TR_CARPETA_NO_ACCESIBLE
            ));
        } else if (currentFolder.getId().equals(newFolderToPush.getId())) {
            AppUtils.showMessage(getContext(), AppUtils.getTranslation(
                    R.string.TR_CARPETA_ACTUAL
            ));
        } else {
            currentFolder = newFolderToPush;
            tileParentColor = parentColor;

            addFolderFragment();
            broadcastFolderSelected();
        }
    }

    /**
     * Always pops the child back stack; with pop true it also drops the top of fragmentStack and
     * makes the new top's folder current. onBackPressed calls it only with more than one screen
     * stacked, so a new top exists.
     */
    @Override
    public void handleBack(boolean pop) {
        getChildFragmentManager().popBackStack();
        if (pop && fragmentStack.size() >= 1) {
            fragmentStack.remove(fragmentStack.size() - 1);

            try {
                currentFolder = fragmentStack.get(fragmentStack.size() - 1).folder;
                broadcastFolderSelected();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    // apila un fragment para la carpeta actual
    public final void addFolderFragment() {
        // With no current folder, starts from rootFolder and uses its own pathKey as the colour;
        // rootFolder must already be loaded.
        if (currentFolder == null) {
            currentFolder = rootFolder;
            tileParentColor = currentFolder.pathKey();
        }

        Folder folder = currentFolder;
        boolean isRootFolder = currentFolder.getId().equals(rootFolder.getId());

        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARGS_FOLDER", folder);
        // Uses the folder's first visual mode, so that list must not be empty.
        args.putParcelable("ARGS_VISUAL_MODE", (Parcelable) folder.getVisualModes().get(0));
        args.putBoolean("ARGS_IS_ROOT_FOLDER", isRootFolder);
        args.putInt("ARGS_TILE_PARENT_COLOR", tileParentColor);
        args.putInt("WORLD_TAB_ID", worldTabId);
        fragment.setArguments(args);
        // Static field, so every DocumentFragment sees the latest canEdit.
        DocumentFragment.canEdit = canEdit;

        // Screens call back into this manager through shareView.
        fragment.shareView = this;

        ArrayList<DocumentFragment> addHere = null;

        // Only an added fragment commits to its child manager; otherwise the screen is queued and
        // onAttach commits it later.
        if(isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.add(R.id.fragment_manager_container, fragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the push happen even after state has been saved, but
            // the transaction is not kept if that state is restored.
            transaction.commitAllowingStateLoss();
            addHere = fragmentStack;
        } else {
            addHere = pendingFragments;
        }

        addHere.add(fragment);
        // Posted rather than run at once, so the refresh happens after the current call returns.
        refreshLater();
    }

    // refresca el ultimo fragment de la pila y esta vista
    public final void refreshLater() {
        // A zero delay still defers the work to a later pass of the main looper; the top screen is
        // refreshed if there is one, then the contents of this view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragmentStack != null && fragmentStack.size() > 0 && fragmentStack.get(fragmentStack.size() - 1) != null)
                    fragmentStack.get(fragmentStack.size() - 1).refresh();
                refreshContents();
            }
        }, 0);
    }

    @Override
    public void onFailure(Column message) {
        // Posts refreshLater, which posts again, so the redraw runs two looper passes later; no
        // error is shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshLater();
            }
        });
    }

    @Override
    public String getTitle() {
        return AppUtils.getTranslation(R.string.TR_DOCUMENTACION);
    }

    @Override
    public void onSuccess(String function, ServiceResponse response) {
        // A failure in the base handling is only printed, so the rest of this method still runs.
        try {
            super.onSuccess(function, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs for every response, including maintenance, version errors and failures.
        refreshLater();

        // Maintenance is checked before a version error; either case shows its dialog and leaves
        // the tree untouched.
        if ((response != null) && (response.maintenance)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebugWithSource("[DocManagerFragment] appInMaintenance");
                    AppUtils.showMaintenanceDialog(getContext());
                }
            });
        } else if ((response != null) && (response.versionError)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebugWithValue("[DocManagerFragment] received version_error: ", Boolean.toString(response.versionError));
                    AppLog.logDebugWithValue("DocManagerFragment - RESPONSE DOCUMENTATION SERVICE", response.toString());
                    AppUtils.showVersionErrorDialog(getContext());
                }
            });
        } else if (response == null || !Boolean.TRUE.equals(response.success)) {
            // error
            return;
        } else {
            // Only DOCUMENTATION responses are handled; any other function name does nothing here.
            switch (function) {
                case "DOCUMENTATION":
                    final Folder root = ((DocumentationResponse) response).document;

                    // The full tree is published before any narrowing, so shortcuts and the
                    // version check read it from Folder.root.
                    Folder.root = root;

                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("REFRESH_DOC"));

                    rootFolder = root;

                    // Example: folderId 7 on a tree whose root id is 1 narrows rootFolder to
                    // folder 7. If that folder is missing, the host, assumed to be a
                    // FragmentContainerActivity, is finished and nothing is shown.
                    if (folderId != 0) {
                        if (rootFolder.getId() != folderId) {
                            rootFolder = rootFolder.findFolder(folderId);
                            if (rootFolder == null) {
                                // hay un folderId != 0 y no existe
                                // salgo de este manager/activity
                                ((FragmentContainerActivity) getContext()).finish();
                                return;
                            }
                        }
                    }

                    // si solo hay una subcarpeta, se muestra directamente
                    if (rootFolder.getSubfolders().size() == 1)
                        rootFolder = rootFolder.getSubfolders().get(0);

                    // By this point a root with exactly one subfolder has been replaced by that
                    // subfolder, one level only, even if that subfolder also has a single child.
                    // Screen changes then run on the handler: the first load pushes the root
                    // screen, and later loads compare versions.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!initialized) {
                                addFolderFragment();

                                initialized = true;
                            } else {
                                // The version check needs a connection and a stored version;
                                // offline, or with no stored version, the existing screens stay as
                                // they are.
                                if (getContext() != null && AppUtils.isOnline(getContext()) &&
                                    QuizPreferences.getInstance().getString("KEY_DOCUMENTATION_VERSION") != null) {
                                    // Example: a stored "12" against 13 in the new tree clears
                                    // every screen and starts again from rootFolder; equal values
                                    // keep the screens and rebind them with restoreStack.
                                    documentationVersion = Integer.parseInt(QuizPreferences.getInstance().getString("KEY_DOCUMENTATION_VERSION"));
                                    if(documentationVersion != (Integer) Folder.root.values.get(Folder.root.columns.documentationVersion)){
                                        // notificar que hay cambios en la documentacion y borrar todo el fragment
                                        AppUtils.showMessage((Context) getActivity(), AppUtils.getTranslation(R.string.TR_LA_DOCUMENTACION_HA_CAMBIADO));
                                        // borrar los fragments
                                        for(int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++){
                                            // Each pass pops one back stack entry and drops one
                                            // screen from fragmentStack.
                                            try {
                                                getChildFragmentManager().popBackStack();
                                            } catch (IllegalStateException e){
                                            }
                                            if (fragmentStack.size() >= 1) {
                                                fragmentStack.remove(fragmentStack.size() - 1);
                                            }
                                        }
                                        // volver a cargar los datos
                                        currentFolder = rootFolder;
                                        addFolderFragment();
                                    } else {
                                        // go to same selected folder
                                        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                                            // restore the folder we should be in
                                            restoreStack(rootFolder, fragmentStack, 0);
                                            // The screens now point at the new tree, and the top
                                            // screen's folder becomes current.
                                            currentFolder = fragmentStack.get(fragmentStack.size() - 1).folder;
                                        }
                                    }
                                }
                            }

                            // The new version is stored on every load, so the next load compares
                            // against it.
                            QuizPreferences.getInstance().setString("KEY_DOCUMENTATION_VERSION", Integer.toString((Integer) Folder.root.values.get(Folder.root.columns.documentationVersion)));
                            refreshLater();

                            refreshContents();

                            // Runs after Folder.root has been set, which openPendingShortcut
                            // requires.
                            openPendingShortcut();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Opens a shortcut held by the application only once Folder.root is loaded, then calls
     * clearSession.
     */
    public final void openPendingShortcut() {
        ShortcutItem shortcut = WikiQuizApplication.getInstance().getPendingShortcut();
        if (shortcut != null && Folder.root != null) {
            AppUtils.openShortcut(getContext(), shortcut, -1, true);
            ((WikiQuizApplication) TranslatedActivity.instance2).clearSession();
        }
    }

    /**
     * Runs DocumentationRequest through BaseService with DocumentationParser; the answer comes
     * back to onSuccess or onFailure on this fragment.
     */
    public final void loadDocumentation() {
        if (getContext() != null) {
            AppUtils.isOnline(getContext());
        }
        DocumentationRequest request = new DocumentationRequest();
        DocumentationParser parser = new DocumentationParser();
        new BaseService<>(parser).execute(request, this);
    }

    @Override
    public void refreshDocumentation() {
        // Online, drops the cached DOCUMENTATION response and requests the tree again; offline, it
        // only redraws the current screens.
        if (getContext() != null && AppUtils.isOnline(getContext())) {
            QuizPreferences preferences = QuizPreferences.getInstance();
            HashMap<String, String> cache = preferences.loadResponseCache();
            if (cache != null) {
                cache.remove("DOCUMENTATION");
            }
            preferences.saveResponseCache(cache);
            loadDocumentation();
        } else {
            refreshLater();
        }
    }

    /** The documentation is in place: the loading layer gives way to the folder screens. */
    public void refreshContents() {
        showContents();
    }

    /** The list mode chosen in one folder screen applies to the other screens of the stack. */
    @Override
    public void onListModeChanged(Boolean advancedMode) {
        // Returns on a null mode. Only screens that have a view and a different mode are switched
        // and filtered again with updateSearch(false).
        if (fragmentStack == null || advancedMode == null)
            return;
        for (DocumentFragment fragment : fragmentStack) {
            if (fragment.advancedMode != advancedMode && fragment.rootView != null) {
                fragment.advancedMode = advancedMode;
                fragment.updateSearch(false);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // With more than one screen, pops one and consumes the key; with only the first screen
        // left, returns false so the host handles back.
        if (fragmentStack.size() > 1) {
            handleBack(true);
            return true;
        } else
            return false;
    }

}
