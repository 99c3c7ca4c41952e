/*
 * Bundles three mutable strings, a section name and its text and background colors, stored as
 * passed in without checks.
 */
package app.ui;

public final class LabeledStrings {
    public String sectionName;
    public String textColor;
    public String backgroundColor;

    public LabeledStrings( String sectionName,  String textColor,  String backgroundColor) {
        this.sectionName = sectionName;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
