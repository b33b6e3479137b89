/*
 * Orders Content items by descending score: compare subtracts the first score from the second and
 * maps the sign to -1, 0 or 1, so first 0.9 and second 0.4 give -0.5 and return -1, putting 0.9
 * first.
 */
package search;

import com.zenmeren.wikiquiz.search.SearchActivity;

import app.model2.Content;

import java.util.Comparator;

public class ScoreComparator implements Comparator {

    public ScoreComparator(SearchActivity activity) {
    }

    @Override
    public int compare(Object first, Object second) {
        float difference = ((Content) second).getScore() - ((Content) first).getScore();
        return difference < 0.0F ? -1 : (difference == 0.0F ? 0 : 1);
    }
}
