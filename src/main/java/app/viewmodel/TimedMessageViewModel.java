/*
 * View model over stored TimedMessage records. GenericViewModel performs every read and write;
 * this class only names TimedMessageRepository as its source.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.TimedMessage;

import com.fendevio.botstafa.dal.repository.TimedMessageRepository;

public class TimedMessageViewModel extends GenericViewModel<TimedMessage> {
    public TimedMessageViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        // Runs inside the base constructor; it must set repository and read no subclass state.
        repository = new TimedMessageRepository(application);
    }
}
