/*
 * Answer object carrying the chart token beside the base response fields.
 */
package app.chart;

import app.api.base.ServiceResponse;

public class ChartTokenResult extends ServiceResponse {
    public String token;
}
