/*
 * Repository for blacklisted expressions whose related list is the DAO's getAll query, which
 * yields each expression already paired with its timeout.
 */
package com.fendevio.botstafa.dal.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import app.model.BlacklistedExpression;
import app.model.holder.BlacklistedExpressionWithTimeout;

import java.util.List;

/**
 * BlacklistedExpression repository that also exposes dao.getAll() as its BlacklistedExpressionWithTimeout list.
 */
public class BlacklistedExpressionRepository extends RelationRepository<BlacklistedExpression, BlacklistedExpressionWithTimeout> {
    public BlacklistedExpressionRepository(Application application) {
        super(application);
    }

    @Override
    void initDao(BotstafaRoomDatabase db) {
        // Assigned during the base constructor, so it must not rely on this class's fields.
        dao = db.getBlacklistedExpressionDao();
    }

    @Override
    public LiveData<List<BlacklistedExpressionWithTimeout>> getRelatedItems() {
        // BlacklistFilter calls this separately in start and in reset, first to add its observer
        // and then to remove it.
        return dao.getAll();
    }
}
