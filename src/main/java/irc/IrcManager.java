/*
 * Owns one IrcClient and the thread that runs it. connect builds the client from the stored access
 * token without starting it, and createSender then starts the thread and returns a sink bound to
 * that client, so the calls must come in that order. Calling connect again first shuts down the
 * previous client.
 */
package irc;

import android.util.Log;

import app.context.App;
import auth.AuthStore;
import irc.listener.IrcListener;
import irc.sender.ChatMessageSender;
import irc.sender.MessageSink;

import net.openid.appauth.AuthState;

public class IrcManager {

    private Thread thread;
    private IrcClient client;

    public MessageSink createSender(String channel, String botName) {
        // A Thread can be started only once, so a second call without a new connect throws; after
        // disconnect the thread is null.
        thread.start();
        return new ChatMessageSender(client, channel, botName);
    }

    public void disconnect() {
        try {
            client.disconnect();
            client = null;
            thread = null;
        }
        catch (Exception e) {
            // Fields stay set if shutdown throws, since the assignments above are skipped.
            Log.d("data", "com.example.botstafa.debug - Error while disconnecting");
        }
    }

    public void connect(String channel, String botName, IrcListener listener) {
        // Expects a stored AuthState; its access token becomes the "oauth:"-prefixed server
        // password.
        AuthState authState = AuthStore.getAuthState(App.getContext());
        if (client != null) {
            disconnect();
        }
        client = new IrcClient(
                "irc.chat.twitch.tv",
                443,
                channel,
                botName,
                "oauth:" + authState.getAccessToken(),
                false, listener);
        this.thread = new Thread(client);
    }
}
