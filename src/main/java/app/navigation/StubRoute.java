/*
 * Concrete stub route that adds nothing to AbstractStubRoute.
 */
package app.navigation;

public final class StubRoute extends AbstractStubRoute {
    public StubRoute(int stringId, int logSubmitUseString) {
        super(stringId, logSubmitUseString);
    }
}
