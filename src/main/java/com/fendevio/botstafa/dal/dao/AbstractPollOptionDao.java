/*
 * Binds the PlainDao contract to PollOption for subclasses to implement.
 */
package com.fendevio.botstafa.dal.dao;

import app.model.PollOption;

public abstract class AbstractPollOptionDao implements PlainDao<PollOption> {

}
