/*
 * Unraid notice with no tag parsing of its own; parseEvent is empty and only the format resource
 * and its single name are set.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class UnraidNotice extends UserNoticeInfo {
    public UnraidNotice(UserNoticeEvent event, NoticeType type) {
        super(event, type);
        setFormat(R.string.replaceable_usernotice_unraid, new String[]{"msgParamDisplayName"});
    }

    @Override
    public void parseEvent(UserNoticeEvent event) {}
}
