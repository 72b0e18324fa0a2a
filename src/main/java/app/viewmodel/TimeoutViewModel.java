/*
 * View model over stored Timeout records. Every read and write comes from GenericViewModel; this
 * class only chooses TimeoutRepository as the backing repository.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.Timeout;

import com.fendevio.botstafa.dal.repository.TimeoutRepository;

public class TimeoutViewModel extends GenericViewModel<Timeout> {
    public TimeoutViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        // Called during base construction, so it assigns repository and depends on nothing else
        // here.
        repository = new TimeoutRepository(application);
    }
}
