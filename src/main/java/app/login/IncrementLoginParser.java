/*
 * Decodes a login-increment reply using only the base parse, because the response type declares no
 * fields of its own.
 */
package app.login;

import app.api.base.ResponseParser;

public class IncrementLoginParser extends ResponseParser {

    public IncrementLoginParser() {
    }

    @Override
    public Object decode(String response) {
        IncrementLoginResponse serviceResponse = new IncrementLoginResponse();
        super.parseResponse(response, serviceResponse);
        return serviceResponse;
    }
}
