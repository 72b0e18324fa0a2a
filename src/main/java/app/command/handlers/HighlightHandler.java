/*
 * Watches channel messages for the exact text !h in any letter case, counts each match and stores
 * a timestamped Highlight for it through the repository. filter is called once per message. reset
 * clears the counter and updateStats copies it out, so the reported number covers the span since
 * the last reset.
 */
package app.command.handlers;

import android.app.Application;

import com.fendevio.botstafa.dal.repository.HighlightRepository;

import app.model.SessionStats;
import app.model.Highlight;
import app.twitch.state.ChannelMessageInfo;
import irc.sender.MessageSink;
import rule.MessageFilter;

import java.util.Date;

/**
 * Counts "!h" requests and stores one timestamped record per request.
 */
public class HighlightHandler implements MessageFilter {
    private HighlightRepository repository;
    /**
     * Starts enabled, so every request is counted.
     */
    private boolean enabled = true;
    /**
     * Matched requests since the last reset; only reset sets it back to zero.
     */
    private int count;

    public HighlightHandler(Application application) {
        repository = new HighlightRepository(application);
    }

    @Override
    public boolean filter(ChannelMessageInfo message, MessageSink sink) {
        // The whole message must match, so "!h clip" or "!h " with a trailing space is not
        // counted.
        if (enabled && message.getMessage().equalsIgnoreCase("!h")) {
            count++;
            logRequest();
        }
        // Always returns false, even when a request was counted and logged.
        return false;
    }

    private void logRequest() {
        Highlight record = new Highlight(new Date());
        // Subscribing is what starts the insert. Its outcome is not observed here.
        repository.insert(record)
                .subscribe();
    }

    @Override
    public void start() {

    }

    @Override
    public void reset() {
        // Only the in-memory count is cleared; stored records remain.
        count = 0;
    }

    @Override
    public void updateStats(SessionStats stats) {
        // Overwrites the stats field with the current counter.
        stats.highlightsCount = count;
    }
}
