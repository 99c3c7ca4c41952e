package images

import android.graphics.Bitmap
import app.bytes2.AppUtilsKt
import app.download.RecordInfo
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import service.DriverService

/*
 * What ImageCacheCoroutine shows once a picture is loaded or has failed: each one hands over to the
 * main thread through its AppUtilsKt counterpart and returns when that is done.
 */

/** A loaded picture: tag, url and address name it, as for AppUtilsKt.uploadBitmap. */
suspend fun showBitmap(service: DriverService, tag: String?, url: String?, address: String?, bitmap: Bitmap) {
    suspendCoroutineUninterceptedOrReturn<Unit> { AppUtilsKt.uploadBitmap(service, tag, url, address, bitmap, it) }
}

/** A picture that failed with code (1 out of memory, 2 not stored, 3 not decoded, 4 not loaded). */
suspend fun showImageError(service: DriverService, tag: String?, url: String?, address: String?, code: Int) {
    suspendCoroutineUninterceptedOrReturn<Unit> { AppUtilsKt.submitRecord(service, tag, url, address, code, it) }
}

/** A record whose picture failed with code; flag marks a failure for lack of memory. */
suspend fun showRecordError(code: Int, service: DriverService, record: RecordInfo, flag: Boolean) {
    suspendCoroutineUninterceptedOrReturn<Unit> { AppUtilsKt.fetchData(code, it, service, record, flag) }
}
