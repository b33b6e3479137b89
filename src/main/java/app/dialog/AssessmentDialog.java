/*
 * Builds a dialog that cannot be cancelled and warns the user before a questionnaire, with colors
 * from the first ColorSettings instance and fonts from the shared FontProvider. The constructor
 * inflates the layout, styles and fills each view, shows the current QuizSession's estimated
 * duration and creates the AlertDialog without showing it; callers show it through the public
 * dialog field. The close icon dismisses the dialog and then notifies callback, and the Accept
 * button dismisses it and then notifies listener. isAlert only switches the alert block between
 * visible and gone.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.dialog2.DocumentationGameDialog;
import app.listener.DismissListener;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.session.FontProvider;

public class AssessmentDialog {

    /**
     * Notified only after the close icon dismisses the dialog; may stay null.
     */
    public DismissListener callback;
    public AlertDialog dialog;
    /**
     * Notified only by the Accept button, after dismissal; may stay null.
     */
    public DocumentationGameDialog.DocumentationListener listener;


    /**
     * The dialog is created here but not shown. QuizSession.getCurrent() must return a session
     * whose values hold an Integer under estimatedDuration, or the unboxing cast throws.
     */
    public AssessmentDialog(Context context, boolean isAlert) {
        super();

        ColorSettings colorSettings = ColorSettings.getFirstInstance();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the AlertDialog becomes the container through
        // setView.
        View view = inflater.inflate(LayoutIds.dialog_assessment_game, null);
        ImageView imgClose = view.findViewById(ViewIds.img_dialog_documentation_game_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssessmentDialog.this.dismissDialog();

                if(AssessmentDialog.this.callback != null){

                    AssessmentDialog.this.callback.onDismiss();
                }
            }
        });


        ViewGroup contHeader = view.findViewById(ViewIds.container_dialog_documentation_game_header);

        // The header uses the theme text color as its background, and the header texts use the
        // icon color, which reverses the colors used by the body labels below.
        contHeader.setBackgroundColor(colorSettings.getTextColor());
        TextView tvTitle = view.findViewById(ViewIds.tv_dialog_documentation_game_title);
        tvTitle.setTypeface(FontProvider.getInstance().medium);
        tvTitle.setTextColor(colorSettings.getIconColor());

        TextView tvSubTitle1 = view.findViewById(ViewIds.tv_dialog_documentation_game_subtitle1);
        tvSubTitle1.setTypeface(FontProvider.getInstance().light);
        tvSubTitle1.setTextColor(colorSettings.getIconColor());

        TextView tvEstimatedDurationLabel = view.findViewById(ViewIds.tv_estimated_duration_label);
        tvEstimatedDurationLabel.setTypeface(FontProvider.getInstance().condensedBoldItalic);
        tvEstimatedDurationLabel.setTextColor(colorSettings.getTextColor());

        TextView tvEstimatedDurationValue = view.findViewById(ViewIds.tv_estimated_duration_value);
        tvEstimatedDurationValue.setTypeface(FontProvider.getInstance().condensedBold);
        tvEstimatedDurationValue.setTextColor(colorSettings.getTextColor());

        TextView tvEstimatedDurationMinutesLabel = view.findViewById(ViewIds.tv_estimated_duration_minutes_label);
        tvEstimatedDurationMinutesLabel.setTypeface(FontProvider.getInstance().condensedBold);
        tvEstimatedDurationMinutesLabel.setTextColor(colorSettings.getTextColor());

        TextView tvAlert = view.findViewById(ViewIds.tv_assessment_alert);
        tvAlert.setTypeface(FontProvider.getInstance().condensedBold);
        tvAlert.setTextColor(colorSettings.getTextColor());

        TextView tvRecuerda = view.findViewById(ViewIds.tv_assessment_tries_info);
        tvRecuerda.setTypeface(FontProvider.getInstance().medium);
        tvRecuerda.setTextColor(colorSettings.getTextColor());

        ViewGroup contCat = view.findViewById(ViewIds.container_dialog_assessment_category);

        ImageView imgCat = view.findViewById(ViewIds.img_dialog_documentation_assessment_category);

        AppUtils.loadIcon("ASSESSMENT_ICON", imgCat);

        ImageView imgExternal = view.findViewById(ViewIds.iv_external_circle);
        // SRC_IN tints every opaque pixel of the outer circle with the translucent white color and
        // keeps its shape.
        imgExternal.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(ColorRes.colorTextWhiteTrans), PorterDuff.Mode.SRC_IN));

        ImageView imgMiddle = view.findViewById(ViewIds.iv_middle_circle);

        // Only visibility depends on isAlert; the alert text and its color are set either way.
        if (isAlert) {

            view.findViewById(ViewIds.container_alert).setVisibility(View.VISIBLE);
        }

        else {

            view.findViewById(ViewIds.container_alert).setVisibility(View.GONE);
        }

        Button btnAccept = view.findViewById(ViewIds.btn_dialog_individual_game_resume_accept);
        btnAccept.setTypeface(FontProvider.getInstance().medium);
        btnAccept.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));
        btnAccept.setTextColor(colorSettings.getIconColor());
        btnAccept.setBackground(AppUtils.createRoundedBackground(colorSettings.getTextColor(), 10, 300));
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssessmentDialog.this.dismissDialog();

                if(AssessmentDialog.this.listener != null){
                    AssessmentDialog.this.listener.onAccepted();
                }
            }
        });

        tvTitle.setText(AppUtils.getTranslation(StringIds.TR_ATENCION));
        tvSubTitle1.setText(AppUtils.getTranslation(StringIds.TR_VAS_A_REALIZAR_EL_CUESTIONARIO));
        tvEstimatedDurationLabel.setText(AppUtils.getTranslation(StringIds.TR_DURACION_ESTIMADA));
        QuizSession current = QuizSession.getCurrent();
        // The duration is shown as a bare integer, and the minutes unit sits in its own label.
        tvEstimatedDurationValue.setText(Integer.toString((Integer) current.values.get(current.keys.estimatedDuration)));
        tvEstimatedDurationMinutesLabel.setText(AppUtils.getTranslation(StringIds.TR_MINUTOS));
        tvRecuerda.setText(AppUtils.getTranslation(StringIds.TR_RECUERDA_HAY_QUE_REALIZAR_EL_CUESTIONARIO));

        tvAlert.setText(AppUtils.getTranslation(StringIds.TR_HEMOS_DETECTADO));

        // Replaces the text color set on this view earlier, so the alert text ends up white.
        tvAlert.setTextColor(Color.WHITE);

        imgMiddle.setBackground(AppUtils.createBorderedBackground(colorSettings.getTextColor(), 0, 0, 315));
        contCat.setBackground(AppUtils.createBorderedBackground(colorSettings.getTextColor(), -1, 10, 300));


        AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.AlertDialogTheme);
        builder.setView(view);
        this.dialog = builder.create();
        // Back press and outside touches are both blocked, so the dialog closes only through the
        // close icon or Accept, the two paths that notify callback or listener.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Any exception from dismiss is printed and swallowed, so both click handlers still go on to
     * their listener calls.
     */
    public final void dismissDialog(){

        try{

            this.dialog.dismiss();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
