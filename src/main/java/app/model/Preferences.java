/*
 * Keeps a label and five feature flags (poll, giveaway, auto start, help and mute) and carries
 * them through a parcel. Both plain constructors switch all five flags on. writeToParcel writes
 * the label as a one-element string array and the flags as a five-element boolean array, and the
 * parcel constructor reads them back by index. Only the label can be read or changed from outside
 * the class, because the flag accessors are private.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Preferences implements Parcelable {

    private String label;
    private boolean pollEnabled;
    private boolean autoStart;
    private boolean giveawayEnabled;
    private boolean helpEnabled;
    private boolean muted;

    public static final Creator CREATOR = new Creator() {
        public Preferences createFromParcel(Parcel in) {
            return new Preferences(in);
        }

        public Preferences[] newArray(int size) {
            return new Preferences[size];
        }
    };

    /**
     * The label is stored as given, and every flag starts true.
     */
    public Preferences(String label) {
        setLabel(label);
        pollEnabled = true;
        giveawayEnabled = true;
        helpEnabled = true;
        autoStart = true;
        muted = true;
    }

    /**
     * Uses an empty label rather than null, with every flag true.
     */
    public Preferences() {
        label = "";
        pollEnabled = true;
        giveawayEnabled = true;
        helpEnabled = true;
        autoStart = true;
        muted = true;
    }

    public Preferences(Parcel in) {
        // readStringArray and readBooleanArray fill arrays of the caller's size, so the sizes here
        // must match the written lengths of 1 and 5.
        String[] strings = new String[1];
        in.readStringArray(strings);
        setLabel(strings[0]);
        // Same flag order as written in writeToParcel
        boolean[] boolArr = new boolean[5];
        in.readBooleanArray(boolArr);
        setPollEnabled(boolArr[0]);
        setGiveawayEnabled(boolArr[1]);
        setAutoStart(boolArr[2]);
        setHelpEnabled(boolArr[3]);
        setMuted(boolArr[4]);
    }

    private void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    private void setGiveawayEnabled(boolean giveawayEnabled) {
        this.giveawayEnabled = giveawayEnabled;
    }

    private boolean isAutoStart() {
        return autoStart;
    }

    private void setPollEnabled(boolean pollEnabled) {
        this.pollEnabled = pollEnabled;
    }

    private void setHelpEnabled(boolean helpEnabled) {
        this.helpEnabled = helpEnabled;
    }

    private boolean isGiveawayEnabled() {
        return giveawayEnabled;
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
    }

    private boolean isPollEnabled() {
        return pollEnabled;
    }

    private boolean isHelpEnabled() {
        return helpEnabled;
    }

    private boolean isMuted() {
        return muted;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{getLabel()});
        // The index order is pollEnabled, giveawayEnabled, autoStart, helpEnabled, muted.
        // Reordering these or adding a flag needs the same change in the parcel constructor,
        // including its array size.
        dest.writeBooleanArray(new boolean[]{
                isPollEnabled(),
                isGiveawayEnabled(),
                isAutoStart(),
                isHelpEnabled(),
                isMuted()});
    }
}
