package app.navigation;


import kotlin.jvm.internal.Intrinsics;

import kotlin.LazyKt;

import kotlin.Lazy;

import kotlin.jvm.internal.ArrayIteratorKt;
import java.util.Iterator;

public abstract class NavigatorSelector{

	public static final Lazy navigators = LazyKt.lazy(NavigatorRegistry.INSTANCE);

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

				final Iterator iterator = ArrayIteratorKt.iterator(installed);
				while(iterator.hasNext()){
					if(Intrinsics.areEqual((String)iterator.next(), navigator.packageName)){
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
