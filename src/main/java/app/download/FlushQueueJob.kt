/*
 * Sends due entries of the service's locked action list through DriverService.dispatchRecords, and
 * uses handler message 1 to return at the first entry still in the future. The Mutex and list both
 * come from the service.lock pair and are used only while the mutex is held. service.pendingTime
 * holds the timestamp of the rescheduled entry, or Long.MIN_VALUE when nothing is left pending.
 */
package app.download

import app.AppUtils
import app.model.ActionRecord
import app.ui4.ExposedArrayList
import kotlinx.coroutines.sync.Mutex
import service.DriverService

class FlushQueueJob(private val service: DriverService) {

    suspend fun run() {
        val lock = service.lock
        val handle = lock.first as Mutex
        
        // The mutex is held for the whole flush, and finally releases it on both the early-return
        // and the normal path.
        handle.lock(null)
        try {
            val list = lock.second as ExposedArrayList
            val size = list.size
            if (size>0) {
                val now = AppUtils.now()
                var prevTime = 0L
                for (i in 0 until size) {
                    val item = list.get(i) as ActionRecord
                    val t = item.timestamp
                    // An entry with the same timestamp as the entry just checked is due as well,
                    // so it is not checked again.
                    if (t==prevTime) continue
                    val delay = t - now
                    // For example, with now=1000 and timestamps 1000, 1020 and 1200, the third has
                    // a delay of 200. Message 1 is scheduled in 200 ms, and entries 0 and 1 are
                    // dispatched and removed.
                    if (delay>50) {
                        // Not due yet: reschedule and dispatch only the entries before it
                        service.handler.run {
                            removeMessages(1)
                            sendEmptyMessageDelayed(1, delay)
                        }
                        service.pendingTime = t
                        if (i > 0) {
                            DriverService.dispatchRecords(service, list, i)
                            list.removeRange(0, i)
                        }
                        return
                    }
                    prevTime = t
                }
                
                val service = this.service
                val count = list.size
                DriverService.dispatchRecords(service, list, count)
                list.clear()
            }
            // This is reached only when the list was empty or fully dispatched.
            service.pendingTime = Long.MIN_VALUE
        } finally {
            handle.unlock(null)
        }
    }
}
