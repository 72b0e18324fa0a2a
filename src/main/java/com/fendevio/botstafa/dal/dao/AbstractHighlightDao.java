package com.fendevio.botstafa.dal.dao;

import app.model.TimedRecord;

public abstract class AbstractHighlightDao implements PlainDao<TimedRecord> {

}
