/*
 * Stored record of one highlight moment, built from a Date when a request arrives or from a Parcel
 * when passed between components. It holds only entityId and timestamp, and both travel as two
 * longs in a fixed order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * A stored record holding a point in time as epoch milliseconds.
 */
public class Highlight extends Entity implements Parcelable {

    @NonNull
    public long entityId;
    /**
     * Epoch milliseconds. The no-argument constructor leaves it at 0 until setTimestamp is called.
     */
    public long timestamp;

    /**
     * Creator the platform looks up by name to rebuild Highlight objects and arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public Highlight createFromParcel(Parcel in) {
            return new Highlight(in);
        }

        public Highlight[] newArray(int size) {
            return new Highlight[size];
        }
    };

    public Highlight(Date date) {
        this.entityId = 0;
        // Date.getTime gives milliseconds since 1970-01-01 UTC.
        this.timestamp = date.getTime();
    }

    public Highlight() {
        this.entityId = 0;
    }

    /**
     * Reads id, then timestamp, in writeToParcel order.
     */
    public Highlight(Parcel in) {
        entityId = in.readLong();
        setTimestamp(in.readLong());
    }

    public long getId() {
        return entityId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes two longs, id first. Changing the order on one side alone would swap id and timestamp
     * when read back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entityId);
        dest.writeLong(getTimestamp());
    }

    public void setId(long entityId) {
        this.entityId = entityId;
    }
}
