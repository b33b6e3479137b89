/*
 * Poll replies are decoded exactly as DocumentationGameParser does, with nothing overridden.
 */
package app.api.polls;

import app.api.polls.base.DocumentationGameParser;

public class PollResponseParser extends DocumentationGameParser {
}
