package cache;

/**
 * The title of the lessons list's first row (the rules, "Recommendations"), resolved once by the
 * first LessonsAdapter and shared by the later ones.
 */
public final class RecommendationsHolder {
    public static String title;

    private RecommendationsHolder() {
    }
}
