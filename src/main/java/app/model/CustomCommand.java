/*
 * Stores a chat command as a Parcelable entity: a trigger, the response sent when the trigger
 * matches, and a flag that limits the command to moderators. writeToParcel and the parcel
 * constructor share one field order, with modOnly carried as a single byte.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CustomCommand extends Entity implements Parcelable {

    @NonNull
    public long entityId;
    
    @NonNull
    public String trigger;

    public String response;

    public boolean modOnly;

    public static final Creator CREATOR = new Creator() {
        public CustomCommand createFromParcel(Parcel in) {
            return new CustomCommand(in);
        }

        public CustomCommand[] newArray(int size) {
            return new CustomCommand[size];
        }
    };

    /**
     * Starts with entityId 0; setId assigns the id later.
     */
    public CustomCommand(String trigger, String response, boolean modOnly) {
        this.entityId = 0;
        this.trigger = trigger;
        this.response = response;
        this.modOnly = modOnly;
    }

    public CustomCommand() {
        this.entityId = 0;
    }

    public CustomCommand(Parcel in) {
        entityId = in.readLong();
        trigger = in.readString();
        response = in.readString();
        // Any non-zero byte reads as true, while writeToParcel writes only 1 or 0.
        modOnly = in.readByte() != 0;
    }

    public long getId() {
        return entityId;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entityId);
        dest.writeString(trigger);
        dest.writeString(response);
        dest.writeByte((byte) (modOnly ? 1 : 0));
    }

    public void setId(long entityId) {
        this.entityId = entityId;
    }
}
