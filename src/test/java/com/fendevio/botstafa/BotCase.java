package com.fendevio.botstafa;

import android.app.Activity;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.dal.BotstafaRoomDatabase;
import com.fendevio.botstafa.services.BotService;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The bot's chat rules and its poll and giveaway screens, as chatters and the streamer meet them. */
public abstract class BotCase extends TwitchTestCase {
    static final String CHANNEL = "streamer";

    /** A line in which the bot says the text in chat. */
    static Predicate<String> said(String text) {
        return l -> l.endsWith(" PRIVMSG #streamer :\u0001ACTION " + text + "\u0001");
    }

    /** Opens a screen through its button on the dashboard's home tab. */
    protected <T extends Activity> T fromHome(int button, Class<T> type) {
        Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(button).performClick();
        return next(type);
    }

    /** The owner makes `moderator` a moderator, who then joins the chat. */
    protected Chatter moderator() throws Exception {
        try (Chatter owner = new Chatter(CHANNEL, CHANNEL)) {
            owner.say(CHANNEL, "/mod moderator");
            owner.expect(l -> l.contains("msg-id=mod_success"));
        }
        return new Chatter("moderator", CHANNEL);
    }

    /**
     * The chatter says the messages, then !uptime; returns what the bot did to the chatter before its answer
     * to that: its replies that name the chatter, and "timeout N" or "ban" for each CLEARCHAT of the chatter.
     */
    protected List<String> acts(Chatter chatter, String... messages) {
        for (String message : messages) chatter.say(CHANNEL, message);
        chatter.say(CHANNEL, "!uptime");
        List<String> acts = new ArrayList<>();
        String name = "@" + chatter.login;
        waitFor("the bot's answer to " + chatter.login, () -> {
            String l;
            while ((l = chatter.lines.poll()) != null) {
                int action = l.indexOf(" PRIVMSG #streamer :\u0001ACTION ");
                String text = action < 0 ? "" : l.substring(action + 28, l.length() - 1);
                if (text.toLowerCase().startsWith(name + " the stream has been live")) return true;
                if (text.toLowerCase().contains(name)) acts.add(text);
                if (l.endsWith(" CLEARCHAT #streamer :" + chatter.login)) {
                    acts.add(l.startsWith("@ban-duration=") ? "timeout " + l.substring(14, l.indexOf(';')) : "ban");
                }
            }
            return false;
        });
        return acts;
    }

    /** Taps Disconnect in the screen's menu, which goes back to the dashboard, and waits until the bot has left. */
    protected void disconnectFrom(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_disconnect);
        assertNotNull(started(DashboardActivity.class));
        runStoppedServices();
        waitFor("the bot to leave", () -> !BotService.getBot().isRunning());
    }

    /** A column of the stored session's statistics, once stored. */
    protected int storedStat(String column) {
        SupportSQLiteDatabase db = BotstafaRoomDatabase.getDatabase(app).getOpenHelper().getReadableDatabase();
        int[] value = {-1};
        waitFor("the stored session", () -> {
            try (Cursor c = db.query("SELECT " + column + " FROM Statistics JOIN Session USING (sessionId)")) {
                return c.moveToFirst() && (value[0] = c.getInt(0)) >= 0;
            }
        });
        return value[0];
    }
}
