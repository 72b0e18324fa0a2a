/*
 * Holds one chat comment as an entity with an id and makes it Parcelable, writing and reading its
 * fields in one fixed order. The creation time crosses the parcel as text: writeToParcel formats
 * it with TimeUtils.formatDate, and the parcel constructor parses it back through setCreatedAt.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Date;

import com.fendevio.botstafa.util.TimeUtils;

/**
 * A chat comment with author, name colour, body, score and creation time.
 */
public class Comment extends Entity implements Parcelable {
    @NonNull
    public long entityId;

    public String author;
    public String color;
    public String body;
    public Date createdAt;
    public long score;

    /**
     * Android uses this to rebuild Comment instances from a parcel, and newArray supplies typed
     * arrays for parceled collections.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Leaves entityId and score at 0 and createdAt null until they are set elsewhere.
     */
    public Comment(String author, String body, String color) {
        this.author = author;
        this.color = color;
        this.body = body;
    }

    /**
     * Reads in writeToParcel order: id, author, body, score, creation time. color is not
     * parceled, so it is null after unparceling.
     */
    public Comment(Parcel in) {
        entityId = in.readLong();
        author = in.readString();
        body = in.readString();
        score = in.readLong();
        setCreatedAt(in.readString());
    }

    @Override
    public long getId() {
        return entityId;
    }

    @Override
    public void setId(long id) {
        this.entityId = id;
    }

    /**
     * Accepts the text form that formatCreatedAt produces, so a parcel round trip formats the date
     * and then parses it back.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = TimeUtils.parseDate(createdAt);
    }

    public String formatCreatedAt() {
        return TimeUtils.formatDate(createdAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entityId);
        dest.writeString(author);
        dest.writeString(body);
        dest.writeLong(score);
        // The write order here must stay identical to the read order in the parcel constructor.
        dest.writeString(formatCreatedAt());
    }
}
