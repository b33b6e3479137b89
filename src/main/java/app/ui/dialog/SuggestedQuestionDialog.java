/*
 * Builds the shell of a suggested-question dialog. It inflates the layout, sets typefaces, styles
 * the progress bar out of 100 and sets the translated accept text. Unlike RateQuestionDialog, it
 * fills in no title, subtitle, question, points, average or top-bar color. It sets no selection
 * callback and does not disable the accept button. These are left to the caller through public
 * fields. Accepting dismisses the AlertDialog and then notifies the optional DismissListener.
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
import app.session.FontProvider;
import d.f.d.v0.ratesuggest.RateSuggestionsView;

public class SuggestedQuestionDialog {

    public Context context;
    public AlertDialog dialog;

    public ViewGroup topContainer;
    public ViewGroup loadingContainer;
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView subtitleView;
    public TextView questionView;
    public TextView pointsView;
    public TextView averageView;
    public RateSuggestionsView ratingBar;
    public Button acceptButton;

    public DismissListener listener;

    public SuggestedQuestionDialog(Context context){
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.dialog_suggested_question, null);

        // Both containers are kept in fields so the caller can recolor the top bar and switch the
        // loading area.
        topContainer = view.findViewById(ViewIds.container_dialog_suggested_question_top);
        loadingContainer = view.findViewById(ViewIds.container_progress_bar_loading);
        progressBar = view.findViewById(ViewIds.determinateBar);
        progressBar.setProgressDrawable(AppUtils.createProgressDrawable(90,
                context.getResources().getColor(ColorRes.colorTextWhiteTrans), Color.WHITE,
                context.getResources().getColor(ColorRes.colorError)));
        progressBar.setMax(100);
        titleView = view.findViewById(ViewIds.tv_dialog_suggested_question_title);
        titleView.setTypeface(FontProvider.getInstance().medium);
        subtitleView = view.findViewById(ViewIds.tv_dialog_suggested_question_subtitle);
        subtitleView.setTypeface(FontProvider.getInstance().light);
        averageView = view.findViewById(ViewIds.tv_dialog_suggested_question_question_average);
        averageView.setTypeface(FontProvider.getInstance().condensedLight);
        // The third argument is true here but false in RateQuestionDialog; no selection callback
        // is attached.
        ratingBar = new RateSuggestionsView(view.findViewById(ViewIds.view_dialog_suggested_question_rate), Color.WHITE, true);
        pointsView = view.findViewById(ViewIds.tv_dialog_suggested_question_points);
        pointsView.setTypeface(FontProvider.getInstance().condensedRegular);
        questionView = view.findViewById(ViewIds.tv_dialog_suggested_question_question_title);
        questionView.setTypeface(FontProvider.getInstance().regular);
        acceptButton = view.findViewById(ViewIds.btn_dialog_suggested_question_accept);
        acceptButton.setTypeface(FontProvider.getInstance().medium);
        acceptButton.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; when no listener is set, only
                // the dismissal happens.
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
