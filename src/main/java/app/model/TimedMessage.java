package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A user profile with display name, level, credits and rank.
 */
public class TimedMessage extends Entity implements Parcelable {
    @NonNull
    public long entityId;

    public String displayName;

    public int level;

    public int credits;

    public int rank;

    public static final Creator CREATOR = new Creator() {
        public TimedMessage createFromParcel(Parcel in) {
            return new TimedMessage(in);
        }

        public TimedMessage[] newArray(int size) {
            return new TimedMessage[size];
        }
    };

    /**
     * displayName starts empty rather than null; credits stays 0.
     */
    public TimedMessage() {
        this.entityId = 0;
        this.level = 0;
        this.rank = 0;
        this.displayName = "";
    }

    /**
     * Reads id, displayName, level, then rank, in writeToParcel order. credits is not parceled and
     * is 0 after unparceling.
     */
    public TimedMessage(Parcel in) {
        entityId = in.readLong();
        displayName = in.readString();
        level = in.readInt();
        rank = in.readInt();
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
        dest.writeLong(entityId);
        dest.writeString(displayName);
        dest.writeInt(level);
        dest.writeInt(rank);
    }
}
