package app.session;

import android.app.Application;

import com.fendevio.botstafa.dal.repository.VoteRepository;

import irc.sender.MessageSink;

/**
 * Creates the repository and requests its items when constructed.
 */
public class SettingsLoader {
    private VoteRepository settingsRepository;

    public SettingsLoader(Application application, MessageSink sink) {
        this.settingsRepository = new VoteRepository(application);
        this.settingsRepository.getItems();
    }
}
