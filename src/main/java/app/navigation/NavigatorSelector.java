package app.navigation;

import device.DeviceUtils;

import check.Checks;

import lazy.LazyFactory;

import value.ConfigValue;

import collections.ArrayIterator;

public abstract class NavigatorSelector{

	public static final ConfigValue navigators = LazyFactory.create(NavigatorRegistry.INSTANCE);

	/**
	 * Fold the installed-package list into the static navigator table:
	 * a navigator whose package name is in the list gets its
	 * {@link RouteApp#authRequired} flag set.
	 *
	 * @param installed installed package names; may be null
	 */
	public static final void markInstalled(String installed[]){

		// A null or empty list clears authRequired on every navigator and leaves uninstalled
		// unchanged.
		if(installed==null || installed.length==0){
			for(final RouteApp navigator : getNavigators()){
				navigator.authRequired = false;
			}
		}else{
			for(final RouteApp navigator : getNavigators()){
				boolean isInstalled = false;

				final ArrayIterator iterator = DeviceUtils.arrayIterator(installed);
				while(iterator.hasNext()){
					if(Checks.equal((String)iterator.next(), navigator.packageName)){
						// This method only ever clears uninstalled; it never sets it back to true.
						navigator.uninstalled = false;
						isInstalled = true;
						break;
					}
				}
				navigator.authRequired = isInstalled;
			}
		}
	}

	public static final RouteApp[] getNavigators(){
		return (RouteApp[])navigators.getValue();
	}
}
