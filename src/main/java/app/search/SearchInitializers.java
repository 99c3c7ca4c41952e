package app.search;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;

/**
 * Factories for SearchUtils' lazily built values, one per lazy field of the same name.
 */
public final class SearchInitializers {
    /** Indexes the address tables s (streets) and a (houses) are searched by. */
    public static final Function0 schemaStatements = () -> new String[]{
            "CREATE INDEX IF NOT EXISTS s_name_u ON s(name_u)",
            "CREATE INDEX IF NOT EXISTS a_name_u ON a(name_u)",
            "CREATE INDEX IF NOT EXISTS a_id_s ON a(id_s)"};
    public static final Function0 cachedMatcher = () -> Pattern.compile("\\s++").matcher("");
    public static final Function0 streetMatchers = () -> {
        String[] types = SearchUtils.streetTypes;
        Matcher[] matchers = new Matcher[types.length];
        for (int i = 0; i < types.length; i++) {
            matchers[i] = Pattern.compile("(?<=^|\\s)" + types[i] + "\\.?(?=\\s|$)").matcher("");
        }
        return matchers;
    };
    public static final Function0 whitespacePattern = () -> Pattern.compile("\\s++");
    public static final Function0 hyphenPattern = () -> Pattern.compile("\\s*+-\\s*+");
    public static final Function0 spacePattern = () -> Pattern.compile(" ");
    public static final Function0 parenPattern = () -> Pattern.compile("\\s*+\\(.*?\\)\\s*+");
    public static final Function0 numberPattern = () -> Pattern.compile("\\d++");
    public static final Function0 stopwordPattern = () -> Pattern.compile("(?<=^|\\s)(?:ул|пр|пер|д|г|им)\\.?(?=\\s|$)");
    public static final Function0 abbreviationPattern = () -> Pattern.compile("(?<=\\p{L})\\.(?=\\p{L})");
    public static final Function0 wordSplitter = () -> Pattern.compile("[\\s,.;]++");
    public static final Function0 trimPattern = () -> Pattern.compile("^\\s++|\\s++$");
    public static final Function0 normalizer = () -> Pattern.compile("[ЁЙ]");

    private SearchInitializers() {
    }
}
