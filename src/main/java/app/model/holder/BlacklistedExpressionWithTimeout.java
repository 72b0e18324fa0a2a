package app.model.holder;

import app.model.Timeout;
import app.model.BlacklistedExpression;

/**
 * Holds a Viewer and an Item together; either stays null until assigned.
 */
public class BlacklistedExpressionWithTimeout {
    public BlacklistedExpression connection;
    public Timeout item;
}
