/*
 * comments stays null unless the parser found a comments array.
 */
package app.api.comments;

import app.api.base.ServiceResponse;
import app.model2.Comment;

import java.util.List;

public class CommentsResult extends ServiceResponse {
    public List<Comment> comments;
}
