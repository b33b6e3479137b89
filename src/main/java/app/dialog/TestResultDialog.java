/*
 * Result dialog for a test attempt that shows the latest game's hit percentage, a name under the
 * time label, the formatted mark, and a pass or fail verdict. The verdict compares the attempt's
 * ratio with the test's pass ratio, and it sets both the colour and the text of the result view.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.GameList;
import app.session.FontProvider;
import common.util.AppUtils;

public class TestResultDialog extends BaseResultDialog {

    public TestResultDialog(Context context, GameList game) {
        super(context);

        TextView tvResultLabel = (TextView) contentView.findViewById(ViewIds.tv_result_label);
        tvResultLabel.setTypeface(FontProvider.getInstance().bold);

        TextView tvResult = (TextView) contentView.findViewById(ViewIds.tv_result);
        tvResult.setTypeface(FontProvider.getInstance().bold);
        //--------------
        TextView tvTime = (TextView) contentView.findViewById(ViewIds.tv_mark);
        tvTime.setTypeface(FontProvider.getInstance().medium);
        //--------------
        TextView tvHits = (TextView) contentView.findViewById(ViewIds.tv_hit);
        tvHits.setTypeface(FontProvider.getInstance().medium);
        //--------------
        TextView tvHitLabel = (TextView) contentView.findViewById(ViewIds.tv_hit_label);
        tvHitLabel.setTypeface(FontProvider.getInstance().medium);
        //--------------
        TextView tvElapsed = (TextView) contentView.findViewById(ViewIds.tv_time);
        tvElapsed.setTypeface(FontProvider.getInstance().medium);
        //------
        TextView tvElapsedLabel = (TextView) contentView.findViewById(ViewIds.tv_time_label);
        tvElapsedLabel.setTypeface(FontProvider.getInstance().medium);
        //setting the result message
        tvResultLabel.setText(AppUtils.getString(StringIds.TR_RESULTADO));

        // The hit percentage is total divided by total rounds, times 100, truncated by the int
        // cast: 7 of 9 rounds gives 77.77 and shows 77%. With zero rounds the float division gives
        // infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
        int percent = (int)((float)game.latestGame().getTotal() / (float)game.getTotalRounds() * 100);
        tvHits.setText(percent + "%");
        tvHitLabel.setText(AppUtils.getString(StringIds.TR_ACIERTOS));

        // Fills the view next to the TR_TIEMPO label with the latest game's getName value.
        tvElapsed.setText(game.latestGame().getName());
        tvElapsedLabel.setText(AppUtils.getString(StringIds.TR_TIEMPO));

        //nota obtenida
        tvTime.setText(AppUtils.formatMark(context, game.latestGame().getRatio()));
        double userRatio = game.latestGame().getRatio();
        double testRatio = game.getPassRatio();
        Resources res = context.getResources();
        // Meeting the pass ratio exactly counts as a pass: 0.5 against 0.5 shows the success
        // colour and text.
        if (userRatio >= testRatio) {
            tvResult.setTextColor(res.getColor(ColorRes.colorOk));
            tvResult.setText(AppUtils.getString(StringIds.TR_SUPERADO));
        }
        else {
            tvResult.setTextColor(res.getColor(ColorRes.colorError));
            tvResult.setText(AppUtils.getString(StringIds.TR_NO_SUPERADO));
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_test_result;
    }
}
