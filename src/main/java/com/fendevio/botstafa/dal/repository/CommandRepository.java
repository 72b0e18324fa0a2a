/*
 * Repository over custom commands that adds nothing to SimpleRepository except picking the command
 * DAO from the Room database.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.CustomCommand;

/**
 * Repository of CustomCommand rows. The DAO is set during base construction.
 */
public class CommandRepository extends SimpleRepository<CustomCommand> {
    public CommandRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        dao = db.getCommandDao();
    }

}
