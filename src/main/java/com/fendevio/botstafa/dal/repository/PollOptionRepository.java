/*
 * Repository over poll options that adds nothing to SimpleRepository except picking the poll
 * option DAO from the Room database.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.PollOption;

/**
 * Repository of PollOption rows. The DAO is set during base construction.
 */
public class PollOptionRepository extends SimpleRepository<PollOption> {
    public PollOptionRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        dao = db.getPollOptionDao();
    }

}
