/*
 * Decodes a visualization increase response. When both the visualizations and increments values
 * are non-zero, it writes the new count into the target Content and saves that Content through
 * AppUtils with the stored context.
 */
package d.f.d.u0.b.visualization;

import android.content.Context;

import app.api.base.ResponseParser;
import app.model2.Content;
import common.util.AppUtils;

import org.json.JSONObject;

public class VisualizationIncreaseParser extends ResponseParser {
    public Content target;
    public Context context;
    /**
     * target and context are kept for decode, which updates and saves target.
     */
    public VisualizationIncreaseParser(Context context, Content target){
        this.target = target;
        this.context = context;
    }
    @Override
    public Object decode(String json) {
        VisualizationIncreaseResponse response = new VisualizationIncreaseResponse();
        super.parseResponse(json, response);
        JSONObject dataJson = this.json;
        long vizCount, increments;
        if(dataJson == null){
            response.success = false;
            // Zeroing both values here keeps the save below from running.
            vizCount = 0;
            increments = 0;
        }else{
            vizCount = dataJson.optLong("visualizations");
            increments = this.json.optLong("increments");
            response.visualizationCount = vizCount;
        }
        // For example, visualizations 12 with increments 1 saves a count of 12, while increments 0
        // leaves target untouched.
        if(increments != 0 && vizCount != 0){
            target.setVisualizationCount(vizCount);
            AppUtils.saveContent(context, target);
        }
        return response;
    }
}
