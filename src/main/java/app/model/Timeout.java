/*
 * Model of a timeout rule with a title, a length and a message, stored by id and passed between
 * components as a Parcel. All four fields are parceled. id starts at 0 until setId or the Parcel
 * gives it a value.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Parcelable model; the field order read in the Parcel constructor must match the order written in
 * writeToParcel.
 */
public class Timeout extends Entity implements Parcelable {
    @NonNull public long id = 0;
    @NonNull public String title;
    public int length;
    @NonNull public String message;

    /**
     * Leaves title and message null and length 0, so callers fill them before storing or
     * parceling.
     */
    public Timeout() {
    }

    /**
     * Reads long, String, int, String in the same order writeToParcel writes them; changing one
     * side alone shifts every later field.
     */
    public Timeout(Parcel in) {
        id = in.readLong();
        title = in.readString();
        length = in.readInt();
        message = in.readString();
    }

    @Override public long getId() {
        return id;
    }

    @Override public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(length);
        dest.writeString(message);
    }

    /**
     * The platform finds this through the static CREATOR field and uses it to call the Parcel
     * constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Timeout createFromParcel(Parcel in) {
            return new Timeout(in);
        }

        @Override
        public Timeout[] newArray(int size) {
            return new Timeout[size];
        }
    };

}
