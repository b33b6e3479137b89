/*
 * Models one comment, filled either from a server JSON object in one pass or field by field
 * through the setters; both routes write the same value columns. The comment id, document id and
 * text go through the inherited setTimestamp, setCount and setTitle, while icon, user, username,
 * date and reply target go straight into values. Liked-by ids and mentions live in plain fields.
 * The ownership and like checks compare against the user id held by SessionManager.
 */
package app.model2;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import app.session.SessionManager;
import common.util.AppUtils;

public class Comment extends BaseEntity {
	public HashSet<Long> likeUserWorldIds;
	public HashMap<Long,String> mentions;
	public Comment() {
	}
	public Comment(JSONObject item) {
		if (item==null) {
			AppUtils.reportNullArgument(Comment.class);
			// A null JSON object is reported first, then throw null raises a NullPointerException,
			// so callers never get a half-built comment.
			throw null;
		}

		setTimestamp(item.optLong("id"));
		setCount(item.optLong("document_id"));
		setTitle(item.optString("comment"));

		String icon = item.optString("icon");
		values.put(commentTable.iconColumn,icon);

		Long userWorldId = item.optLong("user_world_id");
		values.put(commentTable.userIdColumn,userWorldId);

		String username = item.optString("username");
		values.put(commentTable.usernameColumn,username);

		// The JSON date is in seconds and Date wants milliseconds: 1500 becomes 1,500,000 ms, and
		// a missing date gives 0, the epoch.
		Date ini = new Date(item.optLong("date")*1000L);
		values.put(commentTable.publishedDateColumn,ini);

		// When response_to_id is absent the stored value is -1 rather than optLong's usual 0.
		Long responseToId = item.optLong("response_to_id",-1L);
		values.put(commentTable.responseToIdColumn,responseToId);

		HashSet<Long> likeUserWorldIds = new HashSet<Long>();
		JSONArray likeUserWorlds = item.optJSONArray("like_user_world_ids");
		if (likeUserWorlds!=null) for (int i=0; i<likeUserWorlds.length(); i++) {
			// Non-numeric entries read as 0, and the set drops repeated ids.
			likeUserWorldIds.add(likeUserWorlds.optLong(i));
		}
		this.likeUserWorldIds = likeUserWorldIds;

		HashMap<Long,String> mentions = new HashMap<Long,String>();
		JSONArray mentionsItems = item.optJSONArray("mentions");
		if (mentionsItems!=null) for (int i=0; i<mentionsItems.length(); i++){
			// Each mention entry must be a JSON object, or optJSONObject returns null and this
			// line throws; a repeated id keeps the last label.
			mentions.put(mentionsItems.optJSONObject(i).optLong("id"), mentionsItems.optJSONObject(i).optString("label"));
		};
		this.mentions = mentions;
	}

	// Setters for comments built from socket responses; they fill the same columns as the JSON
	// constructor.
	public void setCommentId(Long commentId) {
		setTimestamp(commentId);
	}
	public void setDocumentId(Long documentId) {
		setCount(documentId);
	}
	public void setUnalteredComment(String text) {
		setTitle(text);
	}
	/** The comment's text (content). */
	public String getText() {
		return getTitle();
	}
	public void setText(String text) {
		setTitle(text);
	}
	public void setUsername(String username) {
		values.put(commentTable.usernameColumn,username);
	}
	public void setIcon(String icon) {
		values.put(commentTable.iconColumn,icon);
	}
	public void setResponseToId(Long responseToId) {
		values.put(commentTable.responseToIdColumn,responseToId);
	}
	public void setDate(Date date) {
		values.put(commentTable.publishedDateColumn,date);
	}
	public void setUserWorldId(Long userWorldId) {
		values.put(commentTable.userIdColumn,userWorldId);
	}
	public void setLikeUserWorldIds(HashSet<Long> likeUserWorldIds) {
		this.likeUserWorldIds = likeUserWorldIds;
	}
	public void setMentions(HashMap<Long,String> mentions) {
		this.mentions = mentions;
	}

	public String getIcon() {
		if (!AppUtils.isNullOrBlank((String) columnValues.get(schema.iconColumn))) return (String) columnValues.get(schema.iconColumn);
		if (ColorSettings.getFirstInstance()!=null && !AppUtils.isNullOrBlank(ColorSettings.getFirstInstance().getIcon())) return ColorSettings.getFirstInstance().getIcon();
		else return "";
	}
	public long getTimestamp2() {
		Date v = (Date) values.get(commentTable.publishedDateColumn);
		// Requires a publish date to be set; with none the cast yields null and getTime throws
		// NullPointerException.
		return v.getTime();
	}
	public boolean isOwnedByCurrentUser() {
		return getLevel().equals(SessionManager.getInstance().getUserId());
	}
	public boolean isLikedByCurrentUser() {
		// Needs likeUserWorldIds set, by the JSON constructor or setLikeUserWorldIds, or this
		// throws NullPointerException.
		return likeUserWorldIds.contains(SessionManager.getInstance().getUserId());
	}
	/** The author's avatar (icon), the theme icon when the comment has none. */
	public String getAvatarUrl() {
		return getIcon();
	}
	/** The publication date in milliseconds. */
	public long getDate() {
		return getTimestamp2();
	}
	/** The author's username. */
	public String getUserName() {
		return getCode();
	}
	/** The author's user_world_id. */
	public Long getUserId() {
		return getLevel();
	}
}
