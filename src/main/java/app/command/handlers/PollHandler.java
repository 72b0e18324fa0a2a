/*
 * Runs a chat poll over options loaded from a repository. start registers an observer that keeps
 * polls current. startPolling sets the polling flag, clears each option's voters and announces the
 * question and the options. While polling is on, filter treats a message equal to an option's vote
 * key (ignoring case and surrounding whitespace) as a vote for that option. stopPolling clears the
 * flag and posts each option's distinct-voter count, and reset detaches the observer and zeroes
 * the raw vote counter that updateStats reports.
 */
package app.command.handlers;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.dal.repository.PollOptionRepository;

import app.model.PollOption;
import app.model.SessionStats;
import app.twitch.state.ChannelMessageInfo;
import irc.sender.MessageSink;
import rule.MessageFilter;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class PollHandler implements MessageFilter {

    /**
     * Replaces polls with each list the repository emits. The same instance is used to attach and
     * detach the observer.
     */
    private Observer<List<PollOption>> pp;
    private boolean polling;
    private PollOptionRepository repository;
    private List<PollOption> polls;
    private int voteCount;

    public PollHandler(Application application) {
        repository = new PollOptionRepository(application);
        pp = pl -> polls = pl;
    }

    @Override
    public boolean filter(ChannelMessageInfo message, MessageSink sink) {
        // Outside a poll, every message passes through untouched.
        if (!polling) return false;
        String vote = message.getMessage().trim();
        AtomicBoolean gotReply = new AtomicBoolean(false);
        // Precondition: the repository must have delivered the option list after start(),
        // otherwise requireNonNull throws NullPointerException.
        Objects.requireNonNull(polls).stream()
                .filter(poll -> vote.equalsIgnoreCase(poll.voteKey))
                .findFirst()
                .ifPresent(poll -> {
                    // voteCount counts every matching message, repeats included, while the
                    // option's getVoteCount counts distinct names. For example, a viewer typing
                    // '1' twice adds 2 here but only 1 to that option's result.
                    voteCount++;
                    poll.addVoter(message.displayName);
                    gotReply.set(true);
                });
        return gotReply.get();
    }

    @Override
    public void start() {
        repository.getItems().observeForever(pp);
    }

    @Override
    public void reset() {
        repository.getItems().removeObserver(pp);
        voteCount = 0;
    }

    @Override
    public void updateStats(SessionStats stats) {
        stats.pollVotes = voteCount;
    }

    public void startPolling(@NonNull MessageSink sink,
                             @NonNull String question,
                             @NonNull Context context) {
        polling = true;
        // Builds '>>> <title> <<< <question label>: <question>' from string resources and sends it
        // before the option list.
        StringBuilder pollStartBuilder = new StringBuilder(">>> ")
                .append(context.getString(R.string.title_poll))
                .append(" <<<")
                .append(" ")
                .append(context.getString(R.string.poll_question))
                .append(": ")
                .append(question);
        sink.sendAction(pollStartBuilder);

        StringBuilder pollOptionListBuilder = new StringBuilder(">>> ")
                .append(context.getString(R.string.poll_option_list))
                .append(" <<<")
                .append("  ");
        // i tracks the position so the ' -- ' separator goes only between options. For example,
        // keys 1 and 2 with labels A and B give '1: A -- 2: B'.
        int i = 0;
        for (PollOption opt : polls) {
            pollOptionListBuilder.append(opt.voteKey).append(": ").append(opt.label);
            // Voters are cleared as each option is listed, so the results count only votes cast in
            // this poll.
            opt.clearVoters();
            if (i < polls.size() - 1) pollOptionListBuilder.append(" -- ");
            i++;
        }
        sink.sendAction(pollOptionListBuilder);
    }

    private StringBuilder createPollingResultsString(@NonNull Context context) {
        StringBuilder pollFinishBuilder = new StringBuilder(">>> ")
                .append(context.getString(R.string.poll_results))
                .append(" <<<").
                        append(" ");
        int i = 0;
        for (PollOption opt : polls) {
            pollFinishBuilder.append(opt.label).append(": ").append(opt.getVoteCount());
            if (i < polls.size() - 1) pollFinishBuilder.append(" -- ");
            i++;
        }
        return pollFinishBuilder;
    }

    public void stopPolling(@NonNull MessageSink sink, @NonNull Context context) {
        // Clearing the flag first stops further votes from being counted. The voter lists are
        // kept, so the results string and getPollOptions still see them.
        polling = false;
        StringBuilder pollFinishBuilder = createPollingResultsString(context);
        sink.sendAction(pollFinishBuilder);
    }

    public boolean isPolling() {
        return polling;
    }

    /**
     * The options that carry this poll's voters.
     */
    public List<PollOption> getPollOptions() {
        // Returns the same list object the handler records votes into.
        return polls;
    }
}
