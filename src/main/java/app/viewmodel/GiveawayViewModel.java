/*
 * View model for giveaway entrants whose createRepository supplies a GiveawayRepository, so the
 * inherited list, insert, update and delete calls go through it.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.Entrant;

import com.fendevio.botstafa.dal.repository.GiveawayRepository;

public class GiveawayViewModel extends GenericViewModel<Entrant> {
    public GiveawayViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        repository = new GiveawayRepository(application);
    }
}
