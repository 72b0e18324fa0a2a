/*
 * Repository over timed messages that picks the timed message DAO and otherwise behaves like
 * SimpleRepository.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.TimedMessage;

public class TimedMessageRepository extends SimpleRepository<TimedMessage> {
    public TimedMessageRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        dao = db.getTimedMessageDao();
    }

}
