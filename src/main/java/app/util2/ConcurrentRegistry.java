/*
 * A program-wide static CopyOnWriteArrayList; iteration sees a snapshot even while others change
 * it.
 */
package app.util2;

import agconnect.ConfigHolder;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ConcurrentRegistry extends ConfigHolder{

	public static final CopyOnWriteArrayList entries = new CopyOnWriteArrayList();
}
