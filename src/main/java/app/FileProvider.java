/*
 * Concrete file provider class that adds nothing to BaseFileProvider's behaviour.
 */
package app;

import provider.BaseFileProvider;

public final class FileProvider extends BaseFileProvider {

}
