package com.fendevio.botstafa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.RuntimeEnvironment;

import com.fendevio.botstafa.activities.ConnectionActivity;
import com.fendevio.botstafa.activities.DashboardActivity;
import com.fendevio.botstafa.dal.BotstafaRoomDatabase;
import com.fendevio.botstafa.rest.APIClient;
import com.fendevio.botstafa.services.BotService;
import com.fendevio.botstafa.util.ChatTextUtils;
import com.google.android.material.textfield.TextInputLayout;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.net.ssl.SSLSocketFactory;

import auth.AuthStore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the Twitch stand-in in stubs/, which it starts once per
 * JVM (or uses when it is already listening). Each test starts from a fresh app: the process-wide
 * state that Android would drop with the process is cleared before it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TwitchTestCase {
    protected static final String AUTHORIZE = "https://id.twitch.tv/oauth2/authorize";
    protected static final String TOKEN = "https://id.twitch.tv/oauth2/token";
    protected static final String REDIRECT = "com.fendevio.botstafa://oauth2redirect";
    private static Process standIn;

    protected Application app;
    protected final List<ServiceController<BotService>> services = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        startStandIn();
        for (Object[] f : new Object[][]{{BotService.class, "bot"}, {AuthStore.class, "authState"},
                {AuthStore.class, "serviceConfig"}, {AuthStore.class, "prefs"}, {APIClient.class, "retrofit"},
                {BotstafaRoomDatabase.class, "instance"}, {EventBus.class, "defaultInstance"},
                {ViewModelProvider.AndroidViewModelFactory.class, "sInstance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        ChatTextUtils.bot = BotService.getBot();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBot() {
        for (ServiceController<BotService> service : services) service.destroy();
        idle();
    }

    /** Starts the stand-in unless one is listening already; it stops with this JVM. */
    static synchronized void startStandIn() throws Exception {
        if (standIn != null || listening()) return;
        standIn = new ProcessBuilder("java", "stubs/TwitchStandIn.java", "target/keys/server.p12", "changeit")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.contains("ready")) System.out.println(line);
        if (line == null) fail("the Twitch stand-in did not start");
        new Thread(() -> out.lines().forEach(System.out::println)).start();
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.3", 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // --- waiting on the main looper ---

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the network threads work. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // --- sign-in through the stand-in's OAuth endpoints ---

    /** Runs the authorize step as the sign-in page would, answering the redirect URI with its query. */
    protected static Uri authorize(Uri request) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(request.toString()).openConnection();
        c.setInstanceFollowRedirects(false);
        return Uri.parse(c.getHeaderField("Location"));
    }

    /** The user's authorization, signed in and exchanged for tokens at the stand-in. */
    protected AuthState authorized(String login) throws Exception {
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(Uri.parse(AUTHORIZE), Uri.parse(TOKEN));
        AuthorizationRequest request = new AuthorizationRequest.Builder(config, app.getString(R.string.client_id),
                ResponseTypeValues.CODE, Uri.parse(REDIRECT)).setScope("chat:read chat:edit").build();
        Uri answer = authorize(request.toUri().buildUpon().appendQueryParameter("login", login).build());
        AuthorizationResponse response = new AuthorizationResponse.Builder(request).fromUri(answer).build();
        AuthState state = new AuthState(response, null);
        TokenRequest tokenRequest = response.createTokenExchangeRequest();
        JSONObject token = new JSONObject(post(TOKEN, "grant_type=authorization_code&code=" + response.authorizationCode));
        state.update(new TokenResponse.Builder(tokenRequest).fromResponseJson(token).build(), null);
        return state;
    }

    /** Stores an authorization for the user, as the sign-in screen leaves it. */
    protected AuthState signIn(String login) throws Exception {
        AuthState state = authorized(login);
        AuthStore.saveAuthState(app, state);
        AuthStore.saveServiceConfig(app, state.getAuthorizationServiceConfiguration());
        AuthStore.saveUsername(app, login);
        return state;
    }

    protected String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        String basic = app.getString(R.string.client_id) + ":" + app.getString(R.string.client_secret);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(basic.getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), StandardCharsets.UTF_8))) {
            return in.readLine();
        }
    }

    // --- the bot, started as the app starts it ---

    /** Stops the bot's service, waits until the bot has left, and drops the screens started meanwhile. */
    protected void stopBotAndForgetItsScreens() {
        stopBot();
        services.clear();
        waitFor("the bot to leave", () -> !BotService.getBot().isRunning());
        shadowOf(app).clearNextStartedActivities();
    }

    /** Runs every service that the app has asked Android to start. */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(BotService.class.getName())) {
                services.add(Robolectric.buildService(BotService.class, intent).create().startCommand(0, 1));
            }
        }
    }

    /** Stops the bot's service when the app has asked Android to stop it. */
    protected void runStoppedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            if (intent.getComponent().getClassName().equals(BotService.class.getName())) {
                services.forEach(ServiceController::destroy);
                services.clear();
            }
        }
    }

    /** Runs the bot's service once the app has asked Android to start it. */
    protected void awaitBotService() {
        waitFor("the service start", () -> {
            runStartedServices();
            return !services.isEmpty();
        });
    }

    /** Opens the connection screen from the dashboard's connect button. */
    protected ConnectionActivity openConnectionScreen() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.connectBtn).performClick();
        return next(ConnectionActivity.class);
    }

    /** Types the channel and taps connect; returns the field's error, or null. */
    protected static String enter(ConnectionActivity screen, String channel) {
        TextInputLayout field = screen.findViewById(R.id.channelTxt);
        field.getEditText().setText(channel);
        screen.findViewById(R.id.connectBtn).performClick();
        return field.getError() == null ? null : field.getError().toString();
    }

    /** Signs the channel's owner in and connects the bot to the channel through the connection screen. */
    protected ConnectionActivity connect(String channel) throws Exception {
        signIn(channel);
        ConnectionActivity screen = openConnectionScreen();
        enter(screen, channel);
        awaitBotService();
        waitFor("the bot to join", () -> started(DashboardActivity.class) != null);
        return screen;
    }

    // --- screens ---

    /** Opens the screen that the activity has just started, with the intent that started it. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = started(type);
        if (intent == null) fail(type.getSimpleName() + " was not started");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next intent that started the type of activity, passing over the others; null if none. */
    protected Intent started(Class<? extends Activity> type) {
        Intent intent;
        do intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** The texts of the visible TextViews below a view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    // --- a chatter in the channel, through the stand-in's chat server ---

    /** A user in a channel's chat: signs in over OAuth, joins, sends lines and keeps what arrives. */
    protected class Chatter implements AutoCloseable {
        final String login;
        final Socket socket;
        final PrintWriter out;
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();

        Chatter(String login, String channel) throws Exception {
            this.login = login;
            String token = authorized(login).getAccessToken();
            socket = SSLSocketFactory.getDefault().createSocket("irc.chat.twitch.tv", 443);
            out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            new Thread(() -> in.lines().forEach(lines::add)).start();
            send("CAP REQ :twitch.tv/tags twitch.tv/commands twitch.tv/membership");
            send("PASS oauth:" + token);
            send("NICK " + login);
            send("JOIN #" + channel);
            expect(l -> l.contains(" 366 "));
        }

        void send(String line) {
            out.print(line + "\r\n");
            out.flush();
        }

        void say(String channel, String text) {
            send("PRIVMSG #" + channel + " :" + text);
        }

        /** The first line that arrives and matches, while the app's main looper runs. */
        String expect(Predicate<String> match) throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                idle();
                String line = lines.poll(20, TimeUnit.MILLISECONDS);
                if (line != null && match.test(line)) return line;
            }
            fail(login + " got no matching line");
            return null;
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }
}
