package com.fendevio.botstafa;

import com.fendevio.botstafa.services.BotService;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ConnectTest extends TwitchTestCase {
    @Test
    public void botJoinsAndAnswersACommand() throws Exception {
        connect("streamer");
        try (Chatter viewer = new Chatter("viewer", "streamer")) {
            viewer.say("streamer", "!uptime");
            String reply = viewer.expect(l -> l.contains("PRIVMSG #streamer"));
            assertTrue(BotService.getBot().isRunning());
        }
    }
}
