package conditions;

/**
 * A condition on an int value.
 */
public interface IntConditionImpl {
    boolean test(int value);
}
