/*
 * Reads the tags of a room-state event into public flags and numbers, once, in the constructor.
 * Each of the five tags is parsed as an integer. r9k, subs-only and emote-only become true only
 * when the value is 1.
 */
package app.twitch.state;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.MessageTagManager;
import org.kitteh.irc.client.library.feature.twitch.event.RoomStateEvent;
import org.kitteh.irc.client.library.feature.twitch.messagetag.R9k;
import org.kitteh.irc.client.library.feature.twitch.messagetag.Slow;
import org.kitteh.irc.client.library.feature.twitch.messagetag.SubsOnly;

public class RoomState {
    public boolean r9k;
    public int slow;
    public boolean subsOnly;
    public boolean emoteOnly;
    public int followersOnly;

    /**
     * An absent tag leaves its field at false or 0, so the result can't tell a missing setting
     * from an explicit 0. A value that isn't an integer throws NumberFormatException out of the
     * constructor.
     */
    public RoomState(RoomStateEvent event) {
        event.getTag("r9k", R9k.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> r9k = Integer.parseInt(v)==1);
        event.getTag("slow", Slow.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> slow = Integer.parseInt(v));
        event.getTag("subs-only", SubsOnly.class)
                .flatMap(MessageTagManager.DefaultMessageTag::getValue)
                .ifPresent(v -> subsOnly = Integer.parseInt(v)==1);
        event.getTag("emote-only")
                .flatMap(MessageTag::getValue)
                .ifPresent(v -> emoteOnly = Integer.parseInt(v)==1);
        event.getTag("followers-only")
                .flatMap(MessageTag::getValue)
                .ifPresent(v -> followersOnly = Integer.parseInt(v));
    }
}
