package com.fendevio.botstafa.dal.dao;

import app.model.CustomCommand;

public abstract class CommandDao implements PlainDao<CustomCommand> {
    /**
     * Removes every Command row in a single statement.
     */
    @Override
    public abstract e.a.a deleteAll();
}
