/*
 * Repository over timeouts that picks the timeout DAO and otherwise behaves like SimpleRepository.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.Timeout;

public class TimeoutRepository extends SimpleRepository<Timeout> {
    public TimeoutRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        dao = db.getTimeoutDao();
    }

}
