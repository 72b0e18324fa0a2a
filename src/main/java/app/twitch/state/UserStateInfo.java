/*
 * Holds the tags of one channel user-state event. ChatUser.applyUserState matches this snapshot by
 * displayName and then reads its badges and color. The constructor parses every tag once into
 * public fields, and absent tags leave them null or false.
 */
package app.twitch.state;

import java.util.List;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.MessageTagManager;
import org.kitteh.irc.client.library.feature.twitch.event.UserStateEvent;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Badges;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Color;
import org.kitteh.irc.client.library.feature.twitch.messagetag.DisplayName;
import org.kitteh.irc.client.library.feature.twitch.messagetag.EmoteSets;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Mod;

public class UserStateInfo {
    public String badgeInfo;
    public List<Badges.Badge> badges;
    public String color;
    public String displayName;
    public List<Integer> emoteSets;
    public boolean mod;

    public UserStateInfo(UserStateEvent event) {
        parseTags(event);
    }

    /**
     * A second call overwrites only the fields whose tags are present in the new event.
     */
    public void parseTags(UserStateEvent event) {
        // badge-info is read through the generic MessageTag, so only its raw string is kept.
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
        event.getTag("emote-sets", EmoteSets.class)
                .ifPresent(v -> emoteSets = v.getEmoteSets());
        // Only "1" gives true. A value that isn't an integer makes Integer.parseInt throw
        // NumberFormatException out of this method.
        event.getTag("mod", Mod.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> mod = Integer.parseInt(v)==1);
    }
}
