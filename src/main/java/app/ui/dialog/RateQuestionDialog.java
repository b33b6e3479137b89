/*
 * Builds a dialog for rating a question on a scale of 1 to 5. The accent color comes from
 * ColorSettings, falling back to a color resource. Five translated labels are shown under a
 * RateSuggestionsView. Choosing a rating stores it, shows the points text and enables the accept
 * button, which is disabled until then. Accepting dismisses the AlertDialog and then calls the
 * optional DismissListener. The views and the created dialog stay in public fields for the caller
 * to fill in and show.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.listener.DismissListener;
import app.model2.ColorSettings;
import app.session.FontProvider;
import d.f.d.v0.ratesuggest.RateSuggestionsView;

public class RateQuestionDialog {

    public Context context;
    public AlertDialog dialog;

    public TextView pointsView;
    public TextView averageView;
    public ProgressBar progressBar;
    public RateSuggestionsView ratingBar;
    public Button acceptButton;

    /**
     * Both are set to the chosen rating on each selection, starting at 0 and unset before the
     * first one.
     */
    public int answerCount = 0;
    public double averageRating = 0;
    public int selectedRating;
    public int userRating;
    public DismissListener listener;

    public RateQuestionDialog(Context context){
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.dialog_rate_question, null);

        ColorSettings settings = ColorSettings.getFirstInstance();
        // The resource color is the fallback, used when no ColorSettings instance exists;
        // otherwise the settings text color wins.
        int primary = this.context.getResources().getColor(ColorRes.colorTie);
        primary = settings != null ? settings.getTextColor() : primary;

        View loadingContainer = view.findViewById(ViewIds.container_progress_bar_loading);
        progressBar = view.findViewById(ViewIds.determinateBar);
        progressBar.setProgressDrawable(AppUtils.createProgressDrawable(90,
                context.getResources().getColor(ColorRes.colorTextWhiteTrans),
                Color.WHITE,
                context.getResources().getColor(ColorRes.colorError)));
        // With a maximum of 100, progress values work as percentages.
        progressBar.setMax(100);

        ViewGroup topContainer = view.findViewById(ViewIds.container_dialog_rate_question_top);
        topContainer.setBackgroundColor(primary);
        TextView titleView = view.findViewById(ViewIds.tv_dialog_rate_question_title);
        titleView.setTypeface(FontProvider.getInstance().medium);
        titleView.setText(AppUtils.getTranslation(StringIds.TR_VALORA));
        TextView subtitleView = view.findViewById(ViewIds.tv_dialog_rate_question_subtitle);
        subtitleView.setTypeface(FontProvider.getInstance().light);
        subtitleView.setText(AppUtils.getTranslation(StringIds.TR_QUE_TE_HA_PARECIDO_LA_PREGUNTA));
        averageView = view.findViewById(ViewIds.tv_dialog_rate_question_average);
        averageView.setTypeface(FontProvider.getInstance().condensedLight);

        ratingBar = new RateSuggestionsView(view.findViewById(ViewIds.view_dialog_rate_question_rate), Color.WHITE, false);
        // A selection keeps the 1 to 5 rating, lights its smile, shows the points and enables
        // accept.
        ratingBar.callback = new RateSuggestionsView.SelectionCallback() {
            @Override
            public void onSelected(int i) {
                // The callback index is zero-based, so i = 2 gives a rating of 3. Both fields
                // refer to pointsView and acceptButton, which are assigned further down; this
                // works because the callback runs only on a user selection after the constructor
                // has finished.
                answerCount = i + 1;
                selectedRating = answerCount;
                ratingBar.setRating(answerCount);
                pointsView.setVisibility(View.VISIBLE);
                acceptButton.setEnabled(true);
            }
        };

        TextView ratingSubtitle1 = view.findViewById(ViewIds.tv_dialog_rate_question_rate_1);
        // setTranslatedText fills each label with its translation, and the regular typeface is
        // taken from the value it returns.
        ratingSubtitle1.setTypeface(app.text.StringUtils.setTranslatedText(StringIds.TR_MALA, ratingSubtitle1).regular);
        TextView ratingSubtitle2 = view.findViewById(ViewIds.tv_dialog_rate_question_rate_2);
        ratingSubtitle2.setTypeface(app.text.StringUtils.setTranslatedText(StringIds.TR_REGULAR, ratingSubtitle2).regular);
        TextView ratingSubtitle3 = view.findViewById(ViewIds.tv_dialog_rate_question_rate_3);
        ratingSubtitle3.setTypeface(app.text.StringUtils.setTranslatedText(StringIds.TR_NORMAL, ratingSubtitle3).regular);
        TextView ratingSubtitle4 = view.findViewById(ViewIds.tv_dialog_rate_question_rate_4);
        ratingSubtitle4.setTypeface(app.text.StringUtils.setTranslatedText(StringIds.TR_BUENA, ratingSubtitle4).regular);
        TextView ratingSubtitle5 = view.findViewById(ViewIds.tv_dialog_rate_question_rate_5);
        ratingSubtitle5.setTypeface(app.text.StringUtils.setTranslatedText(StringIds.TR_GENIAL, ratingSubtitle5).regular);

        // All five labels share the accent color, so they match the top bar.
        ratingSubtitle1.setTextColor(primary);
        ratingSubtitle2.setTextColor(primary);
        ratingSubtitle3.setTextColor(primary);
        ratingSubtitle4.setTextColor(primary);
        ratingSubtitle5.setTextColor(primary);

        pointsView = view.findViewById(ViewIds.tv_dialog_rate_question_points);
        pointsView.setTypeface(FontProvider.getInstance().condensedRegular);
        pointsView.setTextColor(this.context.getResources().getColor(ColorRes.colorOk));
        // INVISIBLE rather than GONE keeps the space for the points text, so the layout does not
        // move when a selection shows it.
        pointsView.setVisibility(View.INVISIBLE);

        acceptButton = view.findViewById(ViewIds.btn_dialog_rate_question_accept);
        // The accent color at alpha 150 out of 255 is used for the rounded button background.
        acceptButton.setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(primary, 150), 10, 300));
        acceptButton.setEnabled(false);
        acceptButton.setTypeface(FontProvider.getInstance().medium);
        acceptButton.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the listener called afterwards; a null
                // listener only skips the notification.
                dialog.dismiss();
                if (listener != null){
                    listener.onDismiss();
                }
            }
        });

        // The dialog is only created here; showing it is left to the caller through the dialog
        // field.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.AlertDialogTheme);
        builder.setView(view);
        dialog = builder.create();
    }
}
