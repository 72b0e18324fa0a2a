/*
 * Lists seven module kinds, with no behaviour attached here.
 */
package feature.type;

public enum ModuleType {
    START,
    GIVEAWAY,
    HIGHLIGHTS,
    POLL,
    BLACKLIST,
    TIMEOUT,
    COMMAND
}
