/*
 * Adds nothing to PollResponseParser, so it decodes exactly as that parser does.
 */
package app.social.poll;

import app.api.polls.PollResponseParser;

public class PollStatisticsParser extends PollResponseParser
{
}
