/*
 * Builds up what is known about one chat user from user-state snapshots. applyGlobalUserState
 * copies identity and color from a global snapshot without any checks. applyUserState acts only
 * when the snapshot's display name matches this user's, ignoring case. Both map badge names onto
 * the boolean role flags, which they only ever set to true and never back to false.
 */
package app.twitch.state;

import org.kitteh.irc.client.library.feature.twitch.messagetag.Badges;

public class ChatUser {
    public String userId;
    public String displayName;
    public String color;
    public boolean isSubscriber;
    public boolean isTurbo;
    public boolean isModerator;
    public boolean isBroadcaster;
    public boolean isAdmin;
    public boolean isStaff;
    public boolean isGlobalModerator;

    public ChatUser(String displayName) {
        this.displayName = displayName;
    }

    public void applyUserState(UserStateInfo userState) {
        // A null displayName on this user never matches, since equalsIgnoreCase(null) returns
        // false, so nothing is applied.
        if (!userState.displayName.equalsIgnoreCase(displayName)) return;
        // Badge names outside these seven cases fall through the switch and are ignored.
        userState.badges.stream().map(Badges.Badge::getName).forEach(b -> {
            switch (b) {
                case "admin": isAdmin = true; break;
                case "broadcaster": isBroadcaster = true; break;
                case "moderator": isModerator = true; break;
                case "global_mod": isGlobalModerator = true; break;
                case "staff": isStaff = true; break;
                case "subscriber": isSubscriber = true; break;
                case "turbo": isTurbo = true; break;
            }
        });
        color = userState.color;
    }

    public void applyGlobalUserState(GlobalUserStateInfo globalUserState) {
        globalUserState.badges.stream().map(Badges.Badge::getName).forEach(b -> {
            switch (b) {
                case "admin": isAdmin = true; break;
                case "broadcaster": isBroadcaster = true; break;
                case "moderator": isModerator = true; break;
                case "global_mod": isGlobalModerator = true; break;
                case "staff": isStaff = true; break;
                case "subscriber": isSubscriber = true; break;
                case "turbo": isTurbo = true; break;
            }
        });
        userId = globalUserState.userId;
        color = globalUserState.color;
        // Replacing displayName here changes the name that later applyUserState calls compare
        // against.
        displayName = globalUserState.displayName;
    }
}
