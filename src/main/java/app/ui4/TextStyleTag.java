package app.ui4;

/**
 * View tag holding the colours (hex strings such as "FF5722", null for the default) last applied
 * to a text view, so unchanged colours are not parsed and set again.
 */
public final class TextStyleTag {
    public String backgroundColor;
    public String textColor;
    /** As the tag of a thumbnail: the key of its drawable and the path its image is loaded from. */
    public final String key;
    public final String url;

    public TextStyleTag(String backgroundColor, String textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.key = backgroundColor;
        this.url = textColor;
    }

    /** As the tag of a thumbnail: the key of its drawable in the history map (first value). */
    public String getKey() {
        return backgroundColor;
    }

    /** As the tag of a thumbnail: the path its image is loaded from (second value). */
    public String getPath() {
        return textColor;
    }
}
