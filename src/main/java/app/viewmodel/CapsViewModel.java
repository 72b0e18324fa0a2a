package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.TimedRecord;

import com.fendevio.botstafa.dal.repository.ListRepository;

public class CapsViewModel extends GenericViewModel<TimedRecord> {
    public CapsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        // Runs during base construction; it must assign repository and touch no subclass fields.
        repository = new ListRepository(application);
    }
}
