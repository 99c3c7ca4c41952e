/*
 * Queues a download record in the service's shared records list, unless LocationCache.indexOf
 * finds the url there or, for type 0, isDownloaded reports it. Before adding, older persistent
 * records are dropped, and a new ImageDownloadHandle is created only for a record that lands in an
 * empty list.
 */
package app.download

import app.AppUtils
import app.search.ApiRequester
import service.DriverService

class EnqueueDownloadJob(
    private val service: DriverService,
    private val url: String,
    private val type: Int,
    private val title: String,
    private val subtitle: String,
    private val persistent: Boolean,
) {

    suspend fun run() {
        val list = service.records
        if (LocationCache.indexOf(url, list)>=0) return
        if (type==0) {
            if (service.isDownloaded(url)) return
        }
        run {
            // The scan starts at size - 2, so the last entry is kept even when persistent. For
            // example, with 4 entries only indexes 2, 1 and 0 are checked.
            var i = list.size - 2
            while (i >= 0) {
                if ((list[i] as RecordInfo).persistent) {
                    list.removeAt(i)
                }
                i--
            }
        }
        val record = RecordInfo()
        record.title = title
        record.subtitle = subtitle
        record.url = url
        record.persistent = persistent
        record.type = type
        list.add(record)
        // A download starts only if the list was empty before the add. Otherwise the record just
        // stays queued.
        if (list.size!=1) return
        val dir = AppUtils.resolveOfflineDir(service)
        val callback = ApiRequester(service, Void::class.java)
        service.imageDownload = ImageDownloadHandle(service, record, dir, callback)
    }
}
