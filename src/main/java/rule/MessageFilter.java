/*
 * Contract for chat rules: start and reset manage per-session state, updateStats copies counters
 * out, and filter reports whether it acted on a message.
 */
package rule;

import app.model.SessionStats;
import app.twitch.state.ChannelMessageInfo;
import irc.sender.MessageSink;

public interface MessageFilter {
    void start();
    void reset();
    void updateStats(SessionStats action);
    boolean filter(ChannelMessageInfo message, MessageSink sink);
}
