/*
 * Base record tied to QuizTableImpl.instance. The constructor casts the inherited table to
 * QuizTable once, so getCaption can read the token column through a typed handle.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class NamedItem extends DbRecord {
    public NamedItem() {
        super(QuizTableImpl.instance);
        fields=(QuizTable)table;
    }
    public QuizTable fields;

    public String getCaption() {
        String caption=(String)this.columnValues.get(this.fields.tokenColumn);
        return caption;
    }

    /**
     * Each createFromParcel call builds a fresh LegacyQuestionCategory and fills it with
     * readFromParcel, which must read in the order the values were written.
     */
    public static final Parcelable.Creator<LegacyQuestionCategory> CREATOR
            = new Parcelable.Creator<LegacyQuestionCategory>() {
        @Override
        public LegacyQuestionCategory createFromParcel(Parcel in) {
            LegacyQuestionCategory instance =  new LegacyQuestionCategory();
            instance.readFromParcel(in);
            return instance;
        }

        @Override
        public LegacyQuestionCategory[] newArray(int size) {
            return new LegacyQuestionCategory[size];
        }
    };

}
