/*
 * Counts one session's chat activity (messages sent and received, timeouts, command replies,
 * highlights, poll votes, giveaway entries, links, blacklist hits and caps) plus its duration, and
 * ties it to a session through sessionId. merge adds another record's counters and duration into
 * this one, and the copy constructor uses it to duplicate a record along with its ids. Parceling
 * writes every field in a fixed order that the parcel constructor mirrors.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SessionStats extends Entity implements Parcelable {
    @NonNull
    public long entityId;

    public int sent;
    public int received;
    public int timeouts;
    public int commandReplies;
    public int highlightsCount;
    public int pollVotes;
    public int giveawayEntries;
    public int links;
    public int blacklistTriggered;
    public int caps;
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
     * A null source leaves every field at zero, ids included. Because the fields start at zero,
     * merge here amounts to a field-by-field copy: for example, a source with sent=4 gives 0+4=4.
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
        entityId = in.readLong();

        sent = in.readInt();
        received = in.readInt();
        timeouts = in.readInt();
        commandReplies = in.readInt();
        highlightsCount = in.readInt();
        pollVotes = in.readInt();
        giveawayEntries = in.readInt();
        links = in.readInt();
        blacklistTriggered = in.readInt();
        caps = in.readInt();
        durationMs = in.readLong();
        sessionId = in.readLong();
    }

    /**
     * entityId and sessionId are not touched, so this record keeps its identity. For example,
     * durationMs of 1000 merged with 500 becomes 1500.
     */
    public void merge(SessionStats stats) {
        this.durationMs += stats.durationMs;

        this.received += stats.received;
        this.timeouts += stats.timeouts;
        this.sent += stats.sent;
        this.commandReplies += stats.commandReplies;
        this.highlightsCount += stats.highlightsCount;
        this.pollVotes += stats.pollVotes;
        this.giveawayEntries += stats.giveawayEntries;
        this.links += stats.links;
        this.caps += stats.caps;
        this.blacklistTriggered += stats.blacklistTriggered;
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
        // The write order must stay identical to the read order in the parcel constructor, with
        // durationMs and sessionId as the two trailing longs.
        dest.writeLong(entityId);
        dest.writeInt(sent);
        dest.writeInt(received);
        dest.writeInt(timeouts);
        dest.writeInt(commandReplies);
        dest.writeInt(highlightsCount);
        dest.writeInt(pollVotes);
        dest.writeInt(giveawayEntries);
        dest.writeInt(links);
        dest.writeInt(blacklistTriggered);
        dest.writeInt(caps);
        dest.writeLong(durationMs);
        dest.writeLong(sessionId);
    }

    /**
     * SessionManager.countMessage calls this for each received message.
     */
    public void incrementMessageCount() {
        received++;
    }
}
