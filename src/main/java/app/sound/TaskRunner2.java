/*
 * Runs one fixed action, chosen by taskId, when executed. 0 drops a flagged entry from
 * App.statusOrders and from App.legacyLists2, 1 stops location updates, 2 does nothing, 3 calls
 * j0_2.e, and 4 releases the push wake lock. 5 takes and releases the PushNotifier.pendingMessages
 * lock, and any other id resets PushNotifier state. The id is fixed at construction, so an
 * instance repeats the same action each time it runs.
 */
package app.sound;

import android.location.LocationManager;

import app.App;
import app.AppUtils;

import app.push.PushConnector;
import app.push.PushNotifier;

import app.ui.OrdersAdapter;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.huawei.hms.locationSdk.j0_2;

import app.model.Order;
import app.model.OrderItem;

import java.lang.ref.Reference;

public final class TaskRunner2 implements Runnable {
	public final int taskId;
	public TaskRunner2(final int taskId) {
		super();
		this.taskId = taskId;
	}
	@Override
	public final void run() {
		switch (taskId) {
			case 0: {
				// Drop the first entry flagged 0x20 from each list and refresh its listener
				final Order[] statusOrders = App.statusOrders;
				if (statusOrders != null && statusOrders.length > 0) {
					final int length = statusOrders.length;
					for (int index = 0; index < length; index++) {
						final OrderItem orderItem = statusOrders[index];
						// Only the first flagged entry is removed per run, and later flagged
						// entries wait for another run. Removing index 1 from [a,b,c] gives [a,c].
						// A single entry is replaced by the shared Order.EMPTY2.
						if ((orderItem.flags & 0x20L) != 0L) {
							if (length > 1) {
								final int newLength = length - 1;
								final Order[] array = new Order[newLength];
								for (int n = 0; n < newLength; n++) {
									// Indexes before the removed one copy across, and later ones
									// shift down by one.
									array[n] = statusOrders[n < index ? n : n + 1];
								}
								App.statusOrders = array;
							} else {
								App.statusOrders = Order.EMPTY2;
							}
							// The listener is refreshed after the array is replaced, so it reads
							// the new list; a cleared reference is dropped instead.
							final Reference reference = App.statusOrdersListener;
							if (reference != null) {
								final Releasable listener = (Releasable) reference.get();
								if (listener != null) {
									((OrdersAdapter) listener).refreshOrders();
								} else {
									App.statusOrdersListener = null;
								}
							}
							break;
						}
					}
				}
				// The same removal, run independently of the first list, for App.legacyLists2 and
				// its own listener.
				final Order[] legacyLists2 = App.legacyLists2;
				if (legacyLists2 != null && legacyLists2.length > 0) {
					final int length2 = legacyLists2.length;
					for (int index = 0; index < length2; index++) {
						final OrderItem orderItem2 = legacyLists2[index];
						if ((orderItem2.flags & 0x20L) != 0L) {
							if (length2 > 1) {
								final int newLength = length2 - 1;
								final Order[] array2 = new Order[newLength];
								for (int n = 0; n < newLength; n++) {
									array2[n] = legacyLists2[n < index ? n : n + 1];
								}
								App.legacyLists2 = array2;
							} else {
								App.legacyLists2 = Order.EMPTY2;
							}
							final Reference reference2 = App.legacyLists2Listener;
							if (reference2 != null) {
								final Releasable listener2 = (Releasable) reference2.get();
								if (listener2 != null) {
									((OrdersAdapter) listener2).refreshOrders();
								} else {
									App.legacyLists2Listener = null;
								}
							}
							break;
						}
					}
				}
				break;
			}
			case 1: {
				final LocationManager loc;
				if ((loc = AppUtils.locationManager) != null){
					// Network and GPS updates are stopped only outside debug mode and only when
					// their request time is not negative; passive updates are stopped in either
					// mode. Nothing happens without a cached LocationManager.
					if(!App.debugMode){
						if(AppUtils.networkRequestTime>=0)AppUtils.stopNetworkUpdates(loc);
						if(AppUtils.gpsRequestTime>=0)AppUtils.stopGpsUpdates(loc);
					}
					if(AppUtils.passiveRequestTime >=0)AppUtils.stopPassiveUpdates(loc);
				}
				break;
			}
			case 2: {
				// AlarmManagerSchedulerBroadcastReceiver's upload-done callback (an empty lambda of the library): nothing to run.
				break;
			}
			case 3: {
				j0_2.e();
				break;
			}
			case 4: {
				PushConnector.releaseWakeLock();
				break;
			}
			case 5: {
				// The empty block only waits until no other thread holds the pendingMessages lock.
				synchronized (PushNotifier.pendingMessages) {
				}
				break;
			}
			default: {
				PushNotifier.resetState();
				break;
			}
		}
	}
}
