package items;

/**
 * Items by position, with the listener to tell when one is chosen.
 */
public abstract class ItemSource {
    public ItemListener listener;

    public abstract Object getItem(int position);
}
