/*
 * Holds the tags of one global user-state event. ChatUser.applyGlobalUserState reads badges,
 * userId, color and displayName from this snapshot. The constructor parses every tag once, and
 * present tags fill their public fields while absent ones leave them null.
 */
package app.twitch.state;

import java.util.List;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.MessageTagManager;
import org.kitteh.irc.client.library.feature.twitch.event.GlobalUserStateEvent;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Badges;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Color;
import org.kitteh.irc.client.library.feature.twitch.messagetag.DisplayName;
import org.kitteh.irc.client.library.feature.twitch.messagetag.EmoteSets;
import org.kitteh.irc.client.library.feature.twitch.messagetag.UserId;

public class GlobalUserStateInfo {
    public String badgeInfo;
    public List<Badges.Badge> badges;
    public String color;
    public String displayName;
    public List<Integer> emoteSets;
    public String userId;

    public GlobalUserStateInfo(GlobalUserStateEvent event) {
        parseTags(event);
    }

    /**
     * Calling this again with another event overwrites only the fields whose tags are present
     * there, so values from an earlier event can remain.
     */
    public void parseTags(GlobalUserStateEvent event) {
        // badge-info has no typed tag class here, so its raw value string is taken through the
        // generic MessageTag.
        event.getTag("badge-info")
                .flatMap(MessageTag::getValue)
                .ifPresent(v -> badgeInfo = v);
        event.getTag("badges", Badges.class)
                .ifPresent(v -> badges = v.getBadges());
        event.getTag("color", Color.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> color = v);
        event.getTag("display-name", DisplayName.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> displayName = v);
        // The typed EmoteSets tag has already converted the emote sets into a list of integers.
        event.getTag("emote-sets", EmoteSets.class)
                .ifPresent(v -> emoteSets = v.getEmoteSets());
        event.getTag("user-id", UserId.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> userId = v);
    }
}
