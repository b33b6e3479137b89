/*
 * Builds a four-option picker over an existing layout. Each option has a background, an icon, a
 * size label and a time label, held in parallel lists indexed 0 to 3. The type string picks the
 * label text: sizes with category times, difficulty names with category counts, or the session's
 * challenges after sorting. Every option starts gray and outlined. A tap goes through
 * ChallengeInfoClickListener, which reports the choice to Listener and calls highlightItem to fill
 * that option. The session must hold at least four categories, or four challenges for "SHARE".
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ChatSettings;
import app.model2.ColorSettings;
import app.model2.ListItemCategory;
import app.model2.QuizSession;
import app.session.FontProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChallengeInfoSheet
{
    // ---- Listener -------------------------------------------------------------------------------------------------------------------------------------

    public interface Listener
    {
        /**
         * Called after every selection; the returned value is ignored.
         */
        boolean shouldClose();

        /**
         * Receives a challenge id when the type is "SHARE", otherwise a category id, together with
         * the sheet's type string.
         */
        void onItemSelected(Long id, String typeSelected);
    }

    // ---- Variables ------------------------------------------------------------------------------------------------------------------------------------

    public final Listener listener;
    public ColorSettings settingsManager;
    public QuizSession session;

    /**
     * backgroundViews, iconViews, sizeLabels and timeLabels are parallel lists: index i in each is
     * the same option, in S, M, L, XL order.
     */
    public ArrayList<View> backgroundViews;
    public ArrayList<ImageView> iconViews;
    public ArrayList<TextView> sizeLabels, timeLabels;
    /**
     * Holds the list returned by session.getChallenges() after the constructor sorts it; the click
     * listener reads ids from it by position.
     */
    public ArrayList<ChatSettings> challenges;

    // ---- Constructors ---------------------------------------------------------------------------------------------------------------------------------

    public ChallengeInfoSheet(final Context context, View view, String type, Listener listener)
    {
        session = QuizSession.getCurrent();
        settingsManager = ColorSettings.getFirstInstance();
        this.listener = listener;

        challenges = session.getChallenges();
        //Ordenando lista de desafíos
        Collections.sort(challenges, new Comparator()
        {
            @Override
            public int compare(Object o2, Object o1)
            {
                ChatSettings realmObject1 = (ChatSettings) o2;
                ChatSettings realmObject2 = (ChatSettings) o1;

                // Challenges with sort order 0 go after all others, and the rest sort ascending.
                // For example, orders 3, 0, 1 end as 1, 3, 0. Every challenge needs a non-null
                // sort order.
                return (realmObject1.getSortOrder().intValue() == 0) ? 1 : (realmObject2.getSortOrder().intValue() == 0 ? -1 :
                        (realmObject1.getSortOrder().intValue() - realmObject2.getSortOrder().intValue()));
            }
        });

        backgroundViews = new ArrayList<>();
        View background_s = view.findViewById(ViewIds.view_background_s);
        View background_m = view.findViewById(ViewIds.view_background_m);
        View background_l = view.findViewById(ViewIds.view_background_l);
        View background_xL = view.findViewById(ViewIds.view_background_xL);
        backgroundViews.add(background_s);
        backgroundViews.add(background_m);
        backgroundViews.add(background_l);
        backgroundViews.add(background_xL);

        iconViews = new ArrayList<>();
        ImageView iconS = view.findViewById(ViewIds.iv_icon_s);
        iconViews.add(iconS);
        ImageView iconM = view.findViewById(ViewIds.iv_icon_m);
        iconViews.add(iconM);
        ImageView iconL = view.findViewById(ViewIds.iv_icon_l);
        iconViews.add(iconL);
        ImageView iconXL = view.findViewById(ViewIds.iv_icon_xL);
        iconViews.add(iconXL);

        sizeLabels = new ArrayList<>();
        TextView tvSizeS = view.findViewById(ViewIds.tv_bottom_sheet_size_s);
        sizeLabels.add(tvSizeS);
        tvSizeS.setTypeface(FontProvider.getInstance().italic);
        TextView tvSizeM = view.findViewById(ViewIds.tv_bottom_sheet_size_m);
        sizeLabels.add(tvSizeM);
        tvSizeM.setTypeface(FontProvider.getInstance().italic);
        TextView tvSizeL = view.findViewById(ViewIds.tv_bottom_sheet_size_l);
        sizeLabels.add(tvSizeL);
        tvSizeL.setTypeface(FontProvider.getInstance().italic);
        TextView tvSizeXL = view.findViewById(ViewIds.tv_bottom_sheet_size_xl);
        sizeLabels.add(tvSizeXL);
        tvSizeXL.setTypeface(FontProvider.getInstance().italic);

        timeLabels = new ArrayList<>();
        TextView tvTimeS = view.findViewById(ViewIds.tv_bottom_sheet_time_s);
        tvTimeS.setTypeface(FontProvider.getInstance().italic);
        timeLabels.add(tvTimeS);
        TextView tvTimeM = view.findViewById(ViewIds.tv_bottom_sheet_time_m);
        tvTimeM.setTypeface(FontProvider.getInstance().italic);
        timeLabels.add(tvTimeM);
        TextView tvTimeL = view.findViewById(ViewIds.tv_bottom_sheet_time_l);
        tvTimeL.setTypeface(FontProvider.getInstance().italic);
        timeLabels.add(tvTimeL);
        TextView tvTimeXL = view.findViewById(ViewIds.tv_bottom_sheet_time_xl);
        tvTimeXL.setTypeface(FontProvider.getInstance().italic);
        timeLabels.add(tvTimeXL);

        // The bound of 4 matches the four views added to each list. Each option starts with gray
        // content on a white bordered background and gets a listener bound to its index and the
        // sheet type.
        for (int i = 0; i < 4; i++)
        {
            View background = backgroundViews.get(i);
            final int item = i;
            backgroundViews.get(item).setBackground(AppUtils.createBorderedBackground(Color.WHITE, Color.GRAY, 2, 25));
            background.setOnClickListener(new ChallengeInfoClickListener(this, type, item));
            iconViews.get(item).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

            sizeLabels.get(item).setTextColor(Color.GRAY);
            timeLabels.get(item).setTextColor(Color.GRAY);
        }

        // Any other type leaves the labels as the layout set them, while the options stay
        // clickable.
        switch (type)
        {
            case "SIZE":
                tvSizeS.setText(AppUtils.formatName(AppUtils.getTranslation(StringIds.TR_S)).toUpperCase());
                tvSizeM.setText(AppUtils.formatName(AppUtils.getTranslation(StringIds.TR_M)).toUpperCase());
                tvSizeL.setText(AppUtils.formatName(AppUtils.getTranslation(StringIds.TR_L).toUpperCase()));
                tvSizeXL.setText(AppUtils.formatName(AppUtils.getTranslation(StringIds.TR_XL).toUpperCase()));

                // Times come from the first four session categories in list order, formatted by
                // AppUtils.formatSeconds.
                tvTimeS.setText(AppUtils.formatSeconds(((ListItemCategory) session.getCategories().get(0)).getTime()));
                tvTimeM.setText(AppUtils.formatSeconds(((ListItemCategory) session.getCategories().get(1)).getTime()));
                tvTimeL.setText(AppUtils.formatSeconds(((ListItemCategory) session.getCategories().get(2)).getTime()));
                tvTimeXL.setText(AppUtils.formatSeconds(((ListItemCategory) session.getCategories().get(3)).getTime()));

                break;
            case "DIFFICULTY":

                tvSizeS.setText(AppUtils.formatName(AppUtils.getTranslation(StringIds.TR_BASICO)));
                tvSizeM.setText(AppUtils.formatName(AppUtils.getTranslation(StringIds.TR_MEDIO)));
                tvSizeL.setText(AppUtils.formatName(AppUtils.getTranslation(StringIds.TR_DIFICIL)));
                tvSizeXL.setText(AppUtils.formatName(AppUtils.getTranslation(StringIds.TR_EXTRA)));

                // Each count passes through its decimal text to become a double for formatPoints.
                // The "%s" format then returns that formatted string unchanged.
                tvTimeS.setText(String.format(context.getResources().getConfiguration().locale, "%s",
                        AppUtils.formatPoints(context, Double.parseDouble(Long.toString(((ListItemCategory) session.getCategories().get(0)).getCount())))));
                tvTimeM.setText(String.format(context.getResources().getConfiguration().locale, "%s",
                        AppUtils.formatPoints(context, Double.parseDouble(Long.toString(((ListItemCategory) session.getCategories().get(1)).getCount())))));
                tvTimeL.setText(String.format(context.getResources().getConfiguration().locale, "%s",
                        AppUtils.formatPoints(context, Double.parseDouble(Long.toString(((ListItemCategory) session.getCategories().get(2)).getCount())))));
                tvTimeXL.setText(String.format(context.getResources().getConfiguration().locale, "%s",
                        AppUtils.formatPoints(context, Double.parseDouble(Long.toString(((ListItemCategory) session.getCategories().get(3)).getCount())))));


                break;
            case "SHARE":
                // Labels come straight from the sorted challenges, so index 0 holds the lowest
                // nonzero sort order.
                tvSizeS.setText(challenges.get(0).getSizeLabel());
                tvSizeM.setText(challenges.get(1).getSizeLabel());
                tvSizeL.setText(challenges.get(2).getSizeLabel());
                tvSizeXL.setText(challenges.get(3).getSizeLabel());

                tvTimeS.setText(challenges.get(0).getTimeLabel());
                tvTimeM.setText(challenges.get(1).getTimeLabel());
                tvTimeL.setText(challenges.get(2).getTimeLabel());
                tvTimeXL.setText(challenges.get(3).getTimeLabel());

                break;
        }
    }

    /**
     * Makes the option at item the only filled one: white icon and labels on a rounded background
     * in the theme text color. Every other option returns to the gray outlined default. An index
     * outside 0 to 3 leaves all four gray.
     */
    public void highlightItem(int item)
    {
        for (int i = 0; i < backgroundViews.size(); i++)
        {
            if (i == item)
            {
                iconViews.get(i).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                sizeLabels.get(i).setTextColor(Color.WHITE);
                timeLabels.get(i).setTextColor(Color.WHITE);
                backgroundViews.get(i).setBackground(AppUtils.createRoundedBackground(settingsManager.getTextColor(), 15, 25));
            }
            else
            {
                iconViews.get(i).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                sizeLabels.get(i).setTextColor(Color.GRAY);
                timeLabels.get(i).setTextColor(Color.GRAY);
                backgroundViews.get(i).setBackground(AppUtils.createBorderedBackground(Color.WHITE, Color.GRAY, 2, 25));
            }
        }
    }
}
