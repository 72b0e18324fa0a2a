/*
 * Repository over highlights that adds nothing to SimpleRepository except picking the highlight
 * DAO from the Room database.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.Highlight;

/**
 * Repository of Highlight rows. The DAO is set during base construction.
 */
public class HighlightRepository extends SimpleRepository<Highlight> {

    public HighlightRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        dao = db.getHighlightDao();
    }

}
