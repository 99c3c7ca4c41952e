package app.ui4;

/**
 * View tag holding the colours (hex strings such as "FF5722", null for the default) last applied
 * to a text view, so unchanged colours are not parsed and set again.
 */
public final class TextStyleTag {
    public String backgroundColor;
    public String textColor;

    public TextStyleTag(String backgroundColor, String textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }
}
