/*
 * Turns one chat message event from the IRC client into a flat holder of its Twitch tags and text.
 * The constructor runs parseTags once, and each tag that is present is copied into its public
 * field. A missing tag leaves its field at the Java default of null, 0 or false. The enabled flag
 * is kept apart from parsing and starts true, so a caller can switch an entry off without touching
 * its parsed data.
 */
package app.twitch.state;

import java.util.List;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.event.channel.ChannelMessageEvent;
import org.kitteh.irc.client.library.feature.MessageTagManager;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Badges;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Bits;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Color;
import org.kitteh.irc.client.library.feature.twitch.messagetag.DisplayName;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Emotes;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Id;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Mod;
import org.kitteh.irc.client.library.feature.twitch.messagetag.RoomId;
import org.kitteh.irc.client.library.feature.twitch.messagetag.UserId;

public class ChannelMessageInfo {
    public String badgeInfo;
    public List<Badges.Badge> badges;
    public int bits;
    public String color;
    public String displayName;
    public List<Emotes.Emote> emotes;
    public String id;
    public String message;
    public boolean mod;
    public String roomId;
    public String userId;
    private boolean enabled = true;

    public ChannelMessageInfo(ChannelMessageEvent event) {
        parseTags(event);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Can be called again with a later event. Tags present there overwrite their fields, while
     * absent ones keep the values from earlier calls. The message text is replaced on every call.
     */
    public void parseTags(ChannelMessageEvent event) {
        // badge-info has no typed tag class here, so only its raw string value is kept, taken
        // through the generic MessageTag.
        event.getTag("badge-info")
                .flatMap(MessageTag::getValue)
                .ifPresent(v -> badgeInfo = v);
        event.getTag("badges", Badges.class)
                .ifPresent(v -> badges = v.getBadges());
        event.getTag("bits", Bits.class)
                .ifPresent(v -> bits = v.getAmount());
        event.getTag("color", Color.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> color = v);
        event.getTag("display-name", DisplayName.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> displayName = v);
        event.getTag("emotes", Emotes.class)
                .ifPresent(v -> emotes = v.getEmotes());
        event.getTag("id", Id.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> id = v);
        // Unlike the tags, the message text is assigned directly rather than through an Optional,
        // so it is never skipped.
        message = event.getMessage();
        // Only the value "1" gives true, so "0" gives false. A value that isn't an integer makes
        // Integer.parseInt throw NumberFormatException out of this method.
        event.getTag("mod", Mod.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> mod = Integer.parseInt(v)==1);
        event.getTag("room-id", RoomId.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> roomId = v);
        event.getTag("user-id", UserId.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> userId = v);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
