package app.model.holder;

import app.model.Item;
import app.model.Viewer;

/**
 * Holds a Viewer and an Item together; either stays null until assigned.
 */
public class Selection {
    public Viewer connection;
    public Item item;
}
