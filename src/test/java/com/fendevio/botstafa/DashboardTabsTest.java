package com.fendevio.botstafa;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.dal.BotstafaRoomDatabase;
import com.fendevio.botstafa.fragments.ChatFragment;
import com.fendevio.botstafa.fragments.HomeFragment;
import com.fendevio.botstafa.fragments.StatisticsFragment;
import com.fendevio.botstafa.fragments.UserNoticeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DashboardTabsTest extends TwitchTestCase {
    private DashboardActivity dashboard;

    /** Connects the bot and opens the dashboard, as it comes back connected. */
    private void openConnected() throws Exception {
        connect("streamer");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** Taps the tab in the bottom menu and gives its page's view. */
    private View tab(int item, Class<? extends Fragment> type) {
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        idle();
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        fail(type.getSimpleName() + " is not shown");
        return null;
    }

    private static String reply(Chatter viewer, String command) throws InterruptedException {
        viewer.say("streamer", command);
        String line = viewer.expect(l -> l.contains("PRIVMSG #streamer :\u0001ACTION"));
        return line.substring(line.indexOf("ACTION ") + 7, line.length() - 1);
    }

    @Test
    public void chatTabShowsEachMessageOnceAndClearsScrollsAndCollapses() throws Exception {
        try (Chatter viewer = new Chatter("viewer", "streamer")) {
            openConnected();
            View chat = tab(R.id.action_chat, ChatFragment.class);
            LinearLayout rows = chat.findViewById(R.id.chatTable);
            assertEquals(app.getString(R.string.title_chat) + "\r\n #streamer",
                    ((TextView) chat.findViewById(R.id.titleTextView)).getText().toString());
            viewer.say("streamer", "hello");
            reply(viewer, "!counter");
            waitFor("the bot's message", () -> rows.getChildCount() >= 3);
            assertEquals(List.of("Viewer:", "hello", "Viewer:", "!counter", "streamer:", "@Viewer the counter stands at 0."),
                    texts(rows));

            ScrollView scroll = chat.findViewById(R.id.chatScrollView);
            chat.findViewById(R.id.autoScrollSwitch).performClick();
            for (int i = 0; i < 40; i++) viewer.say("streamer", "line " + i);
            waitFor("the lines", () -> rows.getChildCount() == 43);
            idle();
            assertTrue(scroll.getScrollY() > 0);

            chat.findViewById(R.id.clearBtn).performClick();
            assertEquals(0, rows.getChildCount());
            viewer.say("streamer", "after");
            waitFor("the next message", () -> rows.getChildCount() == 1);
            dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            chat = tab(R.id.action_chat, ChatFragment.class);
            assertEquals(List.of("Viewer:", "after"), texts((View) chat.findViewById(R.id.chatTable)));

            View functions = chat.findViewById(R.id.functionsLL);
            chat.findViewById(R.id.collapseBtn).performClick();
            assertEquals(View.GONE, functions.getVisibility());
            chat.findViewById(R.id.collapseBtn).performClick();
            assertEquals(View.VISIBLE, functions.getVisibility());
        }
    }

    @Test
    public void eventsTabShowsEachNoticeAsText() throws Exception {
        try (Chatter viewer = new Chatter("viewer", "streamer")) {
            openConnected();
            View events = tab(R.id.action_events, UserNoticeFragment.class);
            String user = "badge-info=;badges=;color=#1E90FF;display-name=Viewer;login=viewer;mod=0;room-id=1001;user-id=1002;";
            String[] notices = {
                    "msg-id=sub;msg-param-cumulative-months=1;msg-param-should-share-streak=0;msg-param-sub-plan=1000;msg-param-sub-plan-name=Channel\\sSubscription",
                    "msg-id=resub;msg-param-cumulative-months=12;msg-param-should-share-streak=1;msg-param-streak-months=3;msg-param-sub-plan=Prime;msg-param-sub-plan-name=Prime :Still here",
                    "msg-id=subgift;msg-param-months=1;msg-param-recipient-display-name=Moderator;msg-param-recipient-user-name=moderator;msg-param-sub-plan=2000;msg-param-sub-plan-name=Tier\\s2",
                    // a msg-id that NoticeType lacks shows as itself
                    "msg-id=announcement;msg-param-color=PRIMARY :Hello everyone",
                    "msg-id=raid;msg-param-displayName=ChatBot;msg-param-login=chatbot;msg-param-viewerCount=15",
                    "msg-id=unraid",
                    "msg-id=ritual;msg-param-ritual-name=new_chatter :HeyGuys",
                    "msg-id=bitsbadgetier;msg-param-threshold=1000",
                    "msg-id=giftpaidupgrade;msg-param-sender-login=moderator;msg-param-sender-name=Moderator",
            };
            for (String n : notices) {
                String[] tagsAndText = n.split(" :");
                viewer.send("@" + user + tagsAndText[0] + " :tmi.twitch.tv USERNOTICE #streamer"
                        + (tagsAndText.length > 1 ? " :" + tagsAndText[1] : ""));
            }
            LinearLayout rows = events.findViewById(R.id.chatTable);
            waitFor("the notices", () -> rows.getChildCount() >= 9);
            assertEquals(List.of(
                    "Viewer subscribed with Channel Subscription: 1 months in all.",
                    "Viewer resubscribed with Prime: 12 months in all, 3 in a row.",
                    "Viewer gave Moderator a Tier 2 subscription (1 months).",
                    "announcement: Viewer",
                    "ChatBot raids the channel with 15 viewers.",
                    "The raid was cancelled.",
                    "Viewer (new_chatter): HeyGuys",
                    "Viewer earned the 1000 bits badge.",
                    "A viewer continues the gift subscription from Moderator."), texts(rows));
        }
    }

    /** Each row of a statistics table, label and value. */
    private static List<String> table(View tab, int id) {
        List<String> rows = new ArrayList<>();
        TableLayout t = tab.findViewById(id);
        for (int i = 0; i < t.getChildCount(); i++) {
            View r = t.getChildAt(i);
            rows.add(((TextView) r.findViewById(R.id.label_txt)).getText() + " " + ((TextView) r.findViewById(R.id.value_txt)).getText());
        }
        return rows;
    }

    @Test
    public void statisticsTabShowsTheSessionAndTheStoredSumAndRefreshes() throws Exception {
        var db = BotstafaRoomDatabase.getDatabase(app).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO Session (sessionId, start, `end`) VALUES (7, 0, 3600000)");
        db.execSQL("INSERT INTO Statistics VALUES (7, 5, 1, 3, 2, 0, 0, 0, 0, 0, 0, 3600000, 7)");
        try (Chatter viewer = new Chatter("viewer", "streamer")) {
            openConnected();
            viewer.say("streamer", "hello");
            reply(viewer, "!counter");
            View stats = tab(R.id.action_statistics, StatisticsFragment.class);
            List<String> session = table(stats, R.id.sessionStatsTable);
            assertEquals(List.of("Messages received 2", "Messages sent 1", "Timeouts 0", "Commands 1"), session.subList(1, 5));
            waitFor("the stored sum", () -> table(stats, R.id.alltimeStatsTable).contains("Messages received 5"));
            assertEquals("Time connected 0d 1h 0m 0s", table(stats, R.id.alltimeStatsTable).get(0));

            reply(viewer, "!counter");
            stats.findViewById(R.id.refreshBtn).performClick();
            stats.findViewById(R.id.refreshBtn).performClick();
            assertEquals(List.of("Messages received 3", "Messages sent 2", "Timeouts 0", "Commands 2"),
                    table(stats, R.id.sessionStatsTable).subList(1, 5));
            assertEquals(List.of("Messages received 8", "Messages sent 5", "Timeouts 1", "Commands 4"),
                    table(stats, R.id.alltimeStatsTable).subList(1, 5));
        }
    }

    @Test
    public void homeTabSetsTheGameAndTheCounterThatCommandsReply() throws Exception {
        try (Chatter viewer = new Chatter("viewer", "streamer")) {
            openConnected();
            View home = tab(R.id.action_home, HomeFragment.class);
            ((TextInputLayout) home.findViewById(R.id.gameTIL)).getEditText().setText("Chess");
            home.findViewById(R.id.gameBtn).performClick();
            assertEquals(app.getString(R.string.toast_game_updated), ShadowToast.getTextOfLatestToast());
            assertEquals("@Viewer the current game is Chess.", reply(viewer, "!game"));

            TextView counter = home.findViewById(R.id.counterTxt);
            List<String> shown = new ArrayList<>();
            for (int button : new int[]{R.id.decBtn, R.id.incBtn, R.id.incBtn, R.id.decBtn}) {
                home.findViewById(button).performClick();
                shown.add(counter.getText().toString());
            }
            assertEquals(List.of("0", "1", "2", "1"), shown);
            assertEquals("@Viewer the counter stands at 1.", reply(viewer, "!counter"));
            home.findViewById(R.id.resetBtn).performClick();
            assertEquals("0", counter.getText().toString());
            assertEquals("@Viewer the counter stands at 0.", reply(viewer, "!counter"));
        }
    }
}
