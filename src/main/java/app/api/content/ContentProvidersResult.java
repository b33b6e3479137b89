/*
 * providers starts as an empty list, so it is empty rather than null when parsing finds no array.
 */
package app.api.content;

import app.api.base.ServiceResponse;
import app.model2.RankingItem;

import java.util.ArrayList;
import java.util.List;

public class ContentProvidersResult extends ServiceResponse {
    public List<RankingItem> providers = new ArrayList();
}
