/*
 * Lists seven rule kinds, with no behaviour attached here.
 */
package feature.type;

public enum RuleType {
    CURSE_WORD,
    MODERATOR,
    SIMPLE_COMMAND,
    TIMED_MESSAGE,
    TIMEOUT,
    HIGHLIGHT,
    GIVEAWAY
}
