/*
 * Sends moderation commands and "/me" actions to one channel through IrcClient and counts each
 * kind. Actions sent through the public action methods are also posted on the default EventBus as
 * a Comment from the bot. updateStats copies the counters into a SessionStats.
 */
package irc.sender;

import app.model.Comment;
import app.model.SessionStats;

import irc.IrcClient;

import org.greenrobot.eventbus.EventBus;

public class ChatMessageSender implements MessageSink {

    private IrcClient client;
    private String channel;
    private String botName;

    /**
     * Counters go up even when the client is disconnected and the message is dropped.
     */
    private int actionCount;
    private int timeoutCount;
    private int banCount;

    public ChatMessageSender(IrcClient client, String channel, String botName) {
        this.actionCount = 0;
        this.timeoutCount = 0;
        this.banCount = 0;
        this.client = client;
        // The channel gets its '#' here, because IrcClient.sendMessage sends to the name as given.
        this.channel = "#" + channel;
        this.botName = botName;
    }

    @Override
    public void ban(String name) {
        sendMessage(new StringBuilder("/ban ").append(name));
        banCount++;
    }

    @Override
    public void timeout(String name, int count) {
        // For example, timeout("bob", 1) sends "/timeout bob 1".
        sendMessage(new StringBuilder("/timeout ").append(name).append(" ").append(count));
        timeoutCount++;
    }

    @Override
    public void sendAction(StringBuilder builder) {
        // The builder passed in is modified: sendActionMessage inserts "/me " into it, so the
        // event posted next carries that prefix, unlike sendActionText.
        sendActionMessage(builder);
        postChatEvent(builder.toString());
    }

    @Override
    public void sendActionText(String text) {
        sendActionRaw(text);
        postChatEvent(text);
    }

    @Override
    public void updateStats(SessionStats stats) {
        // Only actionCount and timeoutCount are copied into the stats.
        stats.sent = actionCount;
        stats.timeouts = timeoutCount;
    }

    // raw send without event post
    public void sendMessage(StringBuilder builder) {
        client.sendMessage(channel, builder.toString());
    }

    public void postChatEvent(String message) {
        EventBus.getDefault().post(new Comment(botName, message, "#646464"));
    }

    public void sendActionMessage(StringBuilder builder) {
        client.sendMessage(channel, builder.insert(0, "/me ").toString());
        actionCount++;
    }

    public void sendActionRaw(String action) {
        client.sendMessage(channel, "/me ".concat(action));
        actionCount++;
    }
}
