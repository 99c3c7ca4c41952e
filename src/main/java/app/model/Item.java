package app.model;

/**
 * An entry that app.ui.ItemCount pairs with a count. No member of it is read anywhere in the
 * app, so it declares none.
 */
public final class Item {
}
