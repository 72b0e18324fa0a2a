package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.fendevio.botstafa.dal.repository.RelationRepository;

// T is the entity type, S the related summary type of the subclass.
public abstract class SummaryViewModel<T, S> extends EntityViewModel {
    protected LiveData summaries;
    public SummaryViewModel(@NonNull Application application) {
        super(application);
        // The subclass's repository must be a RelationRepository, or this cast throws
        // ClassCastException during construction.
        summaries = ((RelationRepository) repository).getRelatedItems();
    }

    public LiveData getSummaries() {
        return summaries;
    }
}
