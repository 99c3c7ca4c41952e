package callback

import app.download.ErrorReportTask
import app.download.FileTask
import app.maps.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import service.DriverService
import java.io.File

/**
 * How a download (DownloadTask) answers the service: the result or the error is handed over on
 * the main thread through the service's coroutine steps (FileTask, ErrorReportTask).
 */
object DriverCallbacks {

    /** Reports the error [type] ("storage_read_only", "invalid_url", ...) for request [code]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun sendError(service: DriverService, code: Int, type: String) {
        withContext(Dispatchers.Main, ErrorReportTask(service, code, type, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Hands the file [name] in [dir] (with its checksum and checksum file when known) to the service. */
    @Suppress("UNCHECKED_CAST")
    suspend fun sendResult(service: DriverService, code: Int, flag: Int, dir: File, name: String, md5: String?, md5File: File?) {
        withContext(Dispatchers.Main, FileTask(service, code, flag, dir, name, md5, md5File, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Deletes a file, or a folder with everything in it. */
    fun deleteFile(file: File) {
        FileUtils.deleteTree(file)
    }
}
