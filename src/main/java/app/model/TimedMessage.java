/*
 * Model of a recurring chat message, stored by id and passed between components as a Parcel. The
 * id, the text, the interval and the limit cross the Parcel as one long, one string and two ints,
 * in the order the Parcel constructor reads them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A timed message: its text, its interval in minutes, its message limit and the minutes left.
 */
public class TimedMessage extends Entity implements Parcelable {
    @NonNull
    public long entityId;

    public String message;

    /**
     * 0 in a new instance until set.
     */
    public int minutes;

    public int minutesLeft;

    /**
     * 0 in a new instance until set.
     */
    public int messageLimit;

    /**
     * Creator the platform finds by name to rebuild TimedMessage objects and arrays.
     */
    public static final Creator CREATOR = new Creator() {
        public TimedMessage createFromParcel(Parcel in) {
            return new TimedMessage(in);
        }

        public TimedMessage[] newArray(int size) {
            return new TimedMessage[size];
        }
    };

    /**
     * message starts empty rather than null; minutesLeft stays 0.
     */
    public TimedMessage() {
        this.entityId = 0;
        this.minutes = 0;
        this.messageLimit = 0;
        this.message = "";
    }

    /**
     * Reads id, message, minutes, then messageLimit, in writeToParcel order. minutesLeft is not parceled and
     * is 0 after unparceling.
     */
    public TimedMessage(Parcel in) {
        entityId = in.readLong();
        // readString returns null if null was written, so message can be null after unparceling
        // even though the default constructor uses an empty string.
        message = in.readString();
        minutes = in.readInt();
        messageLimit = in.readInt();
    }

    @Override
    public long getId() {
        return entityId;
    }

    @Override
    public void setId(long id) {
        this.entityId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write pairs with one read in the Parcel constructor. A new field must be added at
        // the same position on both sides.
        dest.writeLong(entityId);
        dest.writeString(message);
        dest.writeInt(minutes);
        dest.writeInt(messageLimit);
    }
}
