/*
 * Collects giveaway entries from chat and draws a winner from them. start registers an observer
 * that mirrors the stored entrants into memory. filter accepts '!giveaway' from a non-moderator
 * and, unless the name is already in the mirrored list, saves the sender as a new entrant in the
 * background. pickWinner draws uniformly from the distinct names and remembers the result, which
 * announceWinner formats into the announcement. reset detaches the observer and zeroes the entry
 * counter that updateStats reports.
 */
package app.command.handlers;

import android.app.Application;

import androidx.lifecycle.Observer;

import com.fendevio.botstafa.dal.repository.GiveawayRepository;
import com.fendevio.botstafa.util.ChatTextUtils;
import com.fendevio.botstafa.util.ListUtils;
import com.fendevio.botstafa.util.ModeratorUtils;

import app.model.Entrant;
import app.model.SessionStats;
import app.twitch.state.ChannelMessageInfo;
import irc.sender.MessageSink;
import rule.MessageFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class GiveawayHandler implements MessageFilter {
    private List<Entrant> entrants;
    private String winnerAnnouncement;
    private String winner;
    private int entryCount;
    /**
     * It starts true, and nothing in this class changes it.
     */
    private boolean enabled = true;
    private GiveawayRepository repository;
    private Observer<List<Entrant>> egp;

    public GiveawayHandler(Application application) {
        repository = new GiveawayRepository(application);
        // Keeps entrants equal to each list the repository emits. The same instance is used to
        // attach and detach the observer.
        egp = es -> entrants = es;
    }

    @Override
    public void reset() {
        repository.getItems().removeObserver(egp);
        entryCount = 0;
    }

    @Override
    public void start() {
        repository.getItems().observeForever(egp);
    }

    @Override
    public void updateStats(SessionStats stats) {
        stats.giveawayEntries = entryCount;
    }

    public void setWinnerAnnouncement(String winnerAnnouncement) {
        this.winnerAnnouncement = winnerAnnouncement;
    }

    @Override
    public boolean filter(ChannelMessageInfo message, MessageSink sink) {
        if (enabled
            && message.getMessage().equalsIgnoreCase("!giveaway")
            && !ModeratorUtils.isModerator(message)) {
            // Names are compared without regard to case, so 'Bob' and 'bob' count as one entrant
            // and only the first entry is stored and counted.
            if (!entrants.stream()
                    .anyMatch(entrant -> entrant.name.equalsIgnoreCase(message.getDisplayName()))) {
                entryCount++;
                repository.insertInBackground(new Entrant(message.getDisplayName()));
            }
            // Returns true for any qualifying '!giveaway', repeat entries included, so the message
            // is treated as handled either way.
            return true;
        } else return false;
    }

    public String pickWinner() {
        String result = null;
        // Returns null when there are no entrants or no list has arrived yet, and in that case any
        // earlier winner is left unchanged.
        if (entrants != null && entrants.size() > 0) {
            // Each entrant name counts once in the draw
            ArrayList<String> list = ListUtils.distinct(entrants
                    .stream()
                    .map(Entrant::getName)
                    .collect(Collectors.toCollection(ArrayList<String>::new)));
            // nextInt(size) returns 0 to size-1. For example, three distinct names give an index
            // from 0 to 2, each equally likely.
            int num = new Random().nextInt(list.size());
            winner = list.get(num);
            result = winner;
        }
        return result;
    }

    /**
     * Uses the winner announcement as the format and the winner from the last successful pickWinner.
     */
    public void announceWinner(MessageSink sink) {
        sink.sendActionText(ChatTextUtils.formatMessage(winnerAnnouncement, winner));
    }
}
