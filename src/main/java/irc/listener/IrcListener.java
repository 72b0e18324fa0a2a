/*
 * Marker interface with no methods; implementations are registered for IRC events.
 */
package irc.listener;

public interface IrcListener {
}
