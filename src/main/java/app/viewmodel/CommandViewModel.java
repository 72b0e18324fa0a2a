/*
 * View model for custom commands that supplies a CommandRepository and lower-cases each command's
 * trigger before insert or update, so stored triggers are lower case while the list and delete
 * calls pass straight to the base.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.CustomCommand;

import com.fendevio.botstafa.dal.repository.CommandRepository;

import io.reactivex.Completable;
import io.reactivex.Single;

public class CommandViewModel extends GenericViewModel<CustomCommand> {
    public CommandViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public Single<Long> insertAndGetId(CustomCommand item) {
        // Changes the caller's object in place; toLowerCase() follows the default locale and
        // throws if trigger is null.
        item.trigger = item.trigger.toLowerCase();
        return super.insertAndGetId(item);
    }

    @Override
    void createRepository(Application application) {
        repository = new CommandRepository(application);
    }

    @Override
    public Completable update(CustomCommand item) {
        item.trigger = item.trigger.toLowerCase();
        return super.update(item);
    }
}
