package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.model.holder.BlacklistedExpressionWithTimeout;

/**
 * A chat viewer with a name and join time. state is kept in memory only.
 */
public class BlacklistedExpression extends Entity implements Parcelable {

    @NonNull
    public long entityId;

    @NonNull
    public String name;

    @NonNull
    public long joinedAt;

    public Timeout state;

    public static final Creator CREATOR = new Creator() {
        public BlacklistedExpression createFromParcel(Parcel in) {
            return new BlacklistedExpression(in);
        }

        public BlacklistedExpression[] newArray(int size) {
            return new BlacklistedExpression[size];
        }
    };

    public BlacklistedExpression() {
        this.entityId = 0;
        this.joinedAt = 0;
    }

    /**
     * joinedAt stays 0 here.
     */
    public BlacklistedExpression(@NonNull String username) {
        this.entityId = 0;
        this.name = username;
    }

    public BlacklistedExpression(@NonNull String username, @NonNull long joinedAt) {
        this.entityId = 0;
        this.name = username;
        this.joinedAt = joinedAt;
    }

    public BlacklistedExpression(@NonNull long entityId, @NonNull String username, @NonNull long joinedAt) {
        this.entityId = entityId;
        this.name = username;
        this.joinedAt = joinedAt; }

    /**
     * The id, name and joinedAt come from selection.connection; state comes from selection.item.
     */
    public BlacklistedExpression(BlacklistedExpressionWithTimeout selection) {
        entityId = selection.connection.entityId;
        copyFrom(selection.connection);
        state = selection.item;
    }

    /**
     * Reads id, name, then joinedAt, in writeToParcel order. state is not parceled, so it is null
     * after unparceling.
     */
    public BlacklistedExpression(Parcel in) {
        entityId = in.readLong();
        name = in.readString();
        joinedAt = in.readLong();
    }

    public long getId() {
        return entityId;
    }

    /**
     * Copies name and joinedAt only; id and state keep their current values.
     */
    public void copyFrom(final BlacklistedExpression viewer) {
        this.name = viewer.name;
        this.joinedAt = viewer.joinedAt;
    }

    @Override public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entityId);
        dest.writeString(name);
        dest.writeLong(joinedAt);
    }

    public void setId(long entityId) {
        this.entityId = entityId;
    }
}
