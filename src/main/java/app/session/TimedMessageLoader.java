/*
 * Builds a TimedMessageRepository and asks it for its items once, during construction. The object
 * holds the repository and exposes nothing else.
 */
package app.session;

import android.app.Application;

import com.fendevio.botstafa.dal.repository.TimedMessageRepository;

import irc.sender.MessageSink;

/**
 * Creates the repository and requests its items when constructed.
 */
public class TimedMessageLoader {
    private TimedMessageRepository settingsRepository;

    public TimedMessageLoader(Application application, MessageSink sink) {
        this.settingsRepository = new TimedMessageRepository(application);
        this.settingsRepository.getItems();
    }
}
