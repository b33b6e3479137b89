/*
 * Builds a results dialog that cannot be cancelled and appears after a quiz. It shows the counts
 * of correct and wrong answers, a circular bar filled by the correct answers and the points
 * earned. For tests it adds a pass or fail header and the grade; for other content it shows the
 * content's name and image. The constructor styles the views, then branches on isTest to pick
 * texts, header and button colors, and a border color it also applies to the center panel. Close
 * and Accept both dismiss the dialog and notify callback. The dialog is created here but not
 * shown.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.listener.DismissListener;
import app.model2.Content;
import app.model2.ColorSettings;
import app.model2.QuizResult;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.ImageLoader;

public class ResultDialog {

    /**
     * Notified after the close icon or Accept dismisses the dialog; may stay null.
     */
    public DismissListener callback;
    public AlertDialog dialog;


    /**
     * selectedDocumentation and result must be non-null, and so must the grade, correct, errors
     * and points values the code unboxes. QuizSession.getCurrent() must also be non-null for the
     * zero-grade check.
     */
    public ResultDialog(Context context, final Content selectedDocumentation, QuizResult result){
        super();

        ColorSettings colorSettings = ColorSettings.getFirstInstance();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.dialog_documentation_game_resume, null);
        ImageView btnClose = (ImageView) view.findViewById(ViewIds.img_dialog_individual_game_resume_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ResultDialog.this.dismissDialog();

                if (ResultDialog.this.callback != null) {

                    ResultDialog.this.callback.onDismiss();
                }
            }
        });


        ViewGroup contHeader = (ViewGroup) view.findViewById(ViewIds.container_dialog_header);
        TextView tvTitle = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_title);
        tvTitle.setTypeface(FontProvider.getInstance().medium);
        TextView tvSubTitle = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_subtitle);
        tvSubTitle.setTypeface(FontProvider.getInstance().light);

        TextView tvSubTitle2 = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_subtitle2);
        tvSubTitle2.setTypeface(FontProvider.getInstance().light);

        TextView tvSubTitle3 = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_subtitle3);
        tvSubTitle3.setTypeface(FontProvider.getInstance().light);

        // Made visible by default; the non-test branch hides it again.
        tvSubTitle3.setVisibility(View.VISIBLE);

        CircularProgressBar cpbResult = (CircularProgressBar) view.findViewById(ViewIds.circular_progress_dialog_individual_game_resume);

        ViewGroup contCenter = (ViewGroup) view.findViewById(ViewIds.container_dialog_individual_game_resume_center);

        ImageView imgCat = (ImageView) view.findViewById(ViewIds.img_dialog_individual_game_resume_category);

        TextView tvCategory = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_category_name);
        tvCategory.setTypeface(FontProvider.getInstance().condensedRegular);

        TextView tvGrade = view.findViewById(ViewIds.tv_dialog_individual_game_resume_grade);
        tvGrade.setTypeface(FontProvider.getInstance().condensedItalic);

        TextView tvPoints = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_points);
        tvPoints.setTypeface(FontProvider.getInstance().condensedRegular);

        ImageView imgCorrect = (ImageView) view.findViewById(ViewIds.img_dialog_individual_game_resume_correct);
        imgCorrect.setBackground(AppUtils.createRoundedBackground(context.getResources().getColor(ColorRes.colorOk), 10, 300));

        TextView tvCorrect = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_correct);
        tvCorrect.setTypeface(FontProvider.getInstance().condensedRegular);
        tvCorrect.setText(AppUtils.getTranslation(StringIds.TR_ACIERTOS));

        TextView tvCorrectCant = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_correct_cant);
        tvCorrectCant.setTypeface(FontProvider.getInstance().condensedBold);

        ImageView imgError = (ImageView) view.findViewById(ViewIds.img_dialog_individual_game_resume_error);
        imgError.setBackground(AppUtils.createRoundedBackground(context.getResources().getColor(ColorRes.colorError), 10, 300));

        TextView tvError = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_error);
        tvError.setTypeface(FontProvider.getInstance().condensedRegular);
        tvError.setText(AppUtils.getTranslation(StringIds.TR_FALLOS));

        TextView tvErrorCant = (TextView) view.findViewById(ViewIds.tv_dialog_individual_game_resume_error_cant);
        tvErrorCant.setTypeface(FontProvider.getInstance().condensedBold);

        Button btnAccept = (Button) view.findViewById(ViewIds.btn_dialog_individual_game_resume_accept);

        btnAccept.setTypeface(FontProvider.getInstance().medium);
        btnAccept.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultDialog.this.dismissDialog();

                if (ResultDialog.this.callback != null) {

                    ResultDialog.this.callback.onDismiss();
                }
            }
        });

        // Set in both branches below and used once for the center panel's border, so the border
        // matches the header color.
        int borderColor;


        // Tests show the grade and a pass or fail outcome in place of the category name and image.
        if (selectedDocumentation.isTest()) {

            tvSubTitle3.setText(selectedDocumentation.getName() + " (" + selectedDocumentation.getCode() + ")");
            tvSubTitle2.setVisibility(View.GONE);
            btnAccept.setTextColor(Color.WHITE);
            tvCategory.setVisibility(View.GONE);
            imgCat.setVisibility(View.GONE);

            // The grade is formatted through AppUtils for display, while the pass check below
            // compares the raw value.
            tvGrade.setText(AppUtils.formatDecimal(context, result.getGrade().doubleValue()));

            tvGrade.setTextColor(Color.WHITE);
            tvGrade.setVisibility(View.VISIBLE);

            // A grade below passGrade fails and a grade equal to it passes; for example, with
            // passGrade 5, grade 4.9 gets the error header and grade 5 gets the OK header.
            if(result.getGrade() < selectedDocumentation.getPassGrade()){

                contHeader.setBackgroundColor(context.getResources().getColor(ColorRes.colorError));
                tvTitle.setText(AppUtils.getTranslation(StringIds.TR_TITULO_ALERTA_ERROR));
                tvSubTitle.setText(AppUtils.getTranslation(StringIds.TR_HAS_SUSPENDIDO_EL_TEST));

                contHeader.setBackgroundColor(context.getResources().getColor(ColorRes.colorError));
                btnAccept.setBackground(AppUtils.createRoundedBackground(context.getResources().getColor(ColorRes.colorError), 10, 300));

                borderColor = context.getResources().getColor(ColorRes.colorError);
            }
            else{

                contHeader.setBackgroundColor(context.getResources().getColor(ColorRes.colorOk));
                tvTitle.setText(AppUtils.getTranslation(StringIds.TR_ENHORABUENA));
                tvSubTitle.setText(AppUtils.getTranslation(StringIds.TR_HAS_APROBADO_EL_TEST));

                contHeader.setBackgroundColor(context.getResources().getColor(ColorRes.colorOk));
                btnAccept.setBackground(AppUtils.createRoundedBackground(context.getResources().getColor(ColorRes.colorOk), 10, 300));

                borderColor = context.getResources().getColor(ColorRes.colorOk);
            }
        }
        else{

            // Non-test content uses the theme text color for the header, button and border, and
            // shows the content's name and image.
            contHeader.setBackgroundColor(colorSettings.getTextColor());

            tvTitle.setText(AppUtils.getTranslation(StringIds.TR_RESUMEN));
            tvSubTitle.setText(AppUtils.getTranslation(StringIds.TR_REVISA_LOS_RESULTADOS_QUE_HAS_CONSEGUIDO));
            btnAccept.setTextColor(colorSettings.getIconColor());

            tvSubTitle3.setVisibility(View.GONE);

            tvCategory.setText(selectedDocumentation.getName());
            ImageLoader.getInstance().loadUrlFitted(imgCat, selectedDocumentation.getImageUrl());

            tvGrade.setVisibility(View.GONE);

            contHeader.setBackgroundColor(colorSettings.getTextColor());
            btnAccept.setBackground(AppUtils.createRoundedBackground(colorSettings.getTextColor(), 10, 300));

            borderColor = colorSettings.getTextColor();
        }

        contCenter.setBackground(AppUtils.createBorderedBackground(borderColor, -1, 16, 300));

        // The bar's maximum is correct plus errors, so the filled part is the share of correct
        // answers; for example, 7 correct and 3 errors fills 7 of 10. With no answers the maximum
        // is 0.
        long correct = result.getCorrect();
        cpbResult.setMax((int) (result.getErrors() + correct));
        cpbResult.setProgress(result.getCorrect().intValue());


        // Only positive points get an explicit plus sign; zero and negative values go to
        // formatting unchanged.
        StringBuilder builder = new StringBuilder();

        if (result.getPoints() > 0) {

            builder.append("+");
        }

        // Formats with the locale of the current configuration; points go through longValue before
        // the cast to double, so any fractional part is dropped.
        builder.append(String.format(context.getResources().getConfiguration().locale, AppUtils.getFormatString(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(context, (double) result.getPoints().longValue())));

        tvPoints.setText(builder.toString());

        // Positive points use the OK color, exactly zero uses the tie color and negative points
        // use the error color; for example, 12 is OK, 0 is tie and -3 is error.
        tvPoints.setTextColor(context.getResources().getColor(result.getPoints() > 0 ? ColorRes.colorOk : result.getPoints() >= 0 ? ColorRes.colorTie : ColorRes.colorError));

        // Applies only when the current session penalizes zero grades and the content is a scored
        // test with a grade of exactly 0; then the points text becomes zero points in the error
        // color, replacing the text and color set above.
        boolean penalize = QuizSession.getCurrent().penalizesZeroGrade() && selectedDocumentation.isScored() && selectedDocumentation.isTest() && result.getGrade() == 0;
        if (penalize == true) {

            tvPoints.setText(String.format(AppUtils.getFormatString(StringIds.TR_X_PUNTOS), 0));
            tvPoints.setTextColor(context.getResources().getColor(ColorRes.colorError));
        }


        tvCorrectCant.setText(String.valueOf(result.getCorrect()));
        tvErrorCant.setText(String.valueOf(result.getErrors()));


        AlertDialog.Builder builder2 = new AlertDialog.Builder(context, Styles.AlertDialogTheme);
        builder2.setView(view);
        this.dialog = builder2.create();
        // Neither back press nor an outside touch closes it, so callback is reached only through
        // the two buttons.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
    }

    /**
     * Any exception from dismiss is printed and swallowed, so the button handlers still reach
     * callback.
     */
    public final void dismissDialog() {

        try {

            this.dialog.dismiss();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
