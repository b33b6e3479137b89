/*
 * Draws the test section of a document screen. Before a finished result exists it shows a bar that
 * invites the user to take the test; after that it shows a result bar with the grade, the earned
 * points and a redo button. bind (through applyTheme) stores the document and folder and sets the
 * colours. setup then calls bindTestResult, which reads that stored document, so bind must come
 * first. Every clickable view carries the tag "test", and onClick starts the game only when the
 * network is available and tries remain.
 */
package app.document.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;

import app.core2.ColorRes;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.NetworkConnectionDialog;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.QuizResult2;
import app.model2.Folder;
import app.session.FontProvider;
import app.session.Navigator;

public class DocumentTestBar implements View.OnClickListener
{
    public Context context;

    //Test views
    public View testBar;
    public TextView titleText;
    public TextView triesText;
    public ImageView arrowIcon;

    //Test Result Bar
    public View resultBar;
    public CircularProgressBar progressBar;
    public TextView gradeText;
    public TextView resultPointsText;
    public TextView pointsText;
    public View redoBackground;
    public TextView redoText;
    public TextView redoTriesText;
    public ImageView resultArrowIcon;


    public Content document;
    /**
     * Folder whose pathKey value colours the bars; when it is null, gray is used instead.
     */
    public Folder test;
    /**
     * Last result passed to bindTestResult; null means no result yet.
     */
    public QuizResult2 testResult;

    /**
     * Looks up the views and wires the bar, the redo background and both arrows to this listener
     * with the same tag, so any of them starts the test; static labels and fonts are set here
     * once.
     */
    public DocumentTestBar(View view, Context context) {
        this.context = context;

        ImageView testIcon = view.findViewById(ViewIds.show_doc_fragment_icon_test);
        titleText = view.findViewById(ViewIds.show_doc_fragment_tv_test);
        triesText = view.findViewById(ViewIds.show_doc_fragment_tv_test_tries);
        arrowIcon = view.findViewById(ViewIds.show_doc_fragment_iv_arrow_test);

        resultBar = view.findViewById(ViewIds.show_doc_test_result_bar);
        progressBar = view.findViewById(ViewIds.circular_progress_show_document_test_result);
        gradeText = view.findViewById(ViewIds.show_doc_test_result_bar_grade);
        resultPointsText = view.findViewById(ViewIds.show_doc_fragment_tv_test_result_points);
        pointsText = view.findViewById(ViewIds.show_doc_tv_test_points_text);
        redoBackground = view.findViewById(ViewIds.redo_test_background);
        redoText = view.findViewById(ViewIds.show_doc_fragment_tv_redo_test);
        redoTriesText = view.findViewById(ViewIds.show_doc_fragment_tv_redo_tries);
        resultArrowIcon = view.findViewById(ViewIds.show_doc_fragment_iv_arrow_test_result);

        testBar = view.findViewById(ViewIds.show_doc_test_bar);
        testBar.setOnClickListener(this);
        testBar.setTag("test");
        redoBackground.setOnClickListener(this);
        redoBackground.setTag("test");

        arrowIcon.setOnClickListener(this);
        arrowIcon.setTag("test");
        resultArrowIcon.setTag("test");
        resultArrowIcon.setOnClickListener(this);

        redoText.setText(AppUtils.getTranslation(StringIds.TR_REPETIR_TEST));

        AppUtils.loadIcon("DOCUMENTATION_TEST_ICON", testIcon);

        triesText.setTypeface(FontProvider.getInstance().italic);

        titleText.setText(AppUtils.getTranslation(StringIds.TR_DEMUESTRA_TU_CONOCIMIENTO));
        titleText.setTypeface(FontProvider.getInstance().condensedBold);
    }

    public void bindTestResult(QuizResult2 testResult, Boolean printed)
    {
        this.testResult = testResult;

        // A true printed flag marks the document completed before the state checks below.
        if(printed != null && printed) {
            document.setCompleted(true);
        }

        String points = String.format(context.getResources().getConfiguration().locale,
                AppUtils.getTranslation(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(context, document.getTestPoints()));

        // Remaining tries are clamped at zero. Max 3 with 5 used gives 0, which uses the plural
        // string; max 3 with 2 used gives 1, which selects the singular one.
        long intentosRestantes = document.getMaxTries() - document.getTriesCount() < 0 ? 0 : (document.getMaxTries() - document.getTriesCount());

        String tries = String.format("(%s, %s)", points,
                String.format(AppUtils.getTranslation(intentosRestantes != 1 ? StringIds.TR_X_INTENTOS : StringIds.TR_1_INTENTO), intentosRestantes));

        if(document.hasTest() && !document.isTestHidden()) //Es un test de un documento
        {
            // The result view needs completed content plus a result whose finish date has a
            // non-zero epoch time; a zero timestamp counts as unfinished.
            if (document.isContentCompleted() && testResult != null && testResult.getFinishDate() != null && testResult.getFinishDate().getTime() != 0) {
                Double grade = this.testResult.getGrade();

                gradeText.setText(AppUtils.formatDecimal(context, grade));

                // Progress is the grade times ten, rounded, so 7.25 gives 73.
                progressBar.setProgress((int) Math.round(grade * 10));

                // A grade exactly equal to the passing grade counts as passed. A pass shows the
                // test points as earned and a fail shows +0; both recolour the redo background.
                if (grade >= document.getPassingGrade()) {
                    resultPointsText.setText(String.format(context.getResources().getConfiguration().locale, "+ %s", AppUtils.formatPoints(context, document.getTestPoints())));
                    gradeText.setTextColor(context.getResources().getColor(ColorRes.colorOkLight));
                    redoBackground.setBackgroundColor(context.getResources().getColor(ColorRes.colorOk));
                    redoText.setText(AppUtils.getTranslation(StringIds.TR_APROBADO));
                } else {
                    resultPointsText.setText("+0");
                    gradeText.setTextColor(context.getResources().getColor(ColorRes.colorErrorLight));
                    redoBackground.setBackgroundColor(context.getResources().getColor(ColorRes.colorError));

                    redoText.setText(AppUtils.getTranslation(StringIds.TR_NO_APROBADO));

                }

                // Redo is disabled when no tries remain and enabled again when tries remain.
                if (document.getMaxTries() - document.getTriesCount() <= 0) {
                    disableRedo();

                    redoTriesText.setVisibility(View.GONE);
                } else {
                    arrowIcon.setVisibility(View.VISIBLE);
                    resultArrowIcon.setVisibility(View.VISIBLE);

                    testBar.setEnabled(true);
                    redoBackground.setEnabled(true);

                    redoTriesText.setVisibility(View.VISIBLE);
                }

                // The singular label is used only when the test points are exactly 1; null or any
                // other value uses the plural.
                pointsText.setText(AppUtils.getTranslation(document.getTestPoints() == null || document.getTestPoints() != 1 ? StringIds.TR_PUNTOS : StringIds.TR_PUNTO).toLowerCase());

                redoTriesText.setText(tries);

                testBar.setVisibility(View.GONE);
                resultBar.setVisibility(View.VISIBLE);

                // Returning here skips the final line that hides the result bar.
                return;
            } else if (document.isContentCompleted()) {
                triesText.setText(tries);

                // Falls back to gray when there is no folder or it has no colour code.
                testBar.setBackgroundColor(test != null && test.getColorCode() != null ? test.pathKey() : Color.GRAY);

                // With no tries left, the bar is still shown but not clickable.
                if (document.getMaxTries() - document.getTriesCount() > 0) {
                    arrowIcon.setVisibility(View.VISIBLE);
                    resultArrowIcon.setVisibility(View.VISIBLE);

                    testBar.setEnabled(true);
                    redoBackground.setEnabled(true);
                } else {
                    disableRedo();
                }
            } else {
                // Content not yet completed gets a light gray, disabled bar with a prompt instead
                // of the tries count.
                triesText.setText(String.format("(%s)", AppUtils.getTranslation(StringIds.TR_ANTES_COMPLETA_EL_CONTENIDO)));

                testBar.setBackgroundColor(Color.LTGRAY);

                disableRedo();
            }

            testBar.setVisibility(View.VISIBLE);
        } else {
            // With no test, or a hidden one, neither bar is shown.
            testBar.setVisibility(View.GONE);
        }

        resultBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        // The checks run in order: with no network a dialog is shown, with an exhausted tries
        // limit a toast is shown, and otherwise the game starts.
        switch (v.getTag().toString())
        {
            case "test":

                //No hay conexion a internet
                if(!AppUtils.isNetworkAvailable(context))
                {
                    final NetworkConnectionDialog dialog = new NetworkConnectionDialog(context, AppUtils.getTranslation(StringIds.TR_NO_ES_POSIBLE_REALIZAR_ESTA_ACCION_SIN_CONEXION_A_INTERNET), AppUtils.getTranslation(StringIds.TR_ACEPTAR));

                    View.OnClickListener dismissListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    };
                    // The same dismiss listener is set as the dialog's cancel listener and on its
                    // cancel button, so both paths close the dialog.
                    dialog.cancelListener = dismissListener;
                    dialog.cancelButton.setOnClickListener(dismissListener);

                    dialog.show();
                } else if (document.hasTriesLimit() && document.getMaxTries() - document.getTriesCount() <= 0) {
                    AppUtils.showToast(context, AppUtils.getTranslation(StringIds.TR_HAS_ALCANZADO_EL_MAXIMO_NUMERO_DE_INTENTOS));
                } else {
                    Navigator.startIndividualGame(document, null, context, false, false, false, false, false);
                }
                break;
        }
    }

    /**
     * INVISIBLE keeps the arrows' space in the layout, so the bars do not shift; disabling both
     * bars stops their clicks.
     */
    public final void disableRedo() {
        arrowIcon.setVisibility(View.INVISIBLE);
        resultArrowIcon.setVisibility(View.INVISIBLE);

        testBar.setEnabled(false);
        redoBackground.setEnabled(false);
    }

    /**
     * Stores the document and folder that bindTestResult and onClick read later, then colours the
     * bars.
     */
    public void applyTheme(Content document, Folder test, DashboardTile item)
    {
        this.document = document;

        this.test = test;

        int color = Color.WHITE;

        // The tile colour is used only when its colour code is non-empty; otherwise the title,
        // tries text and arrow stay white.
        if(item != null && item.getTextColorCode() != null && !"".equals(item.getTextColorCode()))
        {
            color = item.getTextColor();
        }

        // The redo background takes the folder colour here; bindTestResult may later replace it
        // with the pass or fail colour.
        redoBackground.setBackgroundColor(test != null ? test.pathKey() : Color.GRAY);
        resultArrowIcon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        redoTriesText.setTextColor(Color.WHITE);
        redoText.setTextColor(Color.WHITE);

        titleText.setTextColor(color);
        triesText.setTextColor(color);
        arrowIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
    /** Binds the bar of a document screen; the folder's tile colours are not known there, so the bar keeps white. */
    public void bind(Content document, Folder folder, QuizResult2 game)
    {
        // Only applyTheme runs here; the result state is drawn later by setup.
        applyTheme(document, folder, null);
    }

    public void setup(QuizResult2 testResult, Boolean printed)
    {
        // bind must have run first, because bindTestResult reads the stored document.
        bindTestResult(testResult, printed);
    }
}
