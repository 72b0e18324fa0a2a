/*
 * Answers chat messages that begin with '!' using the stored custom commands. start registers an
 * observer that keeps the in-memory command list in step with the repository. filter checks the
 * enabled flag and the prefix before tryReply scans that list, and reset detaches the observer and
 * zeroes the reply counter that updateStats copies into the session stats.
 */
package app.command.handlers;

import android.app.Application;

import androidx.lifecycle.Observer;

import com.fendevio.botstafa.dal.repository.CommandRepository;
import com.fendevio.botstafa.util.ChatTextUtils;
import com.fendevio.botstafa.util.ModeratorUtils;

import app.model.CustomCommand;
import app.model.SessionStats;
import app.twitch.state.ChannelMessageInfo;
import irc.sender.MessageSink;
import rule.MessageFilter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CustomCommandHandler implements MessageFilter {

    private List<CustomCommand> commands;
    private CommandRepository repository;
    private boolean enabled;
    private int replyCount;
    /**
     * Replaces commands with each list the repository emits. The same instance is passed to
     * observeForever in start and to removeObserver in reset, which is what lets reset detach it.
     */
    private Observer<List<CustomCommand>> ccp;

    public CustomCommandHandler(Application application) {
        repository = new CommandRepository(application);
        ccp = list -> commands = list;
    }

    @Override
    public boolean filter(ChannelMessageInfo message, MessageSink sink) {
        // The order of the checks matters: tryReply, which counts and sends replies, runs only
        // when the handler is enabled and the message starts with '!', so substring(1) always has
        // a character to drop.
        return enabled
            && message.getMessage().startsWith("!")
            && tryReply(message, sink);
    }

    private boolean tryReply(ChannelMessageInfo message, MessageSink sender) {
        // Match triggers against the message without its leading '!'
        String candidate = message.getMessage().substring(1);
        // The AtomicBoolean lets the lambda below record a match, because local variables captured
        // by a lambda must be effectively final.
        AtomicBoolean gotReply = new AtomicBoolean(false);
        // The list arrives through the observer only after start(); until then nothing matches.
        // The first matching command in list order wins.
        if (commands == null) {
            return false;
        }
        commands.stream()
                .filter(cc -> ChatTextUtils.containsIgnoreCase(candidate, cc.trigger))
                .findFirst()
                .ifPresent(cc -> {
                    if (!cc.modOnly || ModeratorUtils.isModerator(message)) {
                        replyCount++;
                        sender.sendActionText(ChatTextUtils.formatMessage(cc.response, message.displayName));
                    }
                    // This is set outside the moderator check. A matched mod-only command from a
                    // non-moderator sends nothing and is not counted, yet the message is still
                    // reported as handled.
                    gotReply.set(true);
                });
        return gotReply.get();
    }

    @Override
    public void reset() {
        // Detaching stops further list updates, but commands keeps the last list it received, so
        // matching still works on that list afterwards.
        repository.getItems().removeObserver(ccp);
        replyCount = 0;
    }

    @Override
    public void start() {
        repository.getItems().observeForever(ccp);
    }

    @Override
    public void updateStats(SessionStats stats) {
        stats.commandReplies = replyCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
