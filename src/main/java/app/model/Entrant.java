/*
 * Represents one giveaway entrant by name as a Parcelable entity, whose id and name go through the
 * parcel in the same order in both directions.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Entrant extends Entity implements Parcelable {

    @NonNull
    public long entityId;

    public String name;

    public static final Creator CREATOR = new Creator() {
        public Entrant createFromParcel(Parcel in) {
            return new Entrant(in);
        }

        public Entrant[] newArray(int size) {
            return new Entrant[size];
        }
    };

    /**
     * entityId stays at its default of 0 until setId assigns one.
     */
    public Entrant(String username) {
        this.name = username;
    }

    public Entrant() {
        this.entityId = 0;
    }

    /**
     * Reads id then name, matching the write order in writeToParcel.
     */
    public Entrant(Parcel in) {
        entityId = in.readLong();
        name = in.readString();
    }

    public long getId() {
        return entityId;
    }

    public void setId(long entityId) {
        this.entityId = entityId;
    }

    public String getName() {
        return name;
    }

    @Override public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entityId);
        dest.writeString(name);
    }
}
