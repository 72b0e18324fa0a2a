package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.fendevio.botstafa.dal.repository.RelationRepository;

import java.util.List;

// T is the entity type, S the related summary type of the subclass.
public abstract class SummaryViewModel<T, S> extends EntityViewModel {
    protected LiveData<List<S>> summaries;
    public SummaryViewModel(@NonNull Application application) {
        super(application);
        // The subclass's repository must be a RelationRepository, or this cast throws
        // ClassCastException during construction.
        summaries = ((RelationRepository) repository).getRelatedItems();
    }

    public LiveData<List<S>> getSummaries() {
        return summaries;
    }
}
