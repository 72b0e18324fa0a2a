package com.fendevio.botstafa;

import android.app.Notification;
import android.database.Cursor;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.fendevio.botstafa.activities.ConnectionActivity;
import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.dal.BotstafaRoomDatabase;
import com.fendevio.botstafa.services.BotService;
import com.google.android.material.textfield.TextInputLayout;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import auth.AuthStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConnectTest extends TwitchTestCase {
    @Test
    public void checksTheChannelThenTheBotJoinsAndTheDashboardComesBackConnected() throws Exception {
        signIn("streamer");
        try (Chatter viewer = new Chatter("viewer", "streamer")) {
            ConnectionActivity screen = openConnectionScreen();
            assertEquals(app.getString(R.string.error_field_empty), enter(screen, ""));
            assertEquals(app.getString(R.string.error_wrongInput), enter(screen, "no such!"));
            assertEquals(app.getString(R.string.error_wrongInput), enter(screen, "ab"));
            enter(screen, "nobody");
            TextInputLayout field = screen.findViewById(R.id.channelTxt);
            waitFor("the unknown channel's error", () -> field.getError() != null);
            assertEquals(app.getString(R.string.error_no_channel), field.getError().toString());
            assertTrue(screen.findViewById(R.id.connectBtn).isEnabled());
            assertNull(shadowOf(app).getNextStartedService());

            assertNull(enter(screen, "streamer"));
            awaitBotService();
            viewer.expect(l -> l.startsWith(":streamer!") && l.endsWith(" JOIN #streamer"));
            waitFor("the dashboard", () -> started(DashboardActivity.class) != null);
            Notification notification = shadowOf(services.get(0).get()).getLastForegroundNotification();
            assertNotNull(notification);
            assertEquals(app.getString(R.string.notification_text),
                    notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            assertEquals(View.GONE, dashboard.findViewById(R.id.connectBtn).getVisibility());
            idle();
            assertNotNull(((Toolbar) dashboard.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_disconnect));
            assertTrue(BotService.getBot().isRunning());
        }
    }

    @Test
    public void theScreenConnectsAgainWhenTheUserComesBackToIt() throws Exception {
        signIn("streamer");
        Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(R.id.connectBtn).performClick();
        ActivityController<ConnectionActivity> screen =
                Robolectric.buildActivity(ConnectionActivity.class, started(ConnectionActivity.class)).setup();
        enter(screen.get(), "streamer");
        awaitBotService();
        waitFor("the dashboard", () -> started(DashboardActivity.class) != null);
        screen.pause().stop();
        stopBotAndForgetItsScreens();

        screen.restart().resume();
        enter(screen.get(), "streamer");
        awaitBotService();
        waitFor("the dashboard again", () -> started(DashboardActivity.class) != null);
    }

    @Test
    public void disconnectFromTheDashboardLeavesAndStoresTheSessionWithItsCounts() throws Exception {
        try (Chatter viewer = new Chatter("viewer", "streamer")) {
            connect("streamer");
            viewer.say("streamer", "hello");
            viewer.say("streamer", "!game");
            viewer.expect(l -> l.contains("PRIVMSG #streamer :\u0001ACTION"));
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            idle();
            ((Toolbar) dashboard.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(R.id.action_disconnect, 0);
            runStoppedServices();
            assertTrue(services.isEmpty());
            viewer.expect(l -> l.startsWith(":streamer!") && l.endsWith(" PART #streamer"));
            waitFor("the bot to stop", () -> !BotService.getBot().isRunning());
            DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            assertEquals(View.VISIBLE, again.findViewById(R.id.connectBtn).getVisibility());

            String[] row = new String[1];
            waitFor("the stored session", () -> (row[0] = stored("SELECT s.sessionId = t.statisticsId AND s.`end` >= s.start"
                    + " AND t.timeConnected = s.`end` - s.start, t.received, t.sent, t.commands, t.timeouts"
                    + " FROM Session s JOIN Statistics t ON t.sessionId = s.sessionId")) != null);
            assertEquals("1 2 1 1 0", row[0]);
        }
    }

    /** The first row that the query finds in the app's database, its columns joined by spaces; null if none. */
    private String stored(String query) {
        try (Cursor c = BotstafaRoomDatabase.getDatabase(app).getOpenHelper().getReadableDatabase().query(query)) {
            if (!c.moveToFirst()) return null;
            StringBuilder b = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) b.append(' ').append(c.getString(i));
            return b.toString();
        }
    }

    @Test
    public void aChatConnectionThatFailsShowsAnError() throws Exception {
        signIn("streamer");
        ConnectionActivity screen = openConnectionScreen();
        enter(screen, "streamer");
        waitFor("the lookup", () -> shadowOf(app).peekNextStartedService() != null);
        // the chat server's certificate is no longer trusted: its TLS handshake fails
        Path untrusted = Files.createTempFile("untrusted", ".p12");
        KeyStore none = KeyStore.getInstance("PKCS12");
        none.load(null, null);
        try (OutputStream out = Files.newOutputStream(untrusted)) {
            none.store(out, "changeit".toCharArray());
        }
        String trusted = System.getProperty("javax.net.ssl.trustStore");
        System.setProperty("javax.net.ssl.trustStore", untrusted.toString());
        try {
            runStartedServices();
            // the bot counts five failed attempts, 5 s apart, before it gives up
            long end = System.currentTimeMillis() + 60000;
            while (!texts(screen).contains(app.getString(R.string.error_connection))) {
                assertTrue("no connection error shown", System.currentTimeMillis() < end);
                idle();
                Thread.sleep(50);
            }
        } finally {
            System.setProperty("javax.net.ssl.trustStore", trusted);
        }
        assertTrue(screen.findViewById(R.id.connectBtn).isEnabled());
        assertFalse(BotService.getBot().isRunning());
        assertTrue(shadowOf(services.get(0).get()).isStoppedBySelf());
    }
}
