/*
 * Adds nothing to GamesParser; the poll package simply gets its own parser type name.
 */
package app.poll;

import app.api.owngame.GamesParser;

public class CompletePollBase extends GamesParser {
}
