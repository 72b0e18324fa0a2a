/*
 * Checks the chat filters that the bot applies once connected. A message in capitals and a message
 * with a link each draw the filter's reply, followed by "timeout 1". A shouted message sent while
 * the main looper is stalled must still draw the reply, so filtering must not wait for the stored
 * lists.
 */
package com.fendevio.botstafa;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class FilterTest extends BotCase {
    @Test
    public void capsAndLinksGetTheReplyAndAOneSecondTimeout() throws Exception {
        connect(CHANNEL);
        try (Chatter viewer = new Chatter("viewer", CHANNEL)) {
            assertEquals(List.of("STOP SHOUTING @Viewer!", "timeout 1",
                    "Hey @Viewer, could you please stop posting links to your nudes collection? Thanks.", "timeout 1"),
                    acts(viewer, "HELLO EVERYONE", "look at www.example.com"));
        }
    }

    @Test
    public void aMessageBeforeTheStoredListsHaveLoadedStillMeetsTheFilters() throws Exception {
        signIn(CHANNEL);
        try (Chatter viewer = new Chatter("viewer", CHANNEL)) {
            enter(openConnectionScreen(), CHANNEL);
            awaitBotService();
            // The main looper, which hands the bot its stored lists, does not run from here on.
            awaitLine(viewer, l -> l.startsWith(":streamer!") && l.endsWith(" JOIN #streamer"));
            viewer.say(CHANNEL, "HELLO EVERYONE");
            awaitLine(viewer, said("STOP SHOUTING @Viewer!"));
        }
    }

    /**
     * Each poll waits up to 15 s, so the wait starts over after every line that does not match; a
     * poll that times out returns null, which ends the loop and fails the assertion.
     */
    private static void awaitLine(Chatter chatter, Predicate<String> match) throws InterruptedException {
        String line;
        do line = chatter.lines.poll(15, TimeUnit.SECONDS);
        while (line != null && !match.test(line));
        assertNotNull("no matching line", line);
    }
}
