/*
 * Data access for Entrant records; it adds nothing to PlainDao.
 */
package com.fendevio.botstafa.dal.dao;

import app.model.Entrant;

public abstract class GiveawayParticipantDao implements PlainDao<Entrant> {
}
