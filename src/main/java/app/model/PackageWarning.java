package app.model;

/**
 * An installed package the scan flagged (a mock-location app or the like; PackageScanner): its
 * name, its label when it has one, and whether it is enabled and came with the system.
 */
public final class PackageWarning {
	public final String packageName;
	public final CharSequence label;
	public final boolean enabled;
	public final boolean preinstalled;

	public PackageWarning(String packageName, CharSequence label, boolean enabled, boolean preinstalled) {
		this.packageName = packageName;
		this.label = label;
		this.enabled = enabled;
		this.preinstalled = preinstalled;
	}
}
