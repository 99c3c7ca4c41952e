/*
 * Overwrites the service's ignore file with the given bytes under the PushNotifier.settings lock,
 * optionally making room on disk first. Afterwards it resets PushNotifier.lastSync to 0, whether
 * or not the write succeeded.
 */
package app.push

import app.AppUtils
import app.sound.DeviceConstants
import i8.FreeSpaceChecker
import app.update.IoUtils
import push.PushService
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream

class WriteCacheFileJob(val service: PushService, val content: ByteArray) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        val settings = PushNotifier.settings
        settings.lock(null)
        try
        {
            val prepareError: Throwable? = if (DeviceConstants.RESERVE_SPACE)
            {
                // Asks for twice the content size plus 9216 bytes: 1024 bytes of content requests
                // (1024 + 9216) shl 1 = 20480.
                FreeSpaceChecker.makeRoom(service, this.service.getIgnoreFile(), (this.content.size + 9216).toLong() shl 1)
            }
            else
                null

            var stream: FileOutputStream? = null

            try
            {
                val ignoreFile: File = service.getIgnoreFile()
                // append is false, so existing content is replaced rather than extended.
                stream = FileOutputStream(ignoreFile, false)
                stream.write(this.content)
                stream.flush()
            }
            catch (throwable: Throwable)
            {
                // Report the earlier preparation failure when the write error has no cause of its own
                AppUtils.recordException(if (throwable.cause != null || prepareError == null || prepareError.cause == null) throwable else prepareError)
            }
            finally
            {
                IoUtils.closeQuietly(stream)
            }
            // This line is reached after a failed write too, because the failure is recorded and
            // not rethrown.
            PushNotifier.lastSync = 0L
        }
        finally
        {
            settings.unlock(null)
        }
    }
}
