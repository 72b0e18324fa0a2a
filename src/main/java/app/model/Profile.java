package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A user profile with display name, level, credits and rank.
 */
public class Profile extends Entity implements Parcelable {
    @NonNull
    public long entityId;

    public String displayName;

    public int level;

    public int credits;

    public int rank;

    public static final Creator CREATOR = new Creator() {
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * displayName starts empty rather than null; credits stays 0.
     */
    public Profile() {
        this.entityId = 0;
        this.level = 0;
        this.rank = 0;
        this.displayName = "";
    }

    /**
     * Reads id, displayName, level, then rank, in writeToParcel order. credits is not parceled and
     * is 0 after unparceling.
     */
    public Profile(Parcel in) {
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
