/*
 * Abstract record bound to ActiveDatabaseHolder.instance, whose Parcelable CREATOR rebuilds
 * ProfileTableExtension objects by creating an empty instance and filling it with readFromParcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class ThreadRecord extends DbRecord {

    public ThreadRecord() {
        super(ActiveDatabaseHolder.instance);
        // The cast throws ClassCastException unless the record's table is a
        // GameQuestionUserAnswerTable.
        GameQuestionUserAnswerTable settings = (GameQuestionUserAnswerTable) table;
    }

    public static final Parcelable.Creator<ProfileTableExtension> CREATOR = new Parcelable.Creator() {
        @Override
        public ProfileTableExtension createFromParcel(Parcel source) {
            ProfileTableExtension record = new ProfileTableExtension();
            record.readFromParcel(source);
            return record;
        }

        @Override
        public ProfileTableExtension[] newArray(int size) {
            return new ProfileTableExtension[size];
        }
    };
}
