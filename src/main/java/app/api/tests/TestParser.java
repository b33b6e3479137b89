/*
 * Test replies are decoded exactly as DocumentationGameParser does, with nothing overridden.
 */
package app.api.tests;

import app.api.polls.base.DocumentationGameParser;

public class TestParser extends DocumentationGameParser {
}
