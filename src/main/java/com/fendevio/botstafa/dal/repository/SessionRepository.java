/*
 * Repository over stream sessions. Besides picking the session DAO, it links each newly inserted
 * session to its nested statistics by copying the new id into them, so the statistics can be
 * stored against that session.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.StreamSession;

public class SessionRepository extends SimpleRepository<StreamSession> {
    public SessionRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        dao = db.getSessionDao();
    }

    @Override
    protected void onInserted(StreamSession item) {
        // Runs on the main thread after setId with the generated id. Copies entityId into
        // stats.sessionId to link the nested stats.
        item.stats.sessionId = item.entityId;
    }
}
