/*
 * Builds a POST request for the visualization increase endpoint of one content, formatting
 * contentId into the path.
 */
package d.f.d.u0.b.visualization;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class VisualizationIncreaseRequest extends ApiRequest {
    public VisualizationIncreaseRequest(long contentId){
        super();
        this.url = "VISUALIZATION_INCREASE";
        this.method = "POST";
        this.path = String.format(ApiEndpoints.VISUALIZATION_INCREASE, contentId);
    }
}
