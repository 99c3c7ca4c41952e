package app.ui;

/**
 * Immutable label and code pair with a width and height, all set once.
 */
public final class ChoiceItem {
    public final String label;
    public final String code;
    public final int width;
    public final int height;

    public ChoiceItem(String label, String code, int width, int height) {
        this.label = label;
        this.code = code;
        this.width = width;
        this.height = height;
    }
}
