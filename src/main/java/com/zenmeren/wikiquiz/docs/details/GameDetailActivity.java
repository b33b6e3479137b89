/*
 * Shows a document's game results: points, hit percentage and last time, plus the rank for
 * competitive games, with tabs for a ranking list and a map. start puts the document and the
 * player's GameSession into an Intent, and readIntentExtras reads that session into ownGame.
 * initViews then fills the views from gameData and ownGame. It reads ownGame without a null check,
 * so the Intent must carry DOCUMENT_OWN_GAME. The ranking fragment gets this activity as its
 * controller, and onRankLoaded stores a changed rank on ownGame and sends the updated result on.
 */
package com.zenmeren.wikiquiz.docs.details;

import androidx.fragment.app.FragmentManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.utils.list.MenuViewPager;
import com.google.android.material.tabs.TabLayout;

import app.core2.AnimIds;
import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.GameSession;
import app.model2.QuizResult2;
import app.model2.StatsRecord;
import app.model2.WorldInfo;
import app.session.FontProvider;
import app.share.link.callback.CountCallback;
import app.document.detail.DocTabsAdapter;
import app.document.detail.DocumentActivity;
import app.document.detail.MapFragment;
import app.document.detail.TabColorListener;
import app.document.detail.TopRankingFragment;

public class GameDetailActivity extends DocumentActivity implements CountCallback
{
	/**
	 * Kept as a field because onRankLoaded rewrites it after initViews.
	 */
	public TextView rankText;

	/**
	 * The player's own session, read from the Intent; its type decides whether the rank block and
	 * ranking tab appear.
	 */
	public GameSession ownGame;


	@Override
	public int getLayoutId()
	{
		return LayoutIds.activity_game_detail;
	}


	@Override
	public DocumentPath getPathSection()
	{
		return null;
	}
	

	@Override
	public View getTouchTarget()
	{
		return null;
	}


	@Override
	public int getContentViewId()
	{
		return ViewIds.activity_game_detail;
	}
	
	
	@Override
	public void refreshDocument()
	{

	}


	@Override
	public void onPathItemLoaded()
	{
	}


	@Override
	public void initViews()
	{
		super.initViews();

		ScrollView sv = findViewById(ViewIds.sv);
		TextView hitsText = findViewById(ViewIds.tv_points);
		hitsText.setTypeface(FontProvider.getInstance().bold);

		View resultContainer = findViewById(ViewIds.container_result);
		View pointsContainer = findViewById(ViewIds.container_points);

		TextView hitText = findViewById(ViewIds.tv_hit);
		TextView hitLabelText = findViewById(ViewIds.tv_hit_label);
		View separator = findViewById(ViewIds.separator_view);
		rankText = findViewById(ViewIds.tv_rank);
		TextView rankLabelText = findViewById(ViewIds.tv_rank_label);
		TextView timeText = findViewById(ViewIds.tv_last_time);
		TextView timeLabelText = findViewById(ViewIds.tv_last_time_label);
		View containerRank = findViewById(ViewIds.container_rank);

		hitLabelText.setText(AppUtils.translate(StringIds.TR_ACIERTOS));
		timeLabelText.setText(AppUtils.getTranslation(StringIds.TR_TIEMPO));

		hitText.setTypeface(FontProvider.getInstance().black);
		hitLabelText.setTypeface(FontProvider.getInstance().medium);
		timeText.setTypeface(FontProvider.getInstance().black);
		timeLabelText.setTypeface(FontProvider.getInstance().medium);
		rankText.setTypeface(FontProvider.getInstance().black);
		rankLabelText.setTypeface(FontProvider.getInstance().black);

		// Without saved stats the points and result blocks are hidden, and no tabs are built.
		StatsRecord savedLocalData = gameData;
		if (savedLocalData != null)
		{
			hitsText.setText(AppUtils.formatNumber(this, savedLocalData.getTotalLong()));

			// Percentage of correct answers, truncated toward zero: 7 of 9 gives 77.77…, shown as
			// "77%".
			int success = (int) (((float) savedLocalData.getCountLong() / ownGame.getTotal()) * 100);
			hitText.setText(success + "%");

			timeText.setText(savedLocalData.getLastTime());

			float ac = 0f;
			if (savedLocalData.getTotalLong() > 0)
				ac = 100 * (((float) ownGame.getTotal()) * (savedLocalData.getTotalLong()) / ownGame.getScore());

			FragmentManager fragmentManager = getSupportFragmentManager();
			long documentId = document.getId();
			DocTabsAdapter docTabsAdapter = new DocTabsAdapter(fragmentManager);

			MenuViewPager pager = findViewById(ViewIds.viewpager_game);
			pager.setAdapter(docTabsAdapter);
			TabLayout tabs = findViewById(ViewIds.tablayout_game);

			Bundle params = new Bundle();
			params.putLong("DOCUMENT_ID", document.getId());

			// Competitive games get the ranking tab first; this activity is set as its controller,
			// so onRankLoaded can receive the rank.
			if (ownGame.getType().equals("COMPETITIVE"))
			{
				TopRankingFragment fragment = new TopRankingFragment();
				fragment.setArguments(params);
				fragment.controller = this;
				docTabsAdapter.pages.add(fragment);
			}

			// The map tab is added in every case, so the adapter has at least one page.
			MapFragment fragment = new MapFragment();
			fragment.setArguments(params);
			docTabsAdapter.pages.add(fragment);

			docTabsAdapter.refresh();

			// The tabs are tied to the pager only when it has pages.
			if (docTabsAdapter.getCount() > 0)
				tabs.setupWithViewPager(pager);

			tabs.addOnTabSelectedListener(new TabColorListener(this));

			// Each tab gets a custom view; the first title starts black and the rest gray,
			// matching the first tab being selected on open.
			for (int i = 0; i < docTabsAdapter.getCount(); i++)
			{
				View view = getLayoutInflater().inflate(LayoutIds.item_tablayout_game_doc, null);
				TextView textView = view.findViewById(ViewIds.tv_item_tablayout_title);
				textView.setText(docTabsAdapter.getPageTitle(i));
				textView.setTypeface(FontProvider.getInstance().medium);
				textView.setTextColor(i == 0 ? Color.BLACK : getResources().getColor(ColorRes.colorGray));
				textView.setAllCaps(false);
				TabLayout.Tab tab = tabs.getTabAt(i);
				tab.setCustomView(view);
			}
		}
		else
		{
			pointsContainer.setVisibility(View.GONE);
			resultContainer.setVisibility(View.GONE);
		}

		// Non-competitive games hide the rank block and, when the layout has one, its separator.
		if (ownGame.getType().equals("COMPETITIVE"))
		{
			rankText.setText(String.format("%s", ownGame.getRank()));
			rankLabelText.setTextColor(theme.getHighlightColor());
		}
		else
		{
			containerRank.setVisibility(View.GONE);
			if (separator != null)
				separator.setVisibility(View.GONE);
		}

		// Posting the scroll runs it after layout, so the screen opens at the top once the tabs
		// and texts are in place.
		sv.post(new Runnable()
		{
			@Override
			public void run()
			{
				sv.scrollTo(0, 0);
			}
		});
	}


	/**
	 * The context is cast to Activity for the fade transition, so it must be one.
	 */
	public static void start(Context contexto, Content document, Folder section, DashboardTile visualMode, QuizResult2 documentGame, WorldInfo author, GameSession ownGame, String eventAdvancedView)
	{
		Intent i = new Intent(contexto, GameDetailActivity.class);
		i.putExtra("DOCUMENT", document);
		i.putExtra("IS_PATH_CONTENT", document.isDisplayed);
		i.putExtra("PATH_ITEM_ID", document.id);
		i.putExtra("HAS_KEEP_THE_LOOP", document.isShared);
		i.putExtra("SECTION_NAME", document.timestamp);
		i.putExtra("FOLDER", section);
		i.putExtra("VISUAL_MODE", visualMode);
		i.putExtra("DOCUMENT_GAME", documentGame);
		i.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
		i.putExtra("DOCUMENT_OWN_GAME", ownGame);
		i.putExtra("DOCUMENT_AUTHOR", author);

		contexto.startActivity(i);
		((Activity)contexto).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
	}


	@Override
	public void updatePointer(Content document, long idSearchData)
	{
		
	}


	@Override
	public void readIntentExtras()
	{
		super.readIntentExtras();
		
		if (getIntent() == null)
			return;

		// Without the extra, ownGame keeps its earlier value.
		if (getIntent().hasExtra("DOCUMENT_OWN_GAME"))
			ownGame = getIntent().getParcelableExtra("DOCUMENT_OWN_GAME");
	}


	@Override
	public void onRankLoaded(int rank)
	{
		// Only a changed rank is shown, stored and sent on; an equal rank does nothing. A rank of
		// 5 shows as "5º".
		if (ownGame.getRank() != rank)
		{
			rankText.setText(String.format("%sº", rank));
			Integer rankValue = rank;
			ownGame.values.put(ownGame.columns.rank, rankValue);

			Bundle bundle = new Bundle();
			Intent intentLast = new Intent();
			intentLast.putExtras(bundle);

			// The updated session and the saved stats are sent with the document id through
			// sendGameResult.
			bundle.putParcelable("DOCUMENT_OWN", ownGame);
			bundle.putParcelable("DOC_GAME", gameData);
			AppUtils.sendGameResult(this, bundle, document.getId());
		}
	}
}
