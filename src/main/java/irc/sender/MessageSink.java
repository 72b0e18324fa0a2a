/*
 * Output channel that rules use to reply with actions, time out or ban users, and report counts.
 */
package irc.sender;

import app.model.SessionStats;

public interface MessageSink {

    void sendActionText(String action);

    void timeout(String displayName, int count);

    void ban(String displayName);

    void sendAction(StringBuilder sb);

    void updateStats(SessionStats sessionStats);
}
