/*
 * Mystery gift notice with no tag fields of its own: parseEvent does nothing and the format uses
 * only the display name.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class SubMysteryGiftNotice extends UserNoticeInfo {
    public SubMysteryGiftNotice(UserNoticeEvent event, NoticeType type) {
        super(event, type);
        setFormat(R.string.replaceable_usernotice_sub_mystery_gift, new String[]{"displayName"});
    }

    @Override
    public void parseEvent(UserNoticeEvent event) {}
}
