/*
 * Abstract record bound to GameAppHolder.instance whose parcels rebuild FallbackTable instances.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class QuestionBaseRecord extends DbRecord {

    /**
     * Each parcel is read into a new FallbackTable through readFromParcel.
     */
    public static final Parcelable.Creator<FallbackTable> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord element = new FallbackTable();
            element.readFromParcel(source);
            return element;
        }

        @Override
        public Object[] newArray(int size) {
            return new FallbackTable[size];
        }
    };

    public QuestionBaseRecord() {
        super(GameAppHolder.instance);
        // Construction throws ClassCastException if the bound table is not a GameQuestionTable.
        GameQuestionTable gameQuestionTable = (GameQuestionTable) table;
    }

}
