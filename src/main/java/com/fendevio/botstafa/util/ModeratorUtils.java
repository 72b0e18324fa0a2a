/*
 * Treats a chat message's sender as a moderator when the message has its mod flag set, or has any
 * badge named admin, broadcaster or moderator, ignoring case.
 */
package com.fendevio.botstafa.util;

import app.twitch.state.ChannelMessageInfo;

import org.kitteh.irc.client.library.feature.twitch.messagetag.Badges;

public class ModeratorUtils {



  public static boolean isModerator(ChannelMessageInfo messageEvent) {
    return messageEvent.mod ||
      messageEvent.badges.stream().map(Badges.Badge::getName).anyMatch(
        name -> name.equalsIgnoreCase("admin") ||
        name.equalsIgnoreCase("broadcaster") ||
        name.equalsIgnoreCase("moderator")
      );
  }
}
