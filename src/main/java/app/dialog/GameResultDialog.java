/*
 * Result dialog for a played game that shows the points of the session's latest game and picks a
 * verdict, icon and colour from them. A positive score gets the up icon in the success colour, and
 * the top verdict when it is above 80 percent of the session's maximum possible points. A score of
 * zero or below gets the error colour, the down icon and the error title.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.GameSession;
import app.session.FontProvider;
import common.util.AppUtils;

public class GameResultDialog extends BaseResultDialog {

    @SuppressLint("ValidFragment")
    public GameResultDialog(Context context, GameSession session) {
        super(context);
        //Obtenemos los elementos para mostrar el resultado
        ImageView icon = (ImageView) contentView.findViewById(ViewIds.icon);
        TextView tvResult = (TextView) contentView.findViewById(ViewIds.tv_mark);
        TextView tvResultLabel = (TextView) contentView.findViewById(ViewIds.tv_achieved);
        TextView tvPoints = (TextView) contentView.findViewById(ViewIds.tv_points);
        ImageView icoPoints = (ImageView) contentView.findViewById(ViewIds.icon_points);
        tvResult.setTypeface(FontProvider.getInstance().black);
        tvResultLabel.setTypeface(FontProvider.getInstance().regular);
        tvPoints.setTypeface(FontProvider.getInstance().black);
        tvResultLabel.setText(AppUtils.getString(StringIds.TR_HAS_CONSEGUIDO));
        long points = session.getLatestGame().getScore();
        // The TR_X_PUNTOS format string receives the long score as its only argument.
        tvPoints.setText(String.format(AppUtils.getString(StringIds.TR_X_PUNTOS), points));

        //Configuramos el resultado
        if (session.getLatestGame().getScore() > 0) {

            int round = session.getTotalRounds();
            // Maximum points are points per round times total rounds; for example 10 points over 5
            // rounds gives 50.
            int maxPoints = session.getPointsPerRound() * round;
            icoPoints.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_content_app_game_up));
            tvPoints.setTextColor(context.getResources().getColor(ColorRes.colorOk));

            // The comparison is strict: with a 50 point maximum, 41 points gets the top verdict,
            // while exactly 40 falls to the plain one.
            if (maxPoints * 0.8 < session.getLatestGame().getScore()) {
                tvResult.setText(AppUtils.getString(StringIds.TR_INCREIBLE));
                icon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_content_app_game_incredible));
            } else {
                tvResult.setText(AppUtils.getString(StringIds.TR_BIEN));
                icon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_content_app_game_good));
            }
        } else {
            // A score of exactly zero also lands here, so it is shown like a loss.
            tvPoints.setTextColor(context.getResources().getColor(ColorRes.colorError));
            icoPoints.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_content_app_game_down));
            tvResult.setText(AppUtils.getString(StringIds.TR_TITULO_ALERTA_ERROR));
            icon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_content_app_game_ups));
        }

        // Repeats the non-cancelable settings already applied by the base constructor.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        // Layout id reported to the base dialog; every view id looked up in the constructor is
        // read from contentView.
        return LayoutIds.dialog_game_result_path;
    }

}
