package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import app.db.DbRecord;

/**
 * Abstract record bound to the poll-answer table; instances are rebuilt from a Parcel through
 * CREATOR, which yields PointValues objects.
 */
public abstract class ParcelableRecord3 extends DbRecord {

    public static final Parcelable.Creator<PointValues> CREATOR =
        new Parcelable.Creator<PointValues>() {

            @Override
            public PointValues createFromParcel(Parcel source) {
                PointValues row = new PointValues();
                // The row is created empty first so readFromParcel can fill its fields in the
                // order they were written.
                row.readFromParcel(source);
                return row;
            }

            @Override
            public PointValues[] newArray(int size) {
                return new PointValues[size];
            }
        };

/*
/* CAMPOS DEL REGISTRO
/**********************************************************************************************/
	
	public PollAnswerDao schema;
    
/*
/* CREACION
/**********************************************************************************************/	
	
	public ParcelableRecord3() {
		super(GameState.instance);
		// The cast holds only while the table passed to super is a PollAnswerDao; a different
		// table here throws ClassCastException on construction.
		schema = (PollAnswerDao)table;		
	}

}
