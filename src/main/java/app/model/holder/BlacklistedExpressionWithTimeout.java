/*
 * Pairs a blacklisted expression with its timeout, so BlacklistedExpression can be built from both
 * in one step.
 */
package app.model.holder;

import app.model.Timeout;
import app.model.BlacklistedExpression;

/**
 * Holds a BlacklistedExpression and a Timeout together; either stays null until assigned.
 */
public class BlacklistedExpressionWithTimeout {
    public BlacklistedExpression blacklistedExpression;
    public Timeout timeout;
}
