package app.path;

/**
 * Indentation for nested debug output (IoUtils.dump).
 */
public abstract class DebugIndent {

    /**
     * The indent of the next nesting level: the current indent followed by step, so "" and "...."
     * give "....", and "...." gives "........".
     */
    public static String indent(String indent, String step) {
        return indent == null ? step : indent + step;
    }
}
