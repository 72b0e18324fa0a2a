/*
 * Fallback notice with no tag fields of its own: it keeps the message id handed to its constructor
 * and formats it together with the display name.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class BasicNotice extends UserNoticeInfo {
    public String actualMsgId;

    public BasicNotice(UserNoticeEvent event, NoticeType type, String actualMsgId) {
        super(event, type);
        this.actualMsgId = actualMsgId;
        setFormat(R.string.replaceable_usernotice_basic, new String[]{"actualMsgId", "displayName"});
    }

    /**
     * Nothing to read here; actualMsgId comes from the constructor, not from tags.
     */
    @Override
    public void parseEvent(UserNoticeEvent event) {}
}
