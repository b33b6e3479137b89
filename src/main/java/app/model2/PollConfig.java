package app.model2;

import common.util.AppUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PollConfig extends GameRecord
{
	/** The poll table under the names the poll screens use. */
	public DocumentOwnPollTable schema = settings;
	public DocumentOwnPollTable table = (DocumentOwnPollTable) super.table;
	public DocumentOwnPollTable keys = table;

	public PollConfig()
	{
		super();
	}

	/**
	 * Fills the row from a poll JSON object; missing keys fall back to optX defaults: false, 0 or
	 * "".
	 */
	public PollConfig(final JSONObject poll)
	{
		super();
		try
		{
			// A null poll is reported through checkNotNull and then always rethrown as a
			// NullPointerException via the catch below.
			if(poll == null)
			{
				AppUtils.checkNotNull(PollConfig.class);
				throw new NullPointerException();
			}
			final Boolean specialView = poll.optBoolean("special_view", false);
			this.columnValues.put(this.settings.specialViewColumn, specialView);
			final Integer numQuestions = poll.optInt("num_questions");
			this.columnValues.put(this.settings.numQuestionsColumn, numQuestions);
			final String color = poll.optString("color");
			this.columnValues.put(this.settings.colorColumn, color);
			final String darkColor = poll.optString("dark_color");
			this.columnValues.put(this.settings.darkColorColumn, darkColor);
			final Integer numEntries = poll.optInt("num_entries");
			this.columnValues.put(this.settings.numEntriesColumn, numEntries);
			final String playLabel = poll.optString("play_label");
			this.columnValues.put(this.settings.playLabelColumn, playLabel);
			final String gratitudeLabel = poll.optString("gratitude_label");
			this.columnValues.put(this.settings.gratitudeLabelColumn, gratitudeLabel);
			final String pollMode = poll.optString("poll_mode");
			this.columnValues.put(this.settings.pollModeColumn, pollMode);
			// A missing "games" array leaves the row with no games. A non-object entry makes
			// getJSONObject throw.
			final JSONArray optJSONArray = poll.optJSONArray("games");
			if(optJSONArray != null)
			{
				for(int i = 0; i < optJSONArray.length(); ++i)
				{
					final QuizResult2 game = new QuizResult2(optJSONArray.getJSONObject(i));
					this.addGame(game);
				}
			}
		}
		catch(final Throwable thrown)
		{
			// Rethrows the original exception unchanged, including checked JSONException, without
			// wrapping it.
			throw PollConfig.<RuntimeException>sneakyThrow(thrown);
		}
	}

	/**
	 * Parses the stored "color" string; an empty string from a missing key goes to parseColor as
	 * is.
	 */
	public int getColorValue()
	{
		final String colorString = (String) this.columnValues.get(this.settings.colorColumn);
		final int colorInt = AppUtils.parseColor(colorString);
		return colorInt;
	}

	/**
	 * Returns null when there are no games. On equal dates the earlier game in list order is kept.
	 */
	public QuizResult2 getLatestGame()
	{
		QuizResult2 lastGame = null;
		for(final QuizResult2 game : this.getGames())
		{
			// Each game must have a non-null date, or the comparison throws.
			if(lastGame == null || game.getDate().after(lastGame.getDate()))
			{
				lastGame = game;
			}
		}
		return lastGame;
	}

	// Rethrows checked exceptions (such as JSON errors) without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	/**
	 * The games already played in this poll.
	 */
	public java.util.ArrayList<QuizResult2> getOptionList()
	{
		return getGames();
	}

	/**
	 * The label shown once the user has taken part (gratitude_label).
	 */
	public String getLabel()
	{
		return getTitle();
	}

	/**
	 * The games already played in this poll: empty until the user has answered.
	 */
	public java.util.ArrayList<QuizResult2> getAnswers()
	{
		return getGames();
	}

	/**
	 * The text shown on the poll card once the user has answered (gratitude_label).
	 */
	public String getFirstAnswer()
	{
		return getTitle();
	}

	/** The text shown after answering (gratitude_label). */
	public String getGratitudeText()
	{
		return (String) this.columnValues.get(this.settings.gratitudeLabelColumn);
	}
}
