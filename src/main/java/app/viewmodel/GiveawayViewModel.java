package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.Profile;

import com.fendevio.botstafa.dal.repository.VoteRepository;

public class GiveawayViewModel extends GenericViewModel<Profile> {
    public GiveawayViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        // Runs inside the base constructor; it must set repository and read no subclass state.
        repository = new VoteRepository(application);
    }
}
