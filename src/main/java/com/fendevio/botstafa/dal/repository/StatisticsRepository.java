/*
 * Repository over session statistics that picks the statistics DAO and otherwise behaves like
 * SimpleRepository.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.SessionStats;

public class StatisticsRepository extends SimpleRepository<SessionStats> {
    public StatisticsRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        dao = db.getStatisticsDao();
    }

}
