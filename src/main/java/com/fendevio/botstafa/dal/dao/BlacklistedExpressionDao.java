package com.fendevio.botstafa.dal.dao;

import app.model.BlacklistedExpression;
import app.model.holder.BlacklistedExpressionWithTimeout;

/**
 * BlacklistedExpression fields map to its columns; BlacklistedExpressionWithTimeout holds a row with its Timeout.
 */
public abstract class BlacklistedExpressionDao implements RelationalDao<BlacklistedExpression, BlacklistedExpressionWithTimeout> {
}
