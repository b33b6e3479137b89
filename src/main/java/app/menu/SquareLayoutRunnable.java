/*
 * Makes the target's knowledgeWebView a square, stores that side in chartFilter, then shows
 * loading and sends a chart token request with the target as callback. getWidth and getHeight
 * return 0 before layout, so this must run after the view has been laid out.
 */
package app.menu;

import android.widget.LinearLayout;

import app.chart.ChartTokenParser;
import app.chart.ChartTokenRequest;

public class SquareLayoutRunnable implements Runnable {
    public final PlayFragment target;

    public SquareLayoutRunnable(PlayFragment connectBrain1DFragment) {
        this.target = connectBrain1DFragment;
    }

    @Override
    public void run() {
        int width = this.target.knowledgeWebView.getWidth();
        int height = this.target.knowledgeWebView.getHeight();
        // the view becomes a square with the smaller side
        if (width <= height) {
            height = width;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.target.knowledgeWebView.getLayoutParams();
        // For example, 400 wide by 600 high gives 400 on both sides, and 600 wide by 400 high also
        // gives 400.
        layoutParams.height = height;
        layoutParams.width = height;
        this.target.knowledgeWebView.setLayoutParams(layoutParams);
        this.target.chartFilter = height;
        PlayFragment connectBrain1DFragment = this.target;
        connectBrain1DFragment.showLoading();
        connectBrain1DFragment.sendRequest(new ChartTokenRequest(), new ChartTokenParser(), connectBrain1DFragment);
    }
}
