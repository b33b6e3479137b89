/*
 * Holds the MessageRecord built by LegalInfoParser, or null when none was found.
 */
package app.legal;

import app.api.base.ServiceResponse;
import app.model2.MessageRecord;

public class LegalInfoResponse extends ServiceResponse {
    public MessageRecord legalInfo;
}
