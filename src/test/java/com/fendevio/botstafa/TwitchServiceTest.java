/*
 * Drives TwitchService with intents under Robolectric and checks each action by its effect: events
 * on the default EventBus, the channel as a direct API request reads it back, and the log. The
 * handle helper starts one service and waits until it has stopped itself and the OkHttp dispatcher
 * has no calls left. It then runs the main looper before the service is destroyed.
 */
package com.fendevio.botstafa;

import android.content.Intent;

import com.fendevio.botstafa.rest.APIClient;
import com.fendevio.botstafa.services.TwitchService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import auth.AuthStore;
import model.NameHolder;
import model.UserInfo;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TwitchServiceTest extends TwitchTestCase {

    /**
     * Keeps UserInfo and NameHolder events in the order they arrive; EventBus needs the class and
     * its subscriber methods to be public.
     */
    public static class Answers {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(UserInfo user) {
            events.add(user);
        }

        @Subscribe
        public void on(NameHolder name) {
            events.add(name);
        }
    }

    /** Starts the service with the intent and waits until its API call has been answered. */
    private void handle(Intent intent) {
        ServiceController<TwitchService> service = Robolectric.buildService(TwitchService.class, intent).create().startCommand(0, 1);
        // First wait: the service has stopped itself after handling the intent.
        waitFor(intent.getAction(), () -> shadowOf(service.get()).isStoppedBySelf());
        Dispatcher calls = ((OkHttpClient) APIClient.getClient(null, null, AuthStore.getAuthState(app).getAccessToken())
                .callFactory()).dispatcher();
        // Zero running plus zero queued calls counts as the API having answered.
        waitFor(intent.getAction() + "'s answer", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Runs the work posted to the main looper by then, before the service is destroyed.
        idle();
        service.destroy();
    }

    /** The API's answer to a request on the path, such as a channel as the API has it. */
    private String api(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.twitch_api_base_url) + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Client-ID", app.getString(R.string.client_id));
        c.setRequestProperty("Authorization", "Bearer " + AuthStore.getAuthState(app).getAccessToken());
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws here on an error status, so a refused request fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void intentsReachTheApiAndActOnItsAnswer() throws Exception {
        connect("streamer");
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        handle(new Intent("CHECK_CHANNEL").putExtra("CHANNEL", "viewer"));
        handle(new Intent("CHECK_CHANNEL").putExtra("CHANNEL", "nobody"));
        // An existing login is answered with UserInfo and an unknown one with NameHolder; exactly
        // two events arrive, in that order.
        assertEquals(2, answers.events.size());
        assertTrue(answers.events.get(0) instanceof UserInfo);
        assertTrue(answers.events.get(1) instanceof NameHolder);

        handle(new Intent("UPDATE_CHANNEL_INFORMATION").putExtra("GAME", "Chess").putExtra("STATUS", "Opening prep"));
        String channel = api("GET", "channels/streamer", null);
        assertTrue(channel, channel.contains("\"game\":\"Chess\"") && channel.contains("\"status\":\"Opening prep\""));

        // Cleared so that the check below sees only the logs of the next two intents.
        ShadowLog.clear();
        handle(new Intent("GET_CHANNEL_INFORMATION"));
        handle(new Intent("START_COMMERCIAL").putExtra("LENGTH", 60));
        assertTrue(ShadowLog.getLogsForTag("data").stream().noneMatch(log -> log.msg.contains("Error while")));
        // A second commercial right away is refused as on cooldown, which shows that
        // START_COMMERCIAL reached the API.
        assertTrue(api("POST", "channels/streamer/commercial", "30").contains("Commercials are on cooldown"));
    }

    @Test
    public void callsCarryTheTokenOfWhoeverIsSignedIn() throws Exception {
        connect("streamer");
        // Ends the first bot and forgets its screens, so that the next connect finds only the
        // screens it starts itself.
        stopBotAndForgetItsScreens();
        connect("viewer");
        handle(new Intent("UPDATE_CHANNEL_INFORMATION").putExtra("GAME", "Go").putExtra("STATUS", "Joseki"));
        // The update lands on viewer's channel, so the call carried the token of the latest
        // sign-in.
        assertTrue(api("GET", "channels/viewer", null).contains("\"game\":\"Go\""));
    }
}
