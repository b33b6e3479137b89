/*
 * A non-cancelable dialog that reports a level after a path game. The constructor reads the points
 * obtained and the maximum points from the latest game in the session, or from the game list when
 * the session is null. It turns them into a percentage, picks one of three level labels and
 * highlights the matching icon. It also shows or hides three numbered steps depending on whether
 * this is the last item and whether the game was completed in a session. The accept button is the
 * only way to close it.
 */
package path.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.BaseDialog;
import app.model2.ColorSettings;
import app.model2.GameList;
import app.model2.GameSession;
import app.model2.QuizResult2;
import app.session.FontProvider;

import common.util.AppUtils;

public class PathResultDialog extends BaseDialog {

    /**
     * session and gameList may both be null. contentView, dialog and callbacks used below come
     * from BaseDialog.
     */
    @SuppressLint("ValidFragment")

    public PathResultDialog(Context mContext, GameSession session, GameList gameList, boolean gameCompleted, boolean isLast) {
        super(mContext, null);

        ImageView icon1 = contentView.findViewById(ViewIds.icon1);
        ImageView icon2 = contentView.findViewById(ViewIds.icon2);
        ImageView icon3 = contentView.findViewById(ViewIds.icon3);

        TextView stepOne = contentView.findViewById(ViewIds.iv_step_1);
        TextView stepTwo = contentView.findViewById(ViewIds.iv_step_2);
        TextView stepThree = contentView.findViewById(ViewIds.iv_step_3);

        ColorStateList colorStateList = AppUtils.getTintList();
        stepOne.setBackgroundTintList(colorStateList);
        stepTwo.setBackgroundTintList(colorStateList);
        stepThree.setBackgroundTintList(colorStateList);

        stepOne.setTypeface(FontProvider.getInstance().bold);
        stepTwo.setTypeface(FontProvider.getInstance().bold);
        stepThree.setTypeface(FontProvider.getInstance().bold);

        stepOne.setTextColor(ColorSettings.getFirstInstance().getTextColor());
        stepTwo.setTextColor(ColorSettings.getFirstInstance().getTextColor());
        stepThree.setTextColor(ColorSettings.getFirstInstance().getTextColor());

        TextView levelIs = contentView.findViewById(ViewIds.tv_level_is);
        TextView mark = contentView.findViewById(ViewIds.tv_mark);
        TextView achieved = contentView.findViewById(ViewIds.tv_achieved);
        TextView stepOneText = contentView.findViewById(ViewIds.tv_step_1);
        TextView stepTwoText = contentView.findViewById(ViewIds.tv_step_2);
        TextView stepThreeText = contentView.findViewById(ViewIds.tv_step_3);
        TextView points = contentView.findViewById(ViewIds.tv_points);
        points.setTextColor(ColorSettings.getFirstInstance().getTextColor());

        // The accept button gets a transparent fill with a border in the theme text color.
        points.setBackground(AppUtils.createBorderedBackground(
                Color.TRANSPARENT,
                ColorSettings.getFirstInstance().getTextColor(),
                5,
                300
        ));

        // Dismisses first, then notifies callbacks if any are registered.
        points.setOnClickListener(v -> {
            dismiss();
            if (callbacks != null)
                callbacks.onDismissed();
        });

        levelIs.setTypeface(FontProvider.getInstance().bold);
        mark.setTypeface(FontProvider.getInstance().black);
        achieved.setTypeface(FontProvider.getInstance().bold);
        stepOneText.setTypeface(FontProvider.getInstance().regular);
        stepTwoText.setTypeface(FontProvider.getInstance().regular);
        stepThreeText.setTypeface(FontProvider.getInstance().regular);
        points.setTypeface(FontProvider.getInstance().bold);

        levelIs.setText(AppUtils.getTranslation(StringIds.TR_TU_NIVEL_ACTUAL_ES));
        stepOneText.setText(AppUtils.getTranslation(StringIds.TR_TIENES_QUE_COMPLETAR_EL_CURSO));
        stepThreeText.setText(AppUtils.getTranslation(StringIds.TR_DESBLOQUEARAS_EL_TEST_FINAL));
        points.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));

        int percentage;
        // obtained starts at 0 so that the branch with no game data still yields a percentage.
        long obtained = 0L, total;
        long available;
        if (session != null) {
            available = session.getLatestGame().getAvailablePoints();
            obtained = session.getLatestGame().getPoints();
            QuizResult2 result = session.getLatestGame();
            // The maximum is looked up by quiz id and unboxed from Long, so a missing entry throws
            // NullPointerException.
            total = (Long) result.maxPoints.get(result.quiz.id);
            // Only the session branch fills step two's text, using the available points and -1 as
            // format arguments.
            stepTwoText.setText(String.format(
                    AppUtils.getTranslation(StringIds.TR_ACABAS_DE_CONSEGUIR_TUS_PRIMEROS_PUNTOS),
                    available,
                    -1
            ));
        } else if (gameList != null) {
            available = gameList.getLatestGame().getAvailablePoints();
            obtained = gameList.getLatestGame().getPoints();
            QuizResult2 result = gameList.getLatestGame();
            total = (Long) result.maxPoints.get(result.quiz.id);
        } else {
            // With no data, 0f / 0f is NaN, and (int) NaN is 0, so the level falls to the lowest
            // band. A stored maximum of 0 with points above 0 gives Infinity instead, which casts
            // to Integer.MAX_VALUE and reaches the top band.
            total = 0L;
        }
        // The cast truncates: 3 of 4 points gives 75, and 2 of 3 gives 66.
        percentage = (int) ((float) obtained / (float) total * 100f);

        // A completed game counts only when it came from a session.
        boolean gameIsCompleted = gameCompleted && session != null;

        // Neither last nor completed shows step one only. Completed but not last shows steps one
        // and two. Last but not completed shows one and three, with three relabeled "2". Last and
        // completed shows all three.
        if (!isLast && !gameIsCompleted) {
            stepOne.setVisibility(View.GONE);
            stepTwo.setVisibility(View.GONE);
            stepThree.setVisibility(View.GONE);
            stepTwoText.setVisibility(View.GONE);
            stepThreeText.setVisibility(View.GONE);
        } else if (!isLast) {
            stepThreeText.setVisibility(View.GONE);
            stepThree.setVisibility(View.GONE);
        } else if (!gameIsCompleted) {
            stepTwoText.setVisibility(View.GONE);
            stepTwo.setVisibility(View.GONE);
            stepThree.setText("2");
        }

        // 70 and above is the top level with icon3, 31 to 69 the middle one with icon2, and 30 or
        // below the low one with icon1.
        if (percentage >= 70) {
            achieved.setText(AppUtils.getTranslation(StringIds.TR_TIENES_LOS_CONCEPTOS_CLAROS));
            icon3.setColorFilter(new PorterDuffColorFilter(ColorSettings.getFirstInstance().getTextColor(), PorterDuff.Mode.SRC_IN));
            mark.setText(AppUtils.getTranslation(StringIds.TR_AVANZADO));
        } else if (percentage > 30) {
            achieved.setText(AppUtils.getTranslation(StringIds.TR_CONOCES_LOS_CONCEPTOS_GENERALES));
            icon2.setColorFilter(new PorterDuffColorFilter(ColorSettings.getFirstInstance().getTextColor(), PorterDuff.Mode.SRC_IN));
            mark.setText(AppUtils.getTranslation(StringIds.TR_MEDIO));
        } else {
            achieved.setText(AppUtils.getTranslation(StringIds.TR_ESTAS_DANDO_TUS_PRIMEROS_PASOS));
            icon1.setColorFilter(new PorterDuffColorFilter(ColorSettings.getFirstInstance().getTextColor(), PorterDuff.Mode.SRC_IN));
            mark.setText(AppUtils.getTranslation(StringIds.TR_BAJO));
        }


        // Back and outside taps cannot close the dialog, so the accept button must be used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_result_path;
    }


}
