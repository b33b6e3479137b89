package app.dialog;

import android.view.ViewGroup;

import app.chart.ChartTokenParser;
import app.chart.ChartTokenRequest;

import com.zenmeren.wikiquiz.play.ChallengeGameActivity;

/**
 * Must run after layout, otherwise the width and height read here are zero.
 */
public class SquareLayoutRunnable implements Runnable {

    public final ChallengeGameActivity activity;


    public SquareLayoutRunnable(ChallengeGameActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void run() {

        // Make the view square by shrinking its longer side to the shorter one
        int width = activity.chartContainer.getWidth();
        int height = activity.chartContainer.getHeight();

        ViewGroup.LayoutParams params = activity.chartContainer.getLayoutParams();

        // Only the longer side is shrunk. The recorded chart size below is the squared size.
        if (width > height) {

            params.width = height;
        }

        else {

            params.height = width;
        }

        activity.chartContainer.setLayoutParams(params);

        activity.chartWidth = Math.min(width, height);
        activity.chartHeight = Math.min(width, height);

        // The chart is set up before the token request, so the response finds it ready.
        activity.setupChart();

        activity.executeRequest(new ChartTokenRequest(), new ChartTokenParser(), activity);
    }
}
