/*
 * Chat filter that checks each message against the stored blacklist and punishes the sender of the
 * first hit. The repository's LiveData feeds the items list through an observer that start
 * registers and reset removes, so filter always sees the last list delivered. setEnabled gates
 * matching, moderators pass untouched, and updateStats copies the hit count into the session
 * statistics.
 */
package rule.impl;

import android.app.Application;

import androidx.lifecycle.Observer;

import app.model.Timeout;
import app.model.SessionStats;
import app.model.holder.BlacklistedExpressionWithTimeout;
import app.twitch.state.ChannelMessageInfo;

import com.fendevio.botstafa.dal.repository.BlacklistedExpressionRepository;
import com.fendevio.botstafa.util.ChatTextUtils;
import com.fendevio.botstafa.util.ModeratorUtils;

import irc.sender.MessageSink;
import rule.MessageFilter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keyword filter: the first stored expression that appears in a message triggers a reply
 * plus a timeout or ban.
 */
public class BlacklistFilter implements MessageFilter {

    private BlacklistedExpressionRepository dataSource;
    private Observer<List<BlacklistedExpressionWithTimeout>> observer;
    /**
     * Each entry pairs an expression with its timeout, which sendMatchReply accepts as null.
     */
    private List<BlacklistedExpressionWithTimeout> items;

    /**
     * Counts matches since the last reset, including matches whose expression has no timeout.
     */
    private int matchCount;
    /**
     * False by default, so every message is ignored until setEnabled(true) is called.
     */
    private boolean enabled;

    public BlacklistFilter(Application application) {
        this.dataSource = new BlacklistedExpressionRepository(application);
        // Replaces items wholesale; items stays null until the repository emits once.
        this.observer = related -> items = related;
    }

    @Override
    public void start() {
        // observeForever has no lifecycle owner, so reset must remove the observer or it keeps
        // receiving updates.
        this.dataSource.getRelatedItems().observeForever(observer);
    }

    @Override
    public void reset() {
        dataSource.getRelatedItems().removeObserver(observer);
        // Because the count is cleared here, updateStats must run before reset or the session's
        // total is lost.
        this.matchCount = 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void sendMatchReply(Timeout entity, String name, MessageSink sink) {
        // An expression with no timeout still counts as a match but sends nothing.
        if (entity != null) {
            // The reply template is filled with the sender's display name before it is sent.
            sink.sendActionText(ChatTextUtils.formatMessage(entity.message, name));

            // a length of 9999 means a permanent ban instead of a timeout
            if (entity.length != 9999) {
                // Any other length, such as 60, is passed unchanged to sink.timeout.
                sink.timeout(name, entity.length);
            } else {
                sink.ban(name);
            }
        }
    }

    @Override
    public void updateStats(SessionStats stats) {
        stats.blacklistTriggered = matchCount;
    }

    @Override
    public boolean filter(ChannelMessageInfo message, MessageSink sink) {
        if (!enabled) {
            // A disabled filter neither matches nor counts.
            return false;
        }
        String content = message.getMessage();
        String name = message.getDisplayName();
        // Moderators are exempt and never counted.
        if (ModeratorUtils.isModerator(message)) {
            return false;
        }
        // Lets the lambda record the match, since captured locals must be effectively final.
        AtomicBoolean matchedResult = new AtomicBoolean(false);
        // Before the first emission nothing matches; only the first match in list order acts.
        if (items == null) {
            return false;
        }
        // Case-insensitive substring search: with the expressions "darn" and "heck", the message
        // "what the HECK" selects "heck".
        items.stream()
                .filter(related -> ChatTextUtils.containsIgnoreCase(content, related.blacklistedExpression.expression))
                .findFirst()
                .ifPresent(selection -> {
                    matchCount++;
                    matchedResult.set(true);
                    sendMatchReply(selection.timeout, name, sink);
                });
        // True reports a match even when the expression had no timeout and nothing was sent.
        return matchedResult.get();
    }
}
