/*
 * Holds a gifted-subscription notice with a named gifter: parseEvent reads months, recipient names
 * and plan tags into public fields, and the format lists the gifter's display name, recipient
 * display name, plan name and months.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class SubGiftNotice extends UserNoticeInfo {
    public int msgParamMonths;
    public String msgParamRecipientDisplayName;
    public String msgParamRecipientUserName;
    public SubPlan msgParamSubPlan;
    public String msgParamSubPlanName;

    public SubGiftNotice(UserNoticeEvent event, NoticeType type) {
        super(event, type);
        setFormat(R.string.replaceable_usernotice_sub_gift,
                new String[]{"displayName", "msgParamRecipientDisplayName", "msgParamSubPlanName", "msgParamMonths"});
    }

    @Override
    public void parseEvent(UserNoticeEvent event) {
        // Missing tags leave fields at 0 or null; Integer.parseInt throws on non-numeric months
        // text.
        event.getTag("msg-param-months").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamMonths = Integer.parseInt(value));

        event.getTag("msg-param-recipient-display-name").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamRecipientDisplayName = value);

        event.getTag("msg-param-recipient-user-name").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamRecipientUserName = value);

        // parseSubPlan maps "Prime", "1000", "2000" and "3000" to constants and anything else to
        // null, so this field can be null even when the tag exists.
        event.getTag("msg-param-sub-plan").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamSubPlan = SubPlan.parseSubPlan(value));

        event.getTag("msg-param-sub-plan-name").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamSubPlanName = value);
    }
}
