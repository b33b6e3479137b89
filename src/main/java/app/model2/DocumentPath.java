/*
 * Builds a learning path from a server JSON object. Scalar fields go into the inherited
 * columnValues map; sections and materials become lists of ItemSection; tests, games and
 * assessments become optional ItemEntry blocks. The constructor sorts both lists with
 * RankingComparator and only then appends any test document as a last, closed section, so the
 * count and lookup methods see the test document along with the regular ones. The counts feed the
 * state checks (isComplete, isSingleDocument, isLocked, needsAssessment), and many short getters
 * re-expose these checks and inherited getters under screen names. Methods that read
 * testBlock.item without a null check need a test block to exist.
 */
package app.model2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import common.util.AppUtils;

public class DocumentPath extends ChatRecord {

	/**
	 * Set from navigation_type by the JSON constructor, 0 when that key is absent; null after the
	 * no-arg constructor.
	 */
	public Integer navigationType;
	/**
	 * First item of the materials section; stays null when there is no materials object or that
	 * section has no first item.
	 */
	public Content introDocument;

	/**
	 * Holds at most one section after the JSON constructor, built from the single materials
	 * object.
	 */
	public ArrayList<ItemSection> materials = new ArrayList<>();
	public ArrayList<ItemSection> sections = new ArrayList<>();

	/**
	 * The four blocks below are set only by the JSON constructor, each under its own conditions;
	 * null means the path lacks that block.
	 */
	public ItemEntry testAssessment;
	public ItemEntry testBlock;
	public ItemEntry gameBlock;
	public ItemEntry gameAssessment;

	public DocumentPath(JSONObject object) {
		try {
			// A null argument is logged and then thrown as a NullPointerException, which the outer
			// catch rethrows unchanged.
			if (object == null) {
				AppUtils.logNullArgument(DocumentPath.class);
				throw new NullPointerException();
			}
			String id_ = object.optString("id");
			columnValues.put(this.schema.idColumn, id_);
			Integer cover = object.optInt("cover");
			columnValues.put(this.schema.coverColumn, cover);
			navigationType = object.optInt("navigation_type");
			JSONObject blocker = object.optJSONObject("blocker"); // object can be null

			if (blocker != null) {
				Integer t = blocker.optInt("type");
				columnValues.put(this.schema.blockerTypeColumn, t);
				// The start date is parsed only when starts_date is non-empty; otherwise the
				// column is left unset.
				if (!AppUtils.isEmpty(blocker.optString("starts_date"))) {
					try {
						Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(blocker.optString("starts_date"));
						columnValues.put(this.schema.blockerStartsDateColumn, d);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// optInt yields 0 when days_interval is absent, so the column is always filled
				// once a blocker exists.
				Integer interval = blocker.optInt("days_interval");
				columnValues.put(this.schema.blockerDaysIntervalColumn, interval);
			}

			Boolean fixed = object.optBoolean("fixed", false);
			columnValues.put(this.schema.fixedColumn, fixed);

			Integer mode = object.optInt("mode");
			columnValues.put(this.schema.modeColumn, mode);
			// eta arrives in seconds and Date wants milliseconds: eta 90 gives new Date(90000). A
			// missing eta reads as 0, which is the epoch.
			Date eta = new Date(object.optLong("eta") * 1000L);
			columnValues.put(this.schema.etaColumn, eta);
			String outstandingTitle = object.optString("outstanding_title");
			columnValues.put(this.schema.outstandingTitleColumn, outstandingTitle);
			String index_title = object.optString("index_title");
			columnValues.put(this.schema.indexTitleColumn, index_title);

			JSONObject coursesTab = object.optJSONObject("courses_tab");
			if (coursesTab != null) {
				String coursesTitle = coursesTab.optString("title");
				columnValues.put(this.schema.courseTitleColumn, coursesTitle);
			}
			JSONObject materialsTab = object.optJSONObject("materials_tab");
			if (materialsTab != null) {
				String materialsTitle = materialsTab.optString("title");
				columnValues.put(this.schema.materialsTitleColumn, materialsTitle);
			}

			JSONArray ja = object.optJSONArray("sections");
			if (ja != null) {
				for (int i = 0; i < ja.length(); ++i) {
					// getJSONObject throws when an element is not an object, and that aborts the
					// whole constructor through the outer catch.
					sections.add(new ItemSection(ja.getJSONObject(i), true));
				}
			}
			JSONObject materialsObject = object.optJSONObject("materials");
			if (materialsObject != null) {
				ItemSection section = new ItemSection(materialsObject, false);
				// introDocument is only overwritten when the materials section actually has a
				// first item.
				if (section.firstItem != null) {
					this.introDocument = section.firstItem;
				}
				materials.add(section);
			}

			// Sorting runs before the test section is appended, so that section always ends up
			// last whatever its rank.
			Collections.sort(sections, new RankingComparator(this));
			Collections.sort(materials, new RankingComparator(this));

			JSONObject assessment = object.optJSONObject("assessment");
			if (assessment != null) {
				// An assessment counts only when enabled is true; a missing enabled flag reads as
				// false.
				if (assessment.optBoolean("enabled", false)) {
					// getInt throws when type is missing or not numeric, which aborts
					// construction. Type 1 makes a game assessment, but only if a game object
					// exists; any other type makes a test assessment, but only if a test object
					// exists. Both entries wrap the assessment object itself.
					if (assessment.getInt("type") == 1) {
						if (object.optJSONObject("game") != null) {
							gameAssessment = new ItemEntry(assessment);
						}
					} else {
						if (object.optJSONObject("test") != null) {
							testAssessment = new ItemEntry(assessment);
						}
					}
				}
			}
			JSONObject test = object.optJSONObject("test");
			if (test != null) {
				if (test.optBoolean("enabled", false)) {
					JSONObject testDocumentJSON = test.optJSONObject("document");
					if (testDocumentJSON != null) {
						// testBlock wraps the whole test object, while its nested document becomes
						// a separate Content shown in its own section.
						testBlock = new ItemEntry(test);
						Content testDocument = new Content(testDocumentJSON, false);
						// The counts here exclude the test document, because its section is not
						// yet added. With 4 regular documents of which 3 are unlocked, 3 < 4 and
						// the test starts blocked.
						testDocument.isBlocked = countCompleted() < countDocuments();
						testDocument.isDisplayed = true;
						// The test section is closed and holds only the test document.
						ItemSection testSection = new ItemSection();
						testSection.open = false;
						testSection.addItem(testDocument);
						sections.add(testSection);
					}
				}
			}
			JSONObject game = object.optJSONObject("game");
			if (game != null) {
				if (game.optBoolean("enabled", false)) {
					JSONObject testDocumentJSON = game.optJSONObject("document");
					if (testDocumentJSON != null) {
						// A game needs enabled and a document just like the test, but its document
						// is not turned into a section item.
						gameBlock = new ItemEntry(game);
					}
				}
			}
		} catch (Throwable thrown) {
			// sneakyThrow itself throws, so the original exception type reaches the caller
			// undeclared; the return type only lets this line compile as a throw.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Leaves both lists empty and every block null, so the has methods return false and the counts
	 * return 0.
	 */
	public DocumentPath() {}

	public double getTestScore() {
		// Both score getters return 0 when there is no test block, so comparisons between them
		// then see 0 against 0.
		return (testBlock != null) ? testBlock.item.getScoreValue() : 0;
	}

	public double getTestMaxScore() {
		return (testBlock != null) ? testBlock.item.getMaxScoreValue() : 0;
	}

	public boolean hasAssessment() {
		return (gameAssessment != null || testAssessment != null);
	}

	public boolean hasTestAssessment() {
		return (testAssessment != null);
	}

	public boolean hasGameSession() {
		// True only when the game block has at least one session and the first one is non-null.
		return (gameBlock != null && gameBlock.item.getGameSessions().size() > 0
				&& gameBlock.item.getGameSessions().get(0) != null);
	}

	public boolean hasTestBlock() {
		return (testBlock != null);
	}

	public boolean hasGameAccess() {
		return (gameBlock != null);
	}

	/**
	 * The path's id, as the constructor stores it from the JSON "id".
	 */
	public String getPathId() {
		return (String) columnValues.get(schema.idColumn);
	}

	/**
	 * The date the blocker lifts (blocker starts_date); null when there is none.
	 */
	public Date getPathDate() {
		return getStartDate();
	}

	public boolean isAssessmentPassed() {
		return ((gameAssessment != null && gameAssessment.didIt) ||
				(testAssessment != null && testAssessment.didIt));
	}

	public boolean hasTestDate() {
		// Needs the test item to have at least one game list, because get(0) is read whenever
		// testBlock exists.
		return (testBlock != null && testBlock.item.getGameLists().get(0).getBestGame() != null);
	}

	/**
	 * Needs a non-null testBlock and a first game list. True when completed reaches total, for
	 * example 3 of 3, or when getTestMaxScore is at least getTestScore.
	 */
	public boolean isFinished() {
		return (testBlock.item.getGameLists().get(0).getCompletedCount() >=
				testBlock.item.getGameLists().get(0).getTotalCount() ||
		getTestMaxScore() >= getTestScore());
	}

	public boolean isUnlimited() {
		// Any path whose first game list has no latest game counts as unlimited; needs testBlock.
		boolean unlimited = testBlock.item.getGameLists().get(0).getLatestGame() == null;
		return unlimited;
	}

	/**
	 * Total minus completed from the first game list: total 3 and completed 1 give 2. It goes
	 * negative if completed exceeds total, and it needs testBlock.
	 */
	public int getRemainingAttempts() {
		int remaining = testBlock.item.getGameLists().get(0).getTotalCount() -
				testBlock.item.getGameLists().get(0).getCompletedCount();
		return remaining;
	}

	public int getGameItemId() {
		// Returns the first session's item id, or -1 when there is no game block, no item or no
		// session.
		if (gameBlock != null && gameBlock.item != null && gameBlock.item.getGameSessions().size() > 0) {
			return gameBlock.item.getGameSessions().get(0).getItemId();
		}
		return -1;
	}

	/**
	 * Includes the appended test document when a test block was built.
	 */
	public int countDocuments() {
		int count = 0;
		for (ItemSection section : sections) {
			count += section.getItems().size();
		}
		return count;
	}

	/**
	 * Returns null when there are no sections or all of them are empty.
	 */
	public Content getFirstDocument() {
		for (ItemSection section : sections) {
			if (section.getItems().size() > 0) {
				return section.getItems().get(0);
			}
		}
		return null;
	}

	public Content getNextDocument() {
		// Returns null when no document is locked and every document is unlocked, or when there
		// are no sections.
		Content doc = null;
		// first a locked document, then the first one not yet unlocked
		for (ItemSection section : sections) {
			for (Content document : section.getItems()) {
				if (document.isLocked()) {
					doc = document;
					break;
				}
			}
			if (doc != null) {
				break;
			}
		}
		if (doc == null) {
			for (ItemSection section : sections) {
				for (Content document : section.getItems()) {
					if (!document.isUnlocked()) {
						doc = document;
						break;
					}
				}
				if (doc != null) {
					break;
				}
			}
		}
		return doc;
	}

	public boolean isModeTwo() {
		return getMode() == 2;
	}

	public boolean isModeThree() {
		return getMode() == 3;
	}

	public boolean isLocked() {
		// Same as !isModeTwo() && hasIndex(): mode 2 is never locked, and mode 3 with a single
		// document and no materials is not locked either.
		return !isModeTwo() && ((!isSingleDocument() && !isModeThree()) || materials.size() > 0);
	}

	public boolean isSingleDocument() {
		// The test document counts toward the total, so one regular document plus a test block (2
		// in all) still counts as a single document.
		return (countDocuments() == 1 || (countDocuments() == 2 && hasTestBlock()));
	}

	public int countCompleted() {
		int completed = 0;
		for (ItemSection s : sections) {
			for (Content document : s.getItems()) {
				// Counts the documents whose isUnlocked() is true, the appended test document
				// included.
				if (document.isUnlocked()) {
					++completed;
				}
			}
		}
		return completed;
	}

	public int countSpecial() {
		int completed = 0;
		for (ItemSection s : sections) {
			for (Content document : s.getItems()) {
				// Counts documents whose isLocked() is true; countStarted returns this same count.
				if (document.isLocked()) {
					++completed;
				}
			}
		}
		return completed;
	}

	public boolean hasProgress() {
		int special = countSpecial();
		int completed = countCompleted();
		// True as soon as any document is either unlocked or locked.
		return completed + special > 0;
	}

	public boolean isComplete() {
		// The second clause leaves the test out when it is unfinished. With 4 regular documents
		// plus a test, 4 unlocked of 5 and an unfinished test gives complete. isFinished runs only
		// after hasTestBlock is true.
		return (countCompleted() == countDocuments() ||
				(countCompleted() == countDocuments() - 1 && (hasTestBlock() && !isFinished() )));
	}

	public boolean needsAssessment() {
		// Mode 2 paths also need an assessment until complete, even when no assessment block
		// exists.
		return ((hasAssessment() && !isAssessmentPassed()) || (isModeTwo() && !isComplete()) );
	}

	// Rethrows checked JSON exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/** The path's navigation type (navigation_type). */
	public Integer getPathType() {
		return navigationType;
	}

	/** Some document of the path is completed or in progress. */
	public boolean isStarted() {
		return hasProgress();
	}

	/** The path detail screen's names for the blocks and states above. */
	public boolean hasGame() {
		return hasGameAccess();
	}

	public boolean hasTest() {
		return hasTestBlock();
	}

	/** The assessment taken before the path ("pre-test"); a test assessment checks the level. */
	public boolean hasPreTest() {
		return hasAssessment();
	}

	public boolean isPreTestDone() {
		return isAssessmentPassed();
	}

	public boolean isLevelTest() {
		return hasTestAssessment();
	}

	public Content getNextItem() {
		return getNextDocument();
	}

	public int countStarted() {
		return countSpecial();
	}

	/** The drawer index holds the course tab (several documents, not mode three) or the materials tab. */
	public boolean hasIndex() {
		return (!isSingleDocument() && !isModeThree()) || materials.size() > 0;
	}

	public String getIndexTitle() {
		return getName();
	}

	/** The outstanding (important) material's title. */
	public String getImportantMaterialText() {
		return getDescription();
	}

	/** The path's eta date. */
	public Date getDate() {
		return getEndDate();
	}

	/** Attempts left on the final test; the test block must exist. */
	public int getAttempts() {
		return getRemainingAttempts();
	}

	public boolean hasAttemptsLeft() {
		// hasTestBlock is checked first, so getRemainingAttempts never runs without a test block.
		return hasTestBlock() && getRemainingAttempts() > 0;
	}

	public boolean isTestFinished() {
		return hasTestBlock() && isFinished();
	}

	/** The mark needed to pass the final test, and whether a taken test stayed below it. */
	public double getPassingScore() {
		return getTestScore();
	}

	public boolean isTestFailed() {
		// hasTestDate guards the score read, so false is returned until a best game exists.
		return hasTestDate() && getTestMaxScore() < getTestScore();
	}

	/** The path's status (status column); 0 when unset. */
	public Integer getTestStatus() {
		Integer status = (Integer) columnValues.get(schema.statusColumn);
		return status != null ? status : 0;
	}

	/** What the blocked dialog shows for a locked path: blocker type, start date and days interval. */
	public int getGroupId() {
		return getScore();
	}

	public Date getSubmitDate() {
		return getStartDate();
	}

	public int getAttemptCount() {
		return getRank();
	}

	/** The cover type, which the course list is shown with. */
	public int getSmartListType() {
		// Unboxes the cover column. The JSON constructor always stores it (0 when absent), while
		// an object made by the no-arg constructor may not have it and then fails here.
		return (Integer) columnValues.get(schema.coverColumn);
	}

	/** The values and columns under the names the path screen reads them by. */
	public java.util.HashMap<app.db.Column, Object> attributes = columnValues;
	/**
	 * Captures three column objects from schema when the path is created; it holds column
	 * references, not values.
	 */
	public final PathKeys fields = new PathKeys(schema);

	public static class PathKeys {
		public final app.db.Column listType, courseTitle, materialsTitle;

		public PathKeys(PathTable table) {
			listType = table.coverColumn;
			courseTitle = table.courseTitleColumn;
			materialsTitle = table.materialsTitleColumn;
		}
	}
}
