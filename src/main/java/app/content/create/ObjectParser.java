/*
 * decode builds a new ServiceResponse and fills it through the shared parseResponse, so callers
 * read status and message from it and take the saved object from json.
 */
package app.content.create;

import app.api.base.ResponseParser;
import app.api.base.ServiceResponse;

/**
 * Parser for a save whose reply carries only the common keys (success, message, ...); the saved
 * object, of type T, stays in the parser's json for whoever needs it.
 */
public class ObjectParser<T> extends ResponseParser<ServiceResponse> {

    @Override
    public ServiceResponse decode(String response) {
        ServiceResponse result = new ServiceResponse();
        parseResponse(response, result);
        return result;
    }
}
