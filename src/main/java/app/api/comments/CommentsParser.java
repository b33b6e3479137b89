/*
 * Turns a comments response into a CommentsResult. The base parser first parses the text, fills
 * the shared result fields and sets json. Each object in the "comments" array then becomes a
 * Comment. Entries that throw JSONException are logged and skipped, so the list can be shorter
 * than the array. A response that has JSON but no comments array is marked unsuccessful.
 */
package app.api.comments;

import app.api.base.ResponseParser;
import app.model2.BaseEntity;
import app.model2.Comment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        CommentsResult commentsResult = new CommentsResult();
        super.parseResponse(response, commentsResult);
        // json is set by parseResponse, so it can only be read after that call. When it is null,
        // the result keeps just what parseResponse gave it.
        JSONObject responseJson = this.json;
        if (responseJson != null) {
            JSONArray commentsArray = responseJson.optJSONArray("comments");
            if (commentsArray != null) {
                ArrayList comments = new ArrayList();
                for (int i = 0; i < commentsArray.length(); i++) {
                    try {
                        JSONObject commentJson = commentsArray.getJSONObject(i);
                        if (commentJson != null) {
                            BaseEntity commentRow = new Comment(commentJson);
                            commentRow.setTimestamp(commentJson.optLong("comment_id"));
                            comments.add(commentRow);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                commentsResult.comments = comments;
            } else {
                commentsResult.success = false;
            }
        }
        return commentsResult;
    }
}
