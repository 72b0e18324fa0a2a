/*
 * Wraps a ritual notice: parseEvent copies the ritual name tag, and the format combines the
 * display name, ritual name and message.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class RitualNotice extends UserNoticeInfo {
    public String msgParamRitualName;

    public RitualNotice(UserNoticeEvent event, NoticeType type) {
        super(event, type);
        setFormat(R.string.replaceable_usernotice_ritual, new String[]{"displayName", "msgParamRitualName", "message"});
    }

    @Override
    public void parseEvent(UserNoticeEvent event) {
        // If the tag is absent, msgParamRitualName stays null.
        event.getTag("msg-param-ritual-name").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamRitualName = value);
    }
}
