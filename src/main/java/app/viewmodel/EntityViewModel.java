/*
 * Base view model holding one repository and passing insert, update, delete and deleteAll to it,
 * returning the repository's Completable or Single unchanged. The constructor calls the abstract
 * createRepository, then reads the item list from the repository it assigned, so a subclass must
 * set repository there. At that point the subclass's own field initializers have not run yet.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.model.Entity;

import com.fendevio.botstafa.dal.dao.BaseDao;
import com.fendevio.botstafa.dal.repository.BaseRepository;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public abstract class EntityViewModel <T extends Entity, DAO extends BaseDao<T>, Repository extends BaseRepository<T, DAO>> extends AndroidViewModel {
    protected Repository repository;
    /**
     * Read once in the constructor; getItems hands back that same LiveData every time.
     */
    protected LiveData<List<T>> items;

    public EntityViewModel(@NonNull Application application) {
        super(application);
        createRepository(application);
        items = repository.getItems();
    }

    abstract void createRepository(Application application);

    public Completable deleteAll() {
        return repository.deleteAll();
    }

    public Single<Long> insertAndGetId(T item) {
        return repository.insert(item);
    }

    public LiveData<List<T>> getItems() {
        return items;
    }

    public Completable delete(T item) {
        return repository.delete(item);
    }

    public Completable update(T item) {
        return repository.update(item);
    }
}
