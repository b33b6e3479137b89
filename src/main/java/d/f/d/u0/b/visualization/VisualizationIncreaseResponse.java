/*
 * Holds the returned visualization count, which is 0 when the key is absent.
 */
package d.f.d.u0.b.visualization;

import app.api.base.ServiceResponse;

public class VisualizationIncreaseResponse extends ServiceResponse {
    public long visualizationCount;
}
