/*
 * Represents a bits badge tier notice: parseEvent copies the threshold tag into msgParamThreshold,
 * and the format names the user and that threshold.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class BitsBadgeTierNotice extends UserNoticeInfo {
    public int msgParamThreshold;

    public BitsBadgeTierNotice(UserNoticeEvent event, NoticeType type) {
        super(event, type);
        setFormat(R.string.replaceable_usernotice_bits_badge_tier,
                new String[]{"displayName", "msgParamThreshold"});
    }

    @Override
    public void parseEvent(UserNoticeEvent event) {
        // Without the tag the threshold stays 0; a non-numeric value makes Integer.parseInt throw.
        event.getTag("msg-param-threshold").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamThreshold = Integer.parseInt(value));
    }
}
