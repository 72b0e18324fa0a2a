package com.fendevio.botstafa;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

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
}
