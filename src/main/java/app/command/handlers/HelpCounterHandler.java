package app.command.handlers;

import android.app.Application;

import com.fendevio.botstafa.dal.repository.ListRepository;

import app.model.SessionStats;
import app.model.TimedRecord;
import app.twitch.state.ChannelMessageInfo;
import irc.sender.MessageSink;
import rule.MessageFilter;

import java.util.Date;

/**
 * Counts "!h" requests and stores one timestamped record per request.
 */
public class HelpCounterHandler implements MessageFilter {
    private ListRepository repository;
    /**
     * Starts enabled, so every request is counted.
     */
    private boolean enabled = true;
    private int count;

    public HelpCounterHandler(Application application) {
        repository = new ListRepository(application);
    }

    @Override
    public boolean filter2(ChannelMessageInfo message, MessageSink sink) {
        if (enabled && message.getMessage().equalsIgnoreCase("!h")) {
            count++;
            logRequest();
        }
        // Always returns false, even when a request was counted and logged.
        return false;
    }

    private void logRequest() {
        TimedRecord record = new TimedRecord(new Date());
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
        stats.helpRequests = count;
    }
}
