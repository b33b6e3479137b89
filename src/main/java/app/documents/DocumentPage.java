/*
 * Holds a decoded document with its next and previous neighbours.
 */
package app.documents;

import app.api.base.ServiceResponse;
import app.model2.Content;

public class DocumentPage extends ServiceResponse {

    public Content document;
    public Content next;
    public Content previous;
}
