package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import app.db.DbRecord;

/**
 * Abstract record bound to the poll-answer table; instances are rebuilt from a Parcel through
 * CREATOR, which yields DocumentUploadStartRunnable objects.
 */
public abstract class ParcelableRecord3 extends DbRecord {

    public static final Parcelable.Creator<DocumentUploadStartRunnable> CREATOR =
        new Parcelable.Creator<DocumentUploadStartRunnable>() {

            @Override
            public DocumentUploadStartRunnable createFromParcel(Parcel source) {
                DocumentUploadStartRunnable row = new DocumentUploadStartRunnable();
                // The row is created empty first so readFromParcel can fill its fields in the
                // order they were written.
                row.readFromParcel(source);
                return row;
            }

            @Override
            public DocumentUploadStartRunnable[] newArray(int size) {
                return new DocumentUploadStartRunnable[size];
            }
        };

/*
/* CAMPOS DEL REGISTRO
/**********************************************************************************************/
	
	public PollAnswerDao table3;
    
/*
/* CREACION
/**********************************************************************************************/	
	
	public ParcelableRecord3() {
		super(GameState.POLL_ANSWER);
		// The cast holds only while the table passed to super is a PollAnswerDao; a different
		// table here throws ClassCastException on construction.
		table3 = (PollAnswerDao)table;		
	}

}
