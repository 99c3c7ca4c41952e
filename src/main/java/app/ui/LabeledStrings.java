package app.ui;

/**
 * Three mutable strings. Any of them may be reassigned after construction.
 */
public final class LabeledStrings {
    public String first;
    public String second;
    public String third;

    public LabeledStrings( String first,  String second,  String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
