/*
 * Chat filter for shouting. Once turned on with setEnabled, it answers each matching sender with
 * the response template and keeps a hit count that updateStats copies into the statistics.
 */
package rule.impl;

import app.model.SessionStats;
import app.twitch.state.ChannelMessageInfo;

import com.fendevio.botstafa.util.ChatTextUtils;
import com.fendevio.botstafa.util.ModeratorUtils;

import irc.sender.MessageSink;
import rule.MessageFilter;

/**
 * Matches messages ChatTextUtils treats as all uppercase; pattern is only the reply template,
 * formatted with the sender's name.
 */
public class CapsFilter implements MessageFilter {

    /**
     * Null until setResponse is called; the tests show that formatMessage turns null into an empty
     * reply.
     */
    private String pattern;
    private boolean enabled;
    private int matchCount;

    @Override
    public void start() {

    }

    @Override
    public void reset() {
        // Only the count resets; pattern and enabled keep their values across sessions.
        this.matchCount = 0;
    }

    @Override
    public void updateStats(SessionStats stats) {
        stats.caps = matchCount;
    }

    public void setResponse(String pattern) {
        this.pattern = pattern;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean filter(ChannelMessageInfo message, MessageSink sink) {

        // Moderators are exempt; every match gets a reply and a 1-second timeout, counted into
        // caps.
        if (enabled && !ModeratorUtils.isModerator(message) && ChatTextUtils.isAllUpperCase(message.getMessage())) {
            matchCount++;
            sink.sendActionText(ChatTextUtils.formatMessage(pattern, message.getDisplayName()));
            sink.timeout(message.getDisplayName(), 1);
            return true;
        }
        return false;
    }
}
