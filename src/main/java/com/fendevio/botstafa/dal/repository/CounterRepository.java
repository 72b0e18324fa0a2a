package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.CustomCommand;

/**
 * Repository of CustomCommand rows. The DAO is set during base construction.
 */
public class CounterRepository extends SimpleRepository<CustomCommand> {
    public CounterRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        dao = db.getCommandDao();
    }

}
