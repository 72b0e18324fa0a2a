/*
 * List screens built on this class load the shared list layout in initViews, which onCreate calls,
 * and switch between the list and an empty notice through showList and showEmptyState. When an
 * editor returns RESULT_OK, the returned entity goes to viewModel for insert, update or delete.
 * Each asynchronous failure becomes a long message, and successes are ignored, so the rows refresh
 * only through the view model's own data.
 */
package com.fendevio.botstafa.activities.shared;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendevio.botstafa.R;

import app.model.Entity;
import app.viewmodel.EntityViewModel;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A list screen of T items held by viewModel, which the subclass creates. An editor's result is
 * stored through viewModel: request code 1 creates, 2 edits, or deletes with DELETING_ENTITY.
 */
@SuppressWarnings("unchecked")
public abstract class SimpleListActivity<T extends Entity, VM extends EntityViewModel> extends BackToDashboardActivity {
    protected RecyclerView recyclerView;
    protected LinearLayout legendLL;
    /**
     * Set by the subclass; onActivityResult dereferences it, so it must exist before any editor
     * result arrives.
     */
    protected VM viewModel;
    /**
     * showList and showEmptyState each set it to the opposite of the list's visibility.
     */
    private TextView emptyView;

    /**
     * Reports a failed update or delete with the given message.
     */
    private CompletableObserver createObserver(int errorMessageId) {
        return new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                //do nothing
            }

            @Override
            public void onComplete() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                showLongMessage(getString(errorMessageId));
            }
        };
    }

    @Override
    protected void hideContent() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_default_list);
        recyclerView = findViewById(R.id.list_recyclerview);
        legendLL = findViewById(R.id.legendLL);
        emptyView = findViewById(R.id.emptyView);
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showList() {
        emptyView.setVisibility(View.GONE);
        showContent();
    }

    public void showEmptyState() {
        hideContent();
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor returns a different code, so nothing is stored.
        if (resultCode == RESULT_OK) {
            // Read before the request-code check, since the same extra carries the entity for all
            // three operations.
            T item = data.getParcelableExtra("PARCELABLE_ENTITY");
            try {
                if (requestCode == 1) {
                    // The returned id is not used here.
                    viewModel.insertAndGetId(item)
                            .subscribe(new SingleObserver<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    //do nothing
                                }

                                @Override
                                public void onSuccess(Long id) {
                                    //do nothing
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed insert is reported as a duplicate.
                                    showLongMessage(getString(R.string.error_duplicate));
                                }
                            });
                } else if (requestCode == 2) {
                    // The editor sets this flag when the item should be removed rather than
                    // updated.
                    if (data.getBooleanExtra("DELETING_ENTITY", false)) {
                        viewModel.delete(item).subscribe(createObserver(R.string.error_standard));
                    } else {
                        // A failed update is reported as a duplicate.
                        viewModel.update(item).subscribe(createObserver(R.string.error_duplicate));
                    }
                }
            } catch (Exception e) {
                // Only failures thrown synchronously during these calls reach here; errors
                // signalled through an observer are shown by that observer.
                showMessage(getString(R.string.error_standard), DEFAULT_MESSAGE_LENGTH);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
