/*
 * Captures a raid notice: parseEvent reads the raiding channel's display name, login and viewer
 * count from tags, and the format shows the display name and viewer count.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class RaidNotice extends UserNoticeInfo {
    public String msgParamDisplayName;
    public String msgParamLogin;
    public int msgParamViewerCount;

    public RaidNotice(UserNoticeEvent event, NoticeType type) {
        super(event, type);
        setFormat(R.string.replaceable_usernotice_raid,
                new String[]{"msgParamDisplayName", "msgParamViewerCount"});
    }

    @Override
    public void parseEvent(UserNoticeEvent event) {
        // These tag keys are camelCase after the prefix, so their spelling differs from the
        // hyphenated keys used for other notices.
        event.getTag("msg-param-displayName").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamDisplayName = value);

        event.getTag("msg-param-login").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamLogin = value);

        // The viewer count stays 0 if the tag is missing, and Integer.parseInt throws on
        // non-numeric text.
        event.getTag("msg-param-viewerCount").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamViewerCount = Integer.parseInt(value));
    }
}
