/*
 * Declares a parser that reuses DocumentationGameParser unchanged and adds no behavior of its own.
 */
package app.api.requests.base;

import app.api.polls.base.DocumentationGameParser;

public class OwnGameParser extends DocumentationGameParser {
}
