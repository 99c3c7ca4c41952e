/*
 * Static holder for one shared raw list and one ThreadItem, both created when the class loads.
 */
package app.ui;

import app.model.ThreadItem;

import java.util.ArrayList;

public abstract class SharedRegistry {
    public static final ArrayList items = new ArrayList<>();
    public static final ThreadItem helper = new ThreadItem();
}
