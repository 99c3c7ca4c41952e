/*
 * Interface that inherits ContextElement and carries a single int constant, ZERO, equal to 0.
 */
package app.coroutines;

public interface ContextElementConstants extends ContextElement {
    int ZERO = 0;
}
