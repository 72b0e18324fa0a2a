/*
 * Owns the current stream session and saves it. startSession creates a session if none exists and
 * has the sink and each filter write their counters into its stats. countMessage, buildStats and
 * elapsedMillis read or update that session, and endSession stores the session and a snapshot of
 * its stats through the two repositories. clearSession drops the reference, and newSession
 * replaces the session outright.
 */
package app.session;

import android.app.Application;

import com.fendevio.botstafa.dal.repository.SessionRepository;
import com.fendevio.botstafa.dal.repository.StatisticsRepository;

import app.model.SessionStats;
import app.model.StreamSession;
import irc.sender.MessageSink;
import rule.MessageFilter;

import java.util.Date;
import java.util.List;

public class SessionManager {

    private StreamSession session;
    private SessionRepository sessionRepository;
    private StatisticsRepository statsRepository;

    public SessionManager(Application application) {
        this.sessionRepository = new SessionRepository(application);
        this.statsRepository = new StatisticsRepository(application);
    }

    /**
     * Does nothing without a session. The session is saved first; its stats are saved as a
     * separate copy, taken now, and only if present, under the stored session's id.
     */
    public void endSession() {
        if (session == null) return;

        session.end();
        final SessionStats stats = session.getStats() == null ? null : new SessionStats(session.getStats());
        sessionRepository.insert(session).subscribe(id -> {
            if (stats == null) return;

            // Both ids take the id returned for the stored session, so the stats row shares the
            // session's id.
            stats.entityId = id;
            stats.sessionId = id;
            statsRepository.insertInBackground(stats);
        });
    }

    public void startSession(MessageSink sink, List<MessageFilter> filters) {
        // An existing session is kept, so calling this again carries its counts forward instead of
        // starting over.
        if (session == null) session = new StreamSession();
        sink.updateStats(session.getStats());
        // The handlers shown assign their totals in updateStats, so repeating this call refreshes
        // the shared stats rather than adding to them.
        filters.forEach(filter -> filter.updateStats(session.getStats()));
    }

    public SessionStats buildStats() {
        // Precondition: a session exists. The duration is computed live from the start time rather
        // than taken from the stored stats; for example, a session started 90000 ms ago gives
        // durationMs 90000.
        SessionStats stats = new SessionStats(session.getStats());
        stats.durationMs = elapsedMillis();
        return stats;
    }

    public long elapsedMillis() {
        return new Date().getTime() - session.startedAt;
    }

    public void countMessage() {
        // Precondition: a session exists, for example after startSession or newSession and before
        // clearSession.
        this.session.getStats().incrementMessageCount();
    }

    public void clearSession() {
        this.session = null;
    }

    public void newSession() {
        this.session = new StreamSession();
    }
}
