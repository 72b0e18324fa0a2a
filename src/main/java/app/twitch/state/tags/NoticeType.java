/*
 * Enumerates user notice kinds; constant names are lowercase, so valueOf needs exactly lowercase
 * text.
 */
package app.twitch.state.tags;

public enum NoticeType {
    sub, resub, subgift, anonsubgift, submysterygift, giftpaidupgrade, rewardgift,
    anongiftpaidupgrade, raid, unraid, ritual, bitsbadgetier;
}
