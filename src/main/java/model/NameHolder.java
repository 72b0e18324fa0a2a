/*
 * A class whose only constructor takes a name and keeps no fields.
 */
package model;

public class NameHolder {

    public NameHolder(String name) {
    }
}
