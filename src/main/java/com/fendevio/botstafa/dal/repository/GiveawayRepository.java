/*
 * Repository for Entrant rows, backed by the database's giveaway participant DAO, inheriting all
 * queries, writes and hooks unchanged.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.Entrant;

public class GiveawayRepository extends SimpleRepository<Entrant> {
    public GiveawayRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        dao = db.getGiveawayParticipantDao();
    }
}
