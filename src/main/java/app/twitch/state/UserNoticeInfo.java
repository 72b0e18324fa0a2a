/*
 * Base for user-notice events. It parses the shared Twitch tags and the message text, then lets
 * each subclass read its own notice-specific data in parseEvent. The notice's kind is stored in
 * msgId before any parsing, so parseEvent can branch on it. Display text comes from a
 * LocalizedReplaceableString set through setFormat and rendered by toString(Context), which passes
 * this object in as the PlaceholderSource. For that reason setFormat must be called before
 * toString(Context).
 */
package app.twitch.state;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fendevio.botstafa.util.LocalizedReplaceableString;
import com.fendevio.botstafa.util.PlaceholderSource;

import app.twitch.state.tags.NoticeType;

import java.util.List;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.MessageTagManager;
import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Badges;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Color;
import org.kitteh.irc.client.library.feature.twitch.messagetag.DisplayName;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Emotes;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Id;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Mod;
import org.kitteh.irc.client.library.feature.twitch.messagetag.RoomId;
import org.kitteh.irc.client.library.feature.twitch.messagetag.UserId;

public abstract class UserNoticeInfo implements PlaceholderSource {
    //tags
    public String badgeInfo;
    public List<Badges.Badge> badges;
    public String color;
    public String displayName;
    public List<Emotes.Emote> emotes;
    public String id;
    public String login;
    public boolean mod;
    public String roomId;
    public String userId;
    //msg
    public String message;
    private boolean enabled = true;
    public NoticeType msgId;
    private LocalizedReplaceableString format;


    /**
     * parseEvent runs inside this constructor, before the subclass's own field initializers and
     * constructor body. Any value it assigns to a field that has an initializer is overwritten
     * afterwards.
     */
    public UserNoticeInfo(UserNoticeEvent event, NoticeType msgId) {
        this.msgId = msgId;
        parseTags(event);
        parseEvent(event);
    }

    /**
     * Replaces any earlier format. The template resource id and the emotes array are passed
     * straight to the new LocalizedReplaceableString.
     */
    public void setFormat(int resTemplate, String emotes[]) {
        format = new LocalizedReplaceableString(resTemplate, emotes);
    }

    public abstract void parseEvent(UserNoticeEvent event);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    protected void parseTags(UserNoticeEvent event) {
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
        event.getTag("emotes", Emotes.class)
                .ifPresent(v -> emotes = v.getEmotes());
        event.getTag("id", Id.class).flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> id = v);
        // The message is optional on these events, and when it is absent message stays null.
        event.getMessage().ifPresent(v -> message = v);
        // Only "1" gives true. A value that isn't an integer throws NumberFormatException, which
        // escapes through the constructor.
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

    @NonNull
    public String toString(Context context) {
        return format.getString(context, this);
    }
}
