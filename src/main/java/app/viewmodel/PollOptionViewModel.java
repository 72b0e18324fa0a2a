/*
 * View model for poll options that leaves storage to GenericViewModel but forces each option's
 * voteKey to lower case before an insert or update. The lowercasing changes the passed object
 * itself, so the caller's copy holds the stored key afterwards.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.PollOption;

import com.fendevio.botstafa.dal.repository.PollOptionRepository;

import io.reactivex.Completable;
import io.reactivex.Single;

public class PollOptionViewModel extends GenericViewModel<PollOption> {
    public PollOptionViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public Single<Long> insertAndGetId(PollOption item) {
        // The vote key is lowercased in place before insert, so stored keys are lowercase. A null
        // voteKey throws NullPointerException before any write.
        item.voteKey = item.voteKey.toLowerCase();
        return super.insertAndGetId(item);
    }

    @Override
    void createRepository(Application application) {
        // Called by the base constructor; it only assigns repository.
        repository = new PollOptionRepository(application);
    }

    @Override
    public Completable update(PollOption item) {
        // Mirrors the insert lowercasing. Keep both overrides in step so updates never store mixed
        // case.
        item.voteKey = item.voteKey.toLowerCase();
        return super.update(item);
    }
}
