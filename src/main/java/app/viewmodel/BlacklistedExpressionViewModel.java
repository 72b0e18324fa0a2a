/*
 * View model for blacklisted expressions. Its list items come as BlacklistedExpressionWithTimeout,
 * so each expression arrives with its timeout. All data work lives in SummaryViewModel; this class
 * only supplies the repository it needs.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.BlacklistedExpression;
import app.model.holder.BlacklistedExpressionWithTimeout;

import com.fendevio.botstafa.dal.repository.BlacklistedExpressionRepository;

public class BlacklistedExpressionViewModel extends SummaryViewModel<BlacklistedExpression, BlacklistedExpressionWithTimeout> {
    public BlacklistedExpressionViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        // This must be a RelationRepository for the SummaryViewModel cast. It runs before this
        // class's own fields are initialized.
        repository = new BlacklistedExpressionRepository(application);
    }
}
