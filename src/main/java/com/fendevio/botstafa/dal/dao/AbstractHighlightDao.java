/*
 * Binds the PlainDao contract to Highlight for subclasses to implement.
 */
package com.fendevio.botstafa.dal.dao;

import app.model.Highlight;

public abstract class AbstractHighlightDao implements PlainDao<Highlight> {

}
