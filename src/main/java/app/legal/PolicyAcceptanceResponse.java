/*
 * Holds the version accepted by PolicyAcceptanceParser, or null when none was non-empty.
 */
package app.legal;

import app.api.base.ServiceResponse;

public class PolicyAcceptanceResponse extends ServiceResponse {
    public String version;
}
