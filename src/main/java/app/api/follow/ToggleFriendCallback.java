/*
 * Decodes a follow or unfollow reply using only the base parsing, since ToggleFriendResponse
 * declares no fields of its own.
 */
package app.api.follow;

import app.api.base.ResponseParser;

public class ToggleFriendCallback extends ResponseParser {

	@Override
	public Object decode(String  response) {
		ToggleFriendResponse parsedResponse = new ToggleFriendResponse();
		super.parseResponse(response, parsedResponse);
		return parsedResponse;
	}
}
