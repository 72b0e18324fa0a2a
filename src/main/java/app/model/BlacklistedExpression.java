/*
 * Model of one blacklisted expression, linked by timeoutId to a Timeout, that can be carried
 * between components as a Parcel. It is built empty, from its values, from a joined
 * BlacklistedExpressionWithTimeout, or from a Parcel. Only entityId, expression and timeoutId are
 * parceled, in one fixed order that the Parcel constructor reads back.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.model.holder.BlacklistedExpressionWithTimeout;

/**
 * A blacklisted expression with the id of its timeout. timeout is kept in memory only.
 */
public class BlacklistedExpression extends Entity implements Parcelable {

    /**
     * Starts at 0 in every constructor except the full one and the holder one; setId assigns it
     * afterwards.
     */
    @NonNull
    public long entityId;

    @NonNull
    public String expression;

    @NonNull
    public long timeoutId;

    public Timeout timeout;

    /**
     * The platform finds this creator by the field name CREATOR and uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public BlacklistedExpression createFromParcel(Parcel in) {
            return new BlacklistedExpression(in);
        }

        public BlacklistedExpression[] newArray(int size) {
            return new BlacklistedExpression[size];
        }
    };

    /**
     * expression stays null here, so callers set it before storing or parceling.
     */
    public BlacklistedExpression() {
        this.entityId = 0;
        this.timeoutId = 0;
    }

    /**
     * timeoutId stays 0 here.
     */
    public BlacklistedExpression(@NonNull String expression) {
        this.entityId = 0;
        this.expression = expression;
    }

    public BlacklistedExpression(@NonNull String expression, @NonNull long timeoutId) {
        this.entityId = 0;
        this.expression = expression;
        this.timeoutId = timeoutId;
    }

    /**
     * For a record whose id is already known, such as one read back from storage.
     */
    public BlacklistedExpression(@NonNull long entityId, @NonNull String expression, @NonNull long timeoutId) {
        this.entityId = entityId;
        this.expression = expression;
        this.timeoutId = timeoutId; }

    /**
     * The id, expression and timeoutId come from withTimeout.blacklistedExpression; timeout comes from withTimeout.timeout.
     */
    public BlacklistedExpression(BlacklistedExpressionWithTimeout withTimeout) {
        // copyFrom leaves the id alone, so it is taken here first.
        // withTimeout.blacklistedExpression must not be null, or this line throws.
        entityId = withTimeout.blacklistedExpression.entityId;
        copyFrom(withTimeout.blacklistedExpression);
        timeout = withTimeout.timeout;
    }

    /**
     * Reads id, expression, then timeoutId, in writeToParcel order. timeout is not parceled, so it is null
     * after unparceling.
     */
    public BlacklistedExpression(Parcel in) {
        entityId = in.readLong();
        expression = in.readString();
        timeoutId = in.readLong();
    }

    public long getId() {
        return entityId;
    }

    /**
     * Copies expression and timeoutId only; id and timeout keep their current values.
     */
    public void copyFrom(final BlacklistedExpression other) {
        this.expression = other.expression;
        this.timeoutId = other.timeoutId;
    }

    @Override public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The order id, expression, timeoutId is the contract the Parcel constructor reads. flags is
     * not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entityId);
        dest.writeString(expression);
        dest.writeLong(timeoutId);
    }

    public void setId(long entityId) {
        this.entityId = entityId;
    }
}
