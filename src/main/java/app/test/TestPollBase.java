/*
 * Adds nothing to GamesParser; the test package simply gets its own parser type name.
 */
package app.test;

import app.api.owngame.GamesParser;

public class TestPollBase extends GamesParser {
}
