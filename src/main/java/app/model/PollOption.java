/*
 * Describes one poll choice: the key viewers type to vote, the label shown in announcements, and
 * the names of those who voted. addVoter appends votes as they come, getVoteCount counts distinct
 * names, and clearVoters empties the list between polls. All four fields cross the parcel, with
 * voters written as a string list.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.fendevio.botstafa.util.ListUtils;

public class PollOption extends Entity implements Parcelable {

    @NonNull
    public long entityId;

    public String voteKey;

    public String label;

    /**
     * Created on first use. It is parceled, so the results screen gets the counted voters.
     */
    private List<String> voters;

    public static final Creator CREATOR = new Creator() {
        public PollOption createFromParcel(Parcel in) {
            return new PollOption(in);
        }

        public PollOption[] newArray(int size) {
            return new PollOption[size];
        }
    };

    public PollOption() {
        this.entityId = 0;
    }

    public PollOption(Parcel in) {
        entityId = in.readLong();
        voteKey = in.readString();
        label = in.readString();
        voters = in.createStringArrayList();
    }

    public long getId() {
        return entityId;
    }

    /**
     * Duplicate names are kept here; getVoteCount removes them when counting.
     */
    public void addVoter(String name) {
        if (voters == null) voters = new ArrayList<>();
        voters.add(name);
    }

    // Counts each voter only once
    public int getVoteCount() {
        // For example, voters ['a', 'b', 'a'] give a count of 2, and a list that was never created
        // gives 0.
        return (voters == null) ? 0 : ListUtils.distinct(voters).size();
    }

    public void clearVoters() {
        // Creates the list if it is missing, so after this call voters is always an empty list.
        if (voters == null) voters = new ArrayList<>();
        voters.clear();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entityId);
        dest.writeString(voteKey);
        dest.writeString(label);
        dest.writeStringList(voters);
    }

    public void setId(long entityId) {
        this.entityId = entityId;
    }
}
