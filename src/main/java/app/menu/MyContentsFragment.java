/*
 * Hosts two tabs, drafts and publications, in a view pager and fills both from the server.
 * loadContents sends PublicationsRequest(false). A successful GET_DRAFTS response refills the
 * drafts adapter and sends PublicationsRequest(true), and a successful GET_PUBLICATIONS response
 * sets DraftsFragment2's list, title and adapter. Every callback posts through uiHandler, so
 * onCreateView must create it, and both child fragments, before a response arrives. A
 * FINISHED_UPLOAD broadcast restarts the whole sequence.
 */
package app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.utils.list.MenuViewPager;
import com.google.android.material.tabs.TabLayout;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.base.BaseFragment;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.QuizSession;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.publications.PublicationsData;
import app.publications.PublicationsParser;
import app.publications.PublicationsRequest;
import app.ui.adapters.DocumentAdapter;
import app.session.FontProvider;
import app.util.AppLog;
import app.model.Column;
import app.text.StringUtils;

import java.util.ArrayList;

public class MyContentsFragment extends BaseContentsFragment implements ServiceCallback {
    /**
     * Static entry that finishedUploadReceiver uses to rerun loadContents.
     */
    public static void reload(MyContentsFragment myContentsFragment) {
        myContentsFragment.loadContents();
    }

    public final void loadContents() {
        // The failure handler and both success branches hide this indicator again. The
        // maintenance, version and unsuccessful paths do not.
        showLoading();
        sendRequest(new PublicationsRequest(false), new PublicationsParser(), this);
    }
    /**
     * Both child fragments are created in onCreateView, and the response handlers read them
     * without null checks.
     */
    public DraftsFragment draftsFragment;
    public DraftsFragment2 publicationsFragment;
    /**
     * Created in onCreateView. Each response callback posts through it, so responses must not
     * arrive before the view is created.
     */
    public Handler uiHandler;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFailure(Column error) {
        // On the UI thread, hides the spinner and shows the translated error toast with the
        // activity as context.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                MyContentsFragment.this.hideLoading();
                AppUtils.showToast((Context) MyContentsFragment.this.getActivity(), AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
            }
        });
    }
    @Override
    public void onSuccess(String path, final ServiceResponse response) {
        try {
            super.onSuccess(path, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Maintenance is checked before the version error, and both are checked before success, so
        // only one outcome is shown per response. With no host context (getContext() is null), maintenance
        // and version errors fall through to the success check.
        if (response.maintenance && getContext() != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[RankingFragment] appInMaintenance");
                    AppUtils.showMaintenance(MyContentsFragment.this.getContext());
                }
            });
        } else if (response.versionError && getContext() != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[RankingFragment] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(MyContentsFragment.this.getContext());
                }
            });
        } else if (response.success) {
            // Only these two paths are handled. A successful response for any other path changes
            // nothing, and the spinner stays visible.
            if ("GET_DRAFTS".equals(path)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyContentsFragment.this.hideLoading();
                        // The cast relies on PublicationsParser, since both requests here use it.
                        PublicationsData publicationsData = (PublicationsData) response;
                        DraftsFragment drafts = MyContentsFragment.this.draftsFragment;
                        ArrayList<Content> documents = publicationsData.contents;
                        TextView draftsTitle = drafts.draftsTitle;
                        if (draftsTitle != null) {
                            // The count fills the translated template: for example, 3 drafts put 3
                            // into its placeholder.
                            draftsTitle.setText(String.format(AppUtils.getTranslation(StringIds.TR_X_BORRADORES), Integer.valueOf(documents.size())));
                        }
                        // An empty result empties the list, as the title's count says.
                        if (drafts.draftsAdapter != null) {
                            DocumentAdapter draftsAdapter = drafts.draftsAdapter;
                            draftsAdapter.items.clear();
                            draftsAdapter.items.addAll(documents);
                            drafts.draftsAdapter.notifyDataSetChanged();
                        }
                        // drafts are loaded first; the publications are requested afterwards
                        BaseFragment fragment = MyContentsFragment.this;
                        // Shows a new spinner for the second request, since hideLoading above
                        // closed the drafts one.
                        fragment.showLoading();
                        fragment.sendRequest(new PublicationsRequest(true), new PublicationsParser(), MyContentsFragment.this);
                    }
                });
            } else if ("GET_PUBLICATIONS".equals(path)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyContentsFragment.this.hideLoading();
                        PublicationsData publicationsData = (PublicationsData) response;
                        DraftsFragment2 publications = MyContentsFragment.this.publicationsFragment;
                        ArrayList<Content> documents = publicationsData.contents;
                        // The publications fragment keeps the list itself, so its receivers search
                        // the same list that is passed to its adapter.
                        publications.documents = documents;
                        // popularTitle is bound in DraftsFragment2.onCreateView, so that
                        // fragment's view must exist before publications arrive.
                        publications.popularTitle.setText(String.format(AppUtils.getTranslation(StringIds.TR_X_PUBLICACIONES), Integer.valueOf(documents.size())));
                        publications.adapter.setItems(documents);
                        publications.adapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            // Shows the translated error toast. hideLoading is not called on this path.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast((Context) MyContentsFragment.this.getActivity(), AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
                }
            });
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates its own layout instead of calling the inherited onCreateView.
        View linearLayout = inflater.inflate(LayoutIds.fragment_my_contents, container, false);
        quizSession = QuizSession.getCurrent();
        // These colour settings style the tab bar and every custom tab view below.
        colorSettings = ColorSettings.getFirstInstance();

        IntentFilter filter = StringUtils.createFilter("FINISHED_UPLOAD");
        // Registered on every view creation and unregistered when the view is destroyed, so no
        // reload runs while the view is gone.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.finishedUploadReceiver, filter);
        uiHandler = new Handler();
        MyContentsPagerAdapter pagerAdapter = new MyContentsPagerAdapter(getFragmentManager());
        MenuViewPager viewPager = (MenuViewPager) linearLayout.findViewById(ViewIds.viewpager_my_contents);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) linearLayout.findViewById(ViewIds.tablayout_my_contents);

        // Tab order follows insertion: drafts first, publications second. Each tab title comes
        // from that fragment's getTitle().
        draftsFragment = new DraftsFragment();
        pagerAdapter.fragments.add(draftsFragment);
        publicationsFragment = new DraftsFragment2();
        pagerAdapter.fragments.add(publicationsFragment);
        // Tells the pager that the adapter now holds both fragments.
        pagerAdapter.notifyDataSetChanged();

        // Two fragments were just added, so this check always passes. setupWithViewPager creates
        // one tab per page, which getTabAt(i) in the loop below depends on.
        if (pagerAdapter.getCount() > 0) {
            tabLayout.setupWithViewPager(viewPager);
        }

        // The tab background uses the text colour and the indicator uses the icon colour. The
        // custom views below repeat this pairing.
        tabLayout.setBackgroundColor(colorSettings.getTextColor());
        tabLayout.setSelectedTabIndicatorColor(colorSettings.getIconColor());
        tabLayout.addOnTabSelectedListener(new MyContentsTabListener(this));
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // getLayoutInflater() makes one when there is no cached inflater.
            LayoutInflater tabInflater = getLayoutInflater();
            View inflate = tabInflater.inflate(LayoutIds.item_tablayout_game_doc, null);
            TextView textView = (TextView) inflate.findViewById(ViewIds.tv_item_tablayout_title);
            inflate.findViewById(ViewIds.item_tab).setBackgroundColor(colorSettings.getTextColor());
            textView.setText(pagerAdapter.getPageTitle(i));
            textView.setTypeface(FontProvider.getInstance().bold);
            textView.setTextColor(colorSettings.getIconColor());
            // Titles keep their own case instead of the tab's default all-caps.
            textView.setAllCaps(false);
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(inflate);
        }

        // Runs last, once uiHandler and both child fragments exist, since the response handlers
        // use them.
        loadContents();

        return linearLayout;
    }


    /**
     * Reported to the inherited fragment, although onCreateView here inflates the same layout
     * itself.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_my_contents;
    }
    @Override
    public String getTitle() {
        return AppUtils.getTranslation(StringIds.TR_MIS_CONTENIDOS);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.finishedUploadReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered again here. LocalBroadcastManager ignores a receiver that is no longer
        // registered.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.finishedUploadReceiver);
    }
    /**
     * Any finished upload reloads both lists, starting again from the first request.
     */
    public BroadcastReceiver finishedUploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyContentsFragment.reload(MyContentsFragment.this);
        }
    };
}
