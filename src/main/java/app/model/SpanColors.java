package app.model;

/**
 * The colours of one span of the route text: lightColor where the dialog asks for its light
 * colours, color otherwise. -1 means no colour (the span keeps the text colour); a colour without
 * an alpha channel is drawn opaque.
 */
public final class SpanColors {
    public final int color;
    public final int lightColor;

    public SpanColors(int color, int lightColor) {
        this.color = color;
        this.lightColor = lightColor;
    }
}
