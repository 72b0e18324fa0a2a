/*
 * Fixes the DAO and repository types of the entity view model to PlainDao and SimpleRepository,
 * leaving only the entity type and the createRepository choice to subclasses.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.Entity;

import com.fendevio.botstafa.dal.dao.PlainDao;
import com.fendevio.botstafa.dal.repository.SimpleRepository;

public abstract class GenericViewModel<T extends Entity> extends EntityViewModel<T, PlainDao<T>, SimpleRepository<T>> {
    public GenericViewModel(@NonNull Application application) {
        super(application);
    }
}
