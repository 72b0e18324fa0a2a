/*
 * Keeps the bot's settings in the app's default SharedPreferences. Each entry has a typed getter,
 * and every entry except the four on/off feature switches also has a setter. Storage keys come
 * from string resources, are read once when the object is built, and every accessor uses those
 * cached key strings. Each setter opens an editor, puts one value and calls apply(). Getters
 * return a fixed fallback when an entry is absent: true for the switches, 0 for the counter, null
 * for auth and user data, and default texts containing a {user} token for the canned responses.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fendevio.botstafa.R;

public class BotPreferences {
    /**
     * The app's default SharedPreferences, the same store every getDefaultSharedPreferences call
     * in the app returns for this package.
     */
    private SharedPreferences prefs;
    /**
     * Storage keys, filled from string resources by loadKeys. Changing a resource's text changes
     * the key, and values saved under the old text are then no longer read.
     */
    private String channelKey;
    private String commandsKey;
    private String linkKey;
    private String linkResponseKey;
    private String blacklistKey;
    private String capsKey;
    private String capsResponseKey;
    private String giveawayWinnerKey;
    private String gameKey;
    private String counterKey;
    private String pollQuestionKey;
    private String batteryOptimizationSkippedKey;
    private String authStateKey;
    private String authConfigKey;
    private String userInfoKey;

    /**
     * Opens the store and resolves every key field before returning, so each accessor can be
     * called as soon as the object exists.
     */
    public BotPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        loadKeys(context);
    }

    private void loadKeys(Context context) {
        channelKey = context.getString(R.string.pref_key_channel);
        commandsKey = context.getString(R.string.pref_key_commands);
        linkKey = context.getString(R.string.pref_key_link);
        linkResponseKey = context.getString(R.string.pref_key_link_response);
        blacklistKey = context.getString(R.string.pref_key_blacklist);
        capsKey = context.getString(R.string.pref_key_caps);
        capsResponseKey = context.getString(R.string.pref_key_caps_response);
        giveawayWinnerKey = context.getString(R.string.pref_key_giveaway_winner);
        context.getString(R.string.pref_key_slow_on_poll);
        gameKey = context.getString(R.string.pref_key_game);
        counterKey = context.getString(R.string.pref_key_counter);
        context.getString(R.string.pref_key_timed_messages);
        context.getString(R.string.pref_key_slow_length);
        authStateKey = context.getString(R.string.pref_key_auth_state);
        authConfigKey = context.getString(R.string.pref_key_auth_config);
        userInfoKey = context.getString(R.string.pref_key_user_info);
        pollQuestionKey = context.getString(R.string.pref_key_poll_question);
        batteryOptimizationSkippedKey = context.getString(R.string.pref_key_battery_optimization_skipped);
    }

    /**
     * Null when nothing is stored, as for getAuthState and getUserInfo. The channel, game and
     * poll-question getters return an empty string instead, so callers must test the two kinds
     * differently.
     */
    public String getAuthConfig() {
        return prefs.getString(authConfigKey, null);
    }

    /**
     * apply() updates the in-memory values before returning and writes to disk later, so
     * setCounter(5) followed at once by getCounter() gives 5 even if the disk write has not
     * finished.
     */
    public void setCounter(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(counterKey, count);
        editor.apply();
    }

    /**
     * Storing null through putString removes the entry, so getAuthConfig returns null again, the
     * same result as never having set it.
     */
    public void setAuthConfig(String authConfig) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(authConfigKey, authConfig);
        editor.apply();
    }

    public void setBatteryOptimizationSkipped(boolean skipped) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(batteryOptimizationSkippedKey, skipped);
        editor.apply();
    }


    public String getAuthState() {
        return prefs.getString(authStateKey, null);
    }

    public void setAuthState(String authState) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(authStateKey, authState);
        editor.apply();
    }

    /**
     * Passing null removes the entry, after which getCapsResponse falls back to its built-in text;
     * an empty string is stored and returned as is.
     */
    public void setCapsResponse(String responseToCaps){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(capsResponseKey, responseToCaps);
        editor.apply();
    }

    /**
     * False until true has been stored with setBatteryOptimizationSkipped.
     */
    public boolean isBatteryOptimizationSkipped() {
        return prefs.getBoolean(batteryOptimizationSkippedKey, false);
    }

    public void setChannel(String channel) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(channelKey, channel);
        editor.apply();
    }

    /**
     * The blacklist, caps, link and commands switches default to true, so each feature counts as
     * on until false is stored under its key.
     */
    public boolean isBlacklistEnabled() {
        return prefs.getBoolean(blacklistKey, true);
    }

    public void setGame(String game) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(gameKey, game);
        editor.apply();
    }

    public boolean isCapsEnabled() {
        return prefs.getBoolean(capsKey, true);
    }

    public String getCapsResponse() {
        return prefs.getString(capsResponseKey, "STOP SHOUTING {user}!");
    }

    public void setGiveawayWinner(String winnerAnnouncement) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(giveawayWinnerKey, winnerAnnouncement);
        editor.apply();
    }

    public String getChannel() {
        return prefs.getString(channelKey, "");
    }

    public void setLinkResponse(String responseToLink) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(linkResponseKey, responseToLink);
        editor.apply();
    }

    public void setPollQuestion(String pollQuestion) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pollQuestionKey, pollQuestion);
        editor.apply();
    }

    public boolean isCommandsEnabled() {
        return prefs.getBoolean(commandsKey, true);
    }

    /**
     * 0 before any setCounter call.
     */
    public int getCounter() {
        return prefs.getInt(counterKey, 0);
    }

    public void setUserInfo(String userInfo) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(userInfoKey, userInfo);
        editor.apply();
    }

    public String getGame() {
        return prefs.getString(gameKey, "");
    }

    public String getGiveawayWinner() {
        return prefs.getString(giveawayWinnerKey, "And the winner iiiiisss... {user}!!");
    }

    public boolean isLinkEnabled() {
        return prefs.getBoolean(linkKey, true);
    }

    public String getLinkResponse() {
        return prefs.getString(linkResponseKey, "Hey {user}, could you please stop posting links to your nudes collection? Thanks.");
    }

    public String getPollQuestion() {
        return prefs.getString(pollQuestionKey, "");
    }

    public String getUserInfo() {
        return prefs.getString(userInfoKey, null);
    }
}
