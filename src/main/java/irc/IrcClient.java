/*
 * Wraps one Kitteh IRC client with Twitch support, set up in the constructor to join a single
 * channel and to forward events to an optional listener. The client connects only when run
 * executes, so this object is handed to a thread. A connected flag, read and written under the
 * object's lock, gates sending: messages sent before run finishes, or after disconnect, are
 * dropped without notice.
 */
package irc;

import android.util.Log;

import androidx.annotation.GuardedBy;

import irc.listener.IrcListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.kitteh.irc.client.library.Client;
import org.kitteh.irc.client.library.feature.twitch.TwitchSupport;

public class IrcClient implements Runnable {

    private Client client;

    private boolean debug;
    @GuardedBy("this")
    private boolean connected;


    /**
     * The channel is given without '#', which is added here.
     */
    public IrcClient(String host, int port, String channel, String nick, String password, boolean debug, IrcListener listener) {

        this.debug = debug;

        Client.Builder builder = Client.builder();

        if (this.debug) {
            // The pattern gives 12-hour timestamps without AM/PM on the debug lines printed to
            // stdout.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());
            builder.listeners()
                    .input(m -> System.out.println(sdf.format(new Date()) + " [I] " + m))
                    .output(m -> System.out.println(sdf.format(new Date()) + " [O] " + m))
                    .then();
        }

        this.client = builder.server().host(host).port(port).password(password).then().nick(nick).build();
        TwitchSupport.addSupport(client);
        if (listener != null) {
            client.getEventManager().registerEventListener(listener);
        }
        client.addChannel("#" + channel);
        setConnected(false);
    }

    public void disconnect() {
        // Clears the flag before shutdown so that sends racing with the shutdown are skipped.
        setConnected(false);
        client.shutdown();
    }

    /**
     * Unlike the constructor, this takes the channel name as the server expects it, '#' included;
     * send errors are logged and swallowed.
     */
    public synchronized void sendMessage(String channel, String message) {
        if (isConnected()) {
            try {
                client.sendMessage(channel, message);
            } catch (Exception e) {
                Log.e("data", "com.example.botstafa.exception - Exception while sending message", e);
            }
        }
    }

    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public void run() {
        this.client.connect();
        // Set only after connect returns, so sends issued while connecting are discarded.
        setConnected(true);
    }
}
