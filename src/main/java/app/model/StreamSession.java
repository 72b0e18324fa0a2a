/*
 * Records one streaming session: its start and end times in epoch milliseconds and the stats
 * collected during it. The no-argument constructor stamps the start time and attaches an empty
 * stats record. end stamps the end time and stores the elapsed span in the stats. The stats travel
 * as a nested Parcelable after the three longs.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Date;

public class StreamSession extends Entity implements Parcelable {
    @NonNull
    public long entityId;

    public long startedAt;
    public long endedAt;

    public SessionStats stats;

    public long getId() {
        return entityId;
    }

    @Override
    public void setId(long id) {
        this.entityId = id;
    }

    public static final Creator CREATOR = new Creator() {
        public StreamSession createFromParcel(Parcel in) {
            return new StreamSession(in);
        }

        public StreamSession[] newArray(int size) {
            return new StreamSession[size];
        }
    };

    public StreamSession() {
        this.entityId = 0;
        this.startedAt = new Date().getTime();
        stats = new SessionStats();
    }

    /**
     * Reading through setStats re-links the stats' sessionId to the id that has just been read.
     */
    public StreamSession(Parcel in) {
        entityId = in.readLong();
        startedAt = in.readLong();
        endedAt = in.readLong();
        setStats(in.readParcelable(SessionStats.class.getClassLoader()));
    }

    // Links the stats to this session; null is ignored
    public void setStats(SessionStats stats) {
        if (stats != null) {
            this.stats = stats;
            // sessionId copies the current entityId, so stats attached before an id is assigned
            // keep a sessionId of 0.
            stats.sessionId = entityId;
        }
    }

    public void end() {
        endedAt = new Date().getTime();
        // Precondition: stats is non-null. For example, a session started at 1000 and ended at
        // 61000 gets a durationMs of 60000.
        stats.durationMs = endedAt - startedAt;
    }

    public SessionStats getStats() {
        return stats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entityId);
        dest.writeLong(startedAt);
        dest.writeLong(endedAt);
        dest.writeParcelable(getStats(), flags);
    }
}
