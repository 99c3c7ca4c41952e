/*
 * Cancels the active image download when its source url equals the key, removes that key's record,
 * then passes the list to updateRecords.
 */
package app.download

import service.DriverService

class RemoveEntryJob(private val service: DriverService, private val key: String) {
    suspend fun run() {
        service.imageDownload?.takeIf { it.source.url==key }?.let { state ->
            state.job.cancel(null)
        }
        val list = service.records
        val index = LocationCache.indexOf(key, list)
        if (index>=0) list.removeAt(index)
        service.updateRecords(list)
    }
}
