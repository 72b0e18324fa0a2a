package com.fendevio.botstafa.dal.dao;

import app.model.Viewer;
import app.model.holder.Selection;

/**
 * Viewer fields map to BlacklistedExpression columns; Selection holds a row with its Timeout.
 */
public abstract class BlacklistedExpressionDao implements RelationalDao<Viewer, Selection> {
}
