/*
 * Question record bound to the table held by MessagesStore.instance, with typed accessors over
 * columnValues and lazy loaders for two related lists. Categories and answers are first read from
 * the in-memory related lists and fetched from the database only when absent and the record has an
 * id. The transactional flag is cleared during each load and restored after. The add methods
 * append to the in-memory lists and call putValue only while transactional is true.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;
import app.db.query.QueryBuilder;

import java.util.ArrayList;

public abstract class QuestionnaireEntity extends DbRecord {

    /**
     * Instantiates a new questionnaire entity.
     */
// Default constructor
    public QuestionnaireEntity() {
        super(MessagesStore.instance);
    }

    public ArrayList<ColoredItem> getQuestions() {
        // questions is cached: once set it is returned as is, so categories added later through
        // addQuestionCategory do not show up. With no in-memory list and no id it stays null, and
        // null is returned.
        if (questions == null) {
            // From variable
            ArrayList<FallbackRecord> $list = (ArrayList<FallbackRecord>) getRelatedList(schema.questionCategories);
            if ($list == null) {
                // From database
                if(getTimestamp() != null) {
                    // Disable transactional tracking while loading
                    boolean $old = transactional;
                    // The saved flag is put back after the query, so the caller's transactional
                    // setting is the same before and after the load.
                    transactional = false;
                    ArrayList<ColoredItem> $items = null;
                    if(getTimestamp() != null) {
                        SchemaRegistry $db = (SchemaRegistry) table.database;

                        QuestionCategoryTable $fk = $db.documentTable;
                        QuestionQuestionCategoryBase $relationTable = $db.linkTable;
                        	// Queries the category table joined through questionsRelation and
                        	// keeps the categories whose link row has questionIdColumn equal to
                        	// this record's id.
                        	QueryBuilder $q = new QueryBuilder($fk);
                        	// joins
                        $q.join($fk.questionsRelation);
                        $q.whereEquals($relationTable.questionIdColumn, getTimestamp());
                        	$items = $fk.queryAll($q);

                    }
                    questions = $items;
                    transactional = $old;
                }
            } else {
                questions = new ArrayList<>();
                // Keeps only lines whose getFolder is non-null, so three lines with one null
                // folder yield two questions.
                for (FallbackRecord $line:$list){
                    if($line.getFolder() != null)
                        questions.add($line.getFolder());
                }
            }
        }
        return questions;
    }

    public void addAnswer(PointValues answer){
        // Creates the list on first use and registers it in relatedValues under schema.answers, so
        // later calls append to the same list.
        ArrayList<PointValues> $list = (ArrayList<PointValues>) getRelatedList(schema.answers);
        if ($list == null) {
            $list = new ArrayList<>();
            relatedValues.put(schema.answers, $list);
        }
        // Add line to list
        $list.add(answer);
        // Only a transactional record stores the list under answers_data; otherwise the answer is
        // held in memory only.
        if(transactional) {
            putValue("answers_data", $list);
        }

    }

    public ArrayList<PointValues> getAnswers() {
        ArrayList<PointValues> $list = (ArrayList<PointValues>) getRelatedList(schema.answers);
        // A list loaded by id is stored in relatedValues, unlike getQuestions, which keeps its own
        // field. A record without an id gets a new empty list that is not stored, so anything
        // added to that list is not kept.
        if ($list == null) {
            // From database
            if(getTimestamp() != null) {
                // Disable transactional tracking while loading
                boolean $old = transactional;
                transactional = false;
                ArrayList<PointValues> $items = null;
                    // Finds answers whose answersTable.idColumn equals this record's id, through
                    // the static GameState.answersTable.
                    $items = GameState.answersTable.findByColumn(GameState.answersTable.idColumn, getTimestamp());
                $list = $items;
                relatedValues.put(schema.answers, $list);
                transactional = $old;
            } else
                $list = new ArrayList<>();
        }

        return $list;
    }

    public void addQuestionCategory(FallbackRecord folder){
        ArrayList<FallbackRecord> $list = (ArrayList<FallbackRecord>) getRelatedList(schema.questionCategories);
        if ($list == null) {
            $list = new ArrayList<>();
            relatedValues.put(schema.questionCategories, $list);
        }
        // Add line to list
        $list.add(folder);
        if(transactional) {
            putValue("questionQuestionCategories", $list);
        }

    }

    public java.lang.Integer getCount() {
        // The count is read from the reviewSelectedAnswer column.
        return (java.lang.Integer) columnValues.get(schema.reviewSelectedAnswer);
    }

    public java.lang.String getLabel() {
        return (java.lang.String) columnValues.get(schema.titleColumn);
    }

    /**
     * The four setters are offset by one column: first goes to answer2, second to answer3, third
     * to answer4 and fourth to correctAnswer. The getters below read the same columns, and
     * getFifthValue reads multimedia.
     */
    public void setFirstValue(java.lang.String firstValue) {
        columnValues.put(schema.answer2, firstValue);
    }

    public void setSecondValue(java.lang.String secondValue) {
        columnValues.put(schema.answer3, secondValue);
    }

    public void setThirdValue(java.lang.String thirdValue) {
        columnValues.put(schema.answer4, thirdValue);
    }

    public void setFourthValue(java.lang.String fourthValue) {
        columnValues.put(schema.correctAnswer, fourthValue);
    }

    public void setLabel(java.lang.String label) {
        columnValues.put(schema.titleColumn, label);
    }

    public java.lang.String getFirstValue() {
        return (java.lang.String) columnValues.get(schema.answer2);
    }

    public java.lang.String getSecondValue() {
        return (java.lang.String) columnValues.get(schema.answer3);
    }

    public java.lang.String getThirdValue() {
        return (java.lang.String) columnValues.get(schema.answer4);
    }

    public java.lang.String getFourthValue() {
        return (java.lang.String) columnValues.get(schema.correctAnswer);
    }

    public java.lang.String getFifthValue() {
        return (java.lang.String) columnValues.get(schema.multimedia);
    }

    public java.lang.Long getTimestamp() {
        // Returns the entity id inside the RecordId key, or null when no key is set; both loaders
        // skip the database when it is null.
        RecordId $key = (RecordId) columnValues.get(schema.idColumn);
        return $key == null ? null : $key.getEntityId();
    }

    public java.lang.Integer getStatus() {
        // Status is read from the qtype column.
        return (java.lang.Integer) columnValues.get(schema.qtype);
    }

    /**
     * Field initializers run after super() returns, so this cast sees table as the DbRecord
     * constructor left it.
     */
    public QuestionTable schema = (QuestionTable) table;

    public ArrayList<ColoredItem> questions;

    /**
     * Rebuilds a QuizQuestion from a Parcel with readFromParcel; newArray returns a QuizQuestion
     * array of the requested size.
     */
    public static final Parcelable.Creator<QuizQuestion> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord $x = new QuizQuestion();
            $x.readFromParcel(source);
            return $x;
        }

        @Override
        public Object[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };
}
