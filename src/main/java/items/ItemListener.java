package items;

/**
 * Told about the item at a position when it is chosen.
 */
public interface ItemListener {
    void onItem(Object item);
}
