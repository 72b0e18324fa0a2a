package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Per-session counters plus duration and the owning session's id.
 */
public class SessionStats extends Entity implements Parcelable {
    @NonNull
    public long entityId;

    public int joinCount;
    public int messageCount;
    public int leaveCount;
    public int commandReplies;
    public int helpRequests;
    public int pollVotes;
    public int giveawayEntries;
    public int raidCount;
    public int followCount;
    public int subscriptionCount;
    public long durationMs;

    public long sessionId;

    public static final Creator CREATOR = new Creator() {
        public SessionStats createFromParcel(Parcel in) {
            return new SessionStats(in);
        }

        public SessionStats[] newArray(int size) {
            return new SessionStats[size];
        }
    };

    /**
     * A null source leaves all fields at zero. Otherwise the id and sessionId are copied, then
     * counters are added onto zeros, giving an exact copy.
     */
    public SessionStats(SessionStats stats) {
        if (stats == null) return;

        this.entityId = stats.entityId;
        this.sessionId = stats.sessionId;
        this.merge(stats);
    }

    public SessionStats() {
        this.entityId = 0;

    }

    public SessionStats(Parcel in) {
        // Reads in writeToParcel order: id, the ten counters, durationMs, then sessionId. Any
        // change must be made in both places.
        entityId = in.readLong();

        joinCount = in.readInt();
        messageCount = in.readInt();
        leaveCount = in.readInt();
        commandReplies = in.readInt();
        helpRequests = in.readInt();
        pollVotes = in.readInt();
        giveawayEntries = in.readInt();
        raidCount = in.readInt();
        followCount = in.readInt();
        subscriptionCount = in.readInt();
        durationMs = in.readLong();
        sessionId = in.readLong();
    }

    /**
     * Adds each counter and the duration; entityId and sessionId are untouched. For example, 5
     * messages merged with 3 give 8. int sums wrap on overflow.
     */
    public void merge(SessionStats stats) {
        this.durationMs += stats.durationMs;

        this.messageCount += stats.messageCount;
        this.leaveCount += stats.leaveCount;
        this.joinCount += stats.joinCount;
        this.commandReplies += stats.commandReplies;
        this.helpRequests += stats.helpRequests;
        this.pollVotes += stats.pollVotes;
        this.giveawayEntries += stats.giveawayEntries;
        this.raidCount += stats.raidCount;
        this.subscriptionCount += stats.subscriptionCount;
        this.followCount += stats.followCount;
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
        dest.writeInt(joinCount);
        dest.writeInt(messageCount);
        dest.writeInt(leaveCount);
        dest.writeInt(commandReplies);
        dest.writeInt(helpRequests);
        dest.writeInt(pollVotes);
        dest.writeInt(giveawayEntries);
        dest.writeInt(raidCount);
        dest.writeInt(followCount);
        dest.writeInt(subscriptionCount);
        dest.writeLong(durationMs);
        dest.writeLong(sessionId);
    }

    public void incrementMessageCount() {
        messageCount++;
    }
}
