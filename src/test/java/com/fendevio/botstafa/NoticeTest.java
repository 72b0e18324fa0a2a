/*
 * Sends raw IRC lines into the bot through a Chatter connection and checks what BotService's bot
 * records from them. Each USERNOTICE is a shared user tag prefix plus one notice's own tags, so
 * the six notices differ only in msg-id and the msg-param fields. The plain chat line sent after
 * them must land in the message list and not among the notices. The bot handles input
 * asynchronously, so both lists are read only after waitFor sees the expected count. The notices
 * are then checked field by field and rendered through toString(app) into their chat templates.
 */
package com.fendevio.botstafa;

import com.fendevio.botstafa.services.BotService;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import app.twitch.state.ChannelMessageInfo;
import app.twitch.state.UserNoticeInfo;
import app.twitch.state.tags.NoticeType;
import app.twitch.state.tags.ResubNotice;
import app.twitch.state.tags.SubNotice;
import app.twitch.state.tags.SubPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NoticeTest extends TwitchTestCase {
    @Test
    public void subPlansParseFromTheirTagValues() {
        // Both spellings of Prime give the same value, while the tiers come only from the exact
        // numbers 1000, 2000 and 3000; an unknown number or a word such as Tier1 yields null
        // rather than an exception.
        assertEquals(SubPlan.Prime, SubPlan.parseSubPlan("Prime"));
        assertEquals(SubPlan.Prime, SubPlan.parseSubPlan("prime"));
        assertEquals(SubPlan.TIER_1, SubPlan.parseSubPlan("1000"));
        assertEquals(SubPlan.TIER_2, SubPlan.parseSubPlan("2000"));
        assertEquals(SubPlan.TIER_3, SubPlan.parseSubPlan("3000"));
        assertNull(SubPlan.parseSubPlan("4000"));
        assertNull(SubPlan.parseSubPlan("Tier1"));
    }

    @Test
    public void noticeAndMessageTagsBecomeFieldsAndFillTheTemplates() throws Exception {
        try (Chatter viewer = new Chatter("viewer", "streamer")) {
            connect("streamer");
            // The prefix ends in a semicolon so that each notice's tags can be appended straight
            // on. Its badges tag holds two entries, which later become the two names subscriber
            // and premium.
            String user = "@badge-info=subscriber/3;badges=subscriber/3,premium/1;color=#1E90FF;display-name=Viewer;login=viewer;"
                    + "mod=1;room-id=1001;user-id=1002;id=n1;";
            for (String tags : new String[]{
                    "msg-id=sub;msg-param-cumulative-months=3;msg-param-should-share-streak=1;msg-param-streak-months=2;msg-param-sub-plan=3000;msg-param-sub-plan-name=Gold",
                    "msg-id=resub;msg-param-cumulative-months=4;msg-param-should-share-streak=0;msg-param-streak-months=4;msg-param-sub-plan=4000",
                    "msg-id=anonsubgift;msg-param-months=2;msg-param-recipient-display-name=ChatBot;msg-param-sub-plan=1000;msg-param-sub-plan-name=Basic",
                    "msg-id=submysterygift;msg-param-mass-gift-count=5",
                    "msg-id=anongiftpaidupgrade;msg-param-promo-gift-total=5;msg-param-promo-name=Spring",
                    "msg-id=rewardgift"}) {
                // The space before :tmi.twitch.tv closes the tag section, and Thanks after the
                // channel becomes the notice's message.
                viewer.send(user + tags + " :tmi.twitch.tv USERNOTICE #streamer :Thanks");
            }
            viewer.say("streamer", "plain words");
            List<UserNoticeInfo> notices = BotService.getBot().getNotices();
            // Six, not seven: the plain line sent after the notices must not be counted here.
            waitFor("the notices", () -> notices.size() == 6);

            SubNotice sub = (SubNotice) notices.get(0);
            assertEquals(NoticeType.sub, sub.msgId);
            assertEquals(List.of("Viewer", "#1E90FF", "1001", "1002", "n1", "subscriber/3", "Thanks"),
                    List.of(sub.displayName, sub.color, sub.roomId, sub.userId, sub.id, sub.badgeInfo, sub.message));
            assertEquals("subscriber premium", sub.badges.stream().map(b -> b.getName()).collect(Collectors.joining(" ")));
            assertTrue(sub.mod);
            assertEquals(SubPlan.TIER_3, sub.msgParamSubPlan);
            ResubNotice resub = (ResubNotice) notices.get(1);
            assertFalse(resub.msgParamShouldShareStreak);
            // The resub sent plan 4000, which parseSubPlan maps to null, so this field stays empty
            // and the notice is still recorded.
            assertNull(resub.msgParamSubPlan);
            // A placeholder whose tag was never sent stays in the text as written, as the resub
            // line shows. The anonymous upgrade fills in its promo-gift-total of 5.
            assertEquals(List.of(
                    "Viewer subscribed with Gold: 3 months in all, 2 in a row.",
                    "Viewer resubscribed with {msgParamSubPlanName}: 4 months in all.",
                    "An anonymous gifter gave ChatBot a Basic subscription (2 months).",
                    "Viewer gave subscriptions to the community.",
                    "A viewer continues the gift subscription from an anonymous gifter (5 gifts in the promotion).",
                    "Viewer shared a reward gift with the chat."),
                    notices.stream().map(n -> n.toString(app)).collect(Collectors.toList()));

            waitFor("the message", () -> BotService.getBot().getMessages().size() == 1);
            ChannelMessageInfo message = BotService.getBot().getMessages().get(0);
            assertEquals(List.of("Viewer", "plain words", "1001", "1002"),
                    List.of(message.displayName, message.message, message.roomId, message.userId));
            // Unlike the notice, the plain line gets no mod flag and no badges, though its room
            // and user ids match.
            assertFalse(message.mod);
            assertTrue(message.color.startsWith("#"));
            assertTrue(message.badges.isEmpty());
        }
    }
}
