package com.fendevio.botstafa.activities.shared;

import app.model.Entity;
import app.viewmodel.SummaryViewModel;

/**
 * A list screen of T items shown with their related S, as the view model's summaries give them.
 * Storing an editor's result works as in SimpleListActivity.
 */
public abstract class RelationsListActivity<T extends Entity, S, VM extends SummaryViewModel<T, S>> extends SimpleListActivity<T, VM> {
}
