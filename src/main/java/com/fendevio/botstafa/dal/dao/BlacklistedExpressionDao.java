package com.fendevio.botstafa.dal.dao;

import app.model.BlacklistedExpression;
import app.model.holder.BlacklistedExpressionWithTimeout;

/**
 * Viewer fields map to BlacklistedExpression columns; Selection holds a row with its Timeout.
 */
public abstract class BlacklistedExpressionDao implements RelationalDao<BlacklistedExpression, BlacklistedExpressionWithTimeout> {
}
