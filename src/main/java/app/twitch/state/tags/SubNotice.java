/*
 * Models a first subscription notice: parseEvent reads cumulative months, streak sharing, streak
 * months and plan tags, and the constructor picks a streak format or a plain format from the
 * sharing flag.
 */
package app.twitch.state.tags;

import com.fendevio.botstafa.R;

import app.twitch.state.UserNoticeInfo;

import org.kitteh.irc.client.library.element.MessageTag;
import org.kitteh.irc.client.library.feature.twitch.event.UserNoticeEvent;

public class SubNotice extends UserNoticeInfo {
    public int msgParamCumulativeMonths;
    public boolean msgParamShouldShareStreak;
    public int msgParamStreakMonths;
    public SubPlan msgParamSubPlan;
    public String msgParamSubPlanName;

    public SubNotice(UserNoticeEvent event, NoticeType type) {
        super(event, type);
        // The flag is read inside the constructor, so the streak format is chosen only if it was
        // already set during super(event, type); the field has no initializer, so a value assigned
        // there survives, otherwise it is false and the plain format is used.
        if (msgParamShouldShareStreak) {
            setFormat(R.string.replaceable_usernotice_sub_streak,
                    new String[]{"displayName", "msgParamSubPlanName", "msgParamCumulativeMonths", "msgParamStreakMonths"});
        } else {
            setFormat(R.string.replaceable_usernotice_sub,
                    new String[]{"displayName", "msgParamSubPlanName", "msgParamCumulativeMonths"});
        }
    }

    @Override
    public void parseEvent(UserNoticeEvent event) {
        event.getTag("msg-param-cumulative-months").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamCumulativeMonths = Integer.parseInt(value));

        // Text parsing to 1, such as "1", means sharing; "0" gives false and non-numeric text
        // throws.
        event.getTag("msg-param-should-share-streak").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamShouldShareStreak = Integer.parseInt(value) == 1);

        event.getTag("msg-param-streak-months").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamStreakMonths = Integer.parseInt(value));

        event.getTag("msg-param-sub-plan").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamSubPlan = SubPlan.parseSubPlan(value));

        event.getTag("msg-param-sub-plan-name").flatMap(MessageTag::getValue)
                .ifPresent((value) -> msgParamSubPlanName = value);
    }
}
