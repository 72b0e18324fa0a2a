/*
 * Wraps a DAO over the app's Room database for one entity type and exposes its rows as LiveData,
 * plus RxJava insert, update and delete calls. The constructor gets the database and lets the
 * subclass choose the DAO through initDao. It then reads the all-items LiveData once, so initDao
 * must set dao before that read. Each write first runs its onBefore hook on the caller's thread,
 * then runs the DAO call on the io scheduler and delivers to the main thread, where the matching
 * after-hook runs.
 */
package com.fendevio.botstafa.dal.repository;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;
import com.fendevio.botstafa.dal.dao.BaseDao;

import app.model.Entity;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Silences lint's warning about the subscription that subscribe returns in insertInBackground and
 * that is not kept.
 */
@SuppressLint("CheckResult")
public abstract class BaseRepository<T extends Entity, DAO extends BaseDao<T>> {
    /**
     * Set by initDao during construction; every method after that relies on it being non-null.
     */
    protected DAO dao;
    /**
     * Fetched once in the constructor, so getItems hands every caller the same LiveData.
     */
    protected LiveData<List<T>> allItems;

    /**
     * Runs inside the base constructor, before the subclass constructor body and its field
     * initialisers, so implementations should use only the given database. Being package-private,
     * it can only be implemented by classes in this package.
     */
    abstract void initDao(BotstafaRoomDatabase db);

    /**
     * The onBefore hooks run on the caller's thread as soon as the write method is called, even if
     * the returned stream is never subscribed.
     */
    protected void onBeforeInsert(T item) {
    }

    protected void onBeforeUpdate(T item) {
    }

    protected void onBeforeDelete(T item) {
    }

    protected void onBeforeDeleteAll() {
    }

    /**
     * After-hooks run on the main thread only when the DAO call succeeds; a failed call skips
     * them.
     */
    protected void onAllDeleted() {
    }

    /**
     * Receives the item after its generated id has been written back into it.
     */
    protected void onInserted(T item) {
    }

    // Called after an entity has been updated
    protected void onWritten(T item) {
    }

    // Called after a single entity has been deleted
    protected void onReset() {
    }

    public BaseRepository(Application application) {
        BotstafaRoomDatabase db = BotstafaRoomDatabase.getDatabase(application);
        initDao(db);
        allItems = dao.getAllItems();
    }

    public LiveData<List<T>> getItems() {
        return allItems;
    }

    /**
     * Accepts only a non-null item whose id is zero or negative; otherwise it throws at once
     * rather than returning a failing Single. On success the Single emits the new row id, which is
     * also copied into the item before onInserted runs. Example: an item with id 0 stored as row 7
     * ends up with id 7.
     */
    public Single<Long> insert(final T item) {
        if (item != null && item.getId() <= 0) {
            onBeforeInsert(item);
            return dao.insert(item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(id -> {
                        item.setId(id);
                        onInserted(item);
                    });
        }
        throw new IllegalArgumentException(
                "com.fendevio.botstafa.exception: Cannot insert null entities or ones with an invalid Id");
    }

    /**
     * Fire-and-forget variant that subscribes itself, so the caller gets nothing back; it does not
     * make the null and id checks that insert makes.
     */
    public void insertInBackground(final T item) {
        onBeforeInsert(item);
        dao.insert(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(id -> {
                    item.setId(id);
                    onInserted(item);
                })
                .subscribe();
    }

    /**
     * Requires a non-null item with an id above zero and throws synchronously otherwise; onWritten
     * runs after the update completes.
     */
    public Completable update(final T item) {
        if (item == null || item.getId() <= 0) {
            throw new IllegalArgumentException("com.fendevio.botstafa.exception: Cannot update null entities or ones with an invalid Id");
        }
        onBeforeUpdate(item);
        return dao.update(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onWritten(item));
    }

    /**
     * Same precondition as update; once the delete completes, onReset runs, and that hook does not
     * receive the item.
     */
    public Completable delete(final T item) {
        if (item == null || item.getId() <= 0) {
            throw new IllegalArgumentException("com.fendevio.botstafa.exception: Cannot delete null entities or ones with an invalid Id");
        }

        onBeforeDelete(item);
        return dao.delete(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onReset);
    }

    /**
     * Has no precondition; onBeforeDeleteAll runs immediately and onAllDeleted runs on the main
     * thread once the DAO's deleteAll completes.
     */
    public Completable deleteAll() {
        onBeforeDeleteAll();
        return dao.deleteAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onAllDeleted);
    }
}
