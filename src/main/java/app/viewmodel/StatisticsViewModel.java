/*
 * View model over saved SessionStats records. Reading and writing are inherited from
 * GenericViewModel; this class only provides StatisticsRepository as the data source.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.SessionStats;

import com.fendevio.botstafa.dal.repository.StatisticsRepository;

public class StatisticsViewModel extends GenericViewModel<SessionStats> {
    public StatisticsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        // Invoked by the base constructor before this class's fields exist; it only assigns
        // repository.
        repository = new StatisticsRepository(application);
    }
}
