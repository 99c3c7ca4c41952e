package app.ui

import activities.BaseActivity2
import activities.CameraActivity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.App
import app.AppUtils
import app.resources.StringIds
import app.sound.AppInfo
import app.sound.DialogBuilderPool
import java.io.File
import java.util.regex.Matcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A screen that takes a photo and hands it on: from the in-app camera screen (CameraActivity,
 * request codes 1 and 2) or from a picked file (request code 3). The result is decoded and scaled
 * by PictureLoadTask off the main thread and arrives in onImageProcessed, where the screen shows
 * and uploads it.
 *
 * The capture request is kept in tag (the key the photo is for), minMegapixels and maxMegapixels
 * (the resolution bounds), flags (the caller's request flags), cropping and allowDelete, and is
 * cleared again by resetPending.
 */
abstract class BaseCaptureActivity : BaseActivity2() {
    companion object {
        /** Reused by loadAppList for every package it checks. */
        @JvmField
        var galleryMatcher: Matcher? = null

        /** Starts a capture for host; true when the camera screen was started. */
        @JvmStatic
        suspend fun launchCapture(
            host: BaseCaptureActivity,
            secure: Boolean,
            cropping: Boolean,
            minMegapixels: Float,
            maxMegapixels: Float
        ): Boolean = host.launchCapture(secure, cropping, minMegapixels, maxMegapixels)
    }

    /** The key of the photo being taken, or null when no capture is pending. */
    @JvmField
    var tag: String? = null

    @JvmField
    var minMegapixels = 0f

    @JvmField
    var maxMegapixels = 0f

    @JvmField
    var flags = 0

    @JvmField
    var cropping = false

    @JvmField
    var allowDelete = false

    /** Camera apps found on the device, for the chooser; null until looked up. */
    @JvmField
    var cameraApps: Array<AppInfo>? = null

    @JvmField
    var secureCameraApps: Array<AppInfo>? = null

    /** The app the photo came from; null for the in-app camera and for picked files. */
    @JvmField
    var selectedApp: AppInfo? = null

    /** The last failed capture, reported with the next request; null when there is none. */
    @JvmField
    var errorInfo: ChoiceItem? = null

    /** What the current capture was started from, for errorInfo. */
    @JvmField
    var captureSource: String? = null

    @JvmField
    var cameraNotFound = false

    @JvmField
    var pendingInstall = false

    /** True while a photo is decoded; updateProgress shows it. */
    @JvmField
    var processing = false

    /** True from the start of a capture until its result (or its cancel) comes back. */
    @JvmField
    var capturing = false

    /** The same flag, as Kotlin subclasses read it. */
    val isProcessing: Boolean
        get() = processing

    /** The real size of the screen, short side first, read once when first needed. */
    @JvmField
    val screenSize: Lazy<Any?> = lazy(DisplaySizeProvider(this, 0))

    @JvmField
    var showingWait = false

    @JvmField
    var retryDelay = 0L

    @JvmField
    var retryScheduled = false

    @JvmField
    var resultDelivered = false

    /** Set in onDestroy; late results skip their dialogs then. */
    @JvmField
    var closed = false

    /**
     * Receives the decoded photo: the key it was taken for, the scaled bitmap and its drawable,
     * the JPEG bytes, their MD5, the app it came from and the request's bounds, flags and camera
     * type.
     */
    abstract fun onImageProcessed(
        fileName: String?,
        image: Bitmap?,
        imageWidth: BitmapDrawable?,
        imageHeight: ByteArray?,
        filePath: String?,
        watermark: AppInfo?,
        rotation: Float,
        aspectRatio: Float,
        useFileUri: Int,
        fileUri: String
    )

    /** The style of the screen's toolbar; 0 is the plain bar. */
    open fun getToolbarMode(): Int = 0

    /** The bar's home button was pressed; true when the screen handled it. */
    open fun onHomeAction(): Boolean = false

    /** The bar's close action was pressed; true when the screen handled it. */
    open fun onCloseAction(): Boolean = false

    /** The account lock is now lock; true when the screen closed because of it. */
    open fun onLockChanged(lock: Int): Boolean = false

    /** The account lock state changed to state. */
    open fun onLockStateChanged(state: Int) {
    }

    /** How many photos of the screen are marked skip (skip true) or hold a file (skip false). */
    open fun getPhotoCountForFlag(skip: Boolean): Int = 0

    /** Every photo asked for is taken and sent: the screen that started this one gets RESULT_OK. */
    open fun onCompleted() {
        setResult(android.app.Activity.RESULT_OK)
    }

    /** Without a login the driver is sent to the login screen and this screen closes. */
    open fun finishWithLogin() {
        if (!App.authorized && redirectToLogin(intent)) {
            finish()
        }
    }

    /** The screen's own work on every resume (reloads, lock checks); called from onResumeCheck. */
    open fun supportResume() {
    }

    override fun onResumeCheck() {
        super.onResumeCheck()
        supportResume()
    }

    /** The name of the file the camera writes into getTmpDir(). */
    open fun getFileName(): String = "capture"

    open fun isCaptureEnabled(): Boolean = true

    /** The token the photos are uploaded under, if any. */
    open fun getSourceTag(): String? = null

    /** True for the in-app camera (no screenshots, no other apps). */
    open fun isSecureCamera(): Boolean = true

    open fun shouldWriteLocation(): Boolean = false

    /**
     * Called with the captured photo before it is decoded. False stops here: the subclass keeps
     * the arguments and comes back later (e.g. after a login).
     */
    open fun shouldSkipSave(
        name: String?,
        info: AppInfo?,
        uri: Uri?,
        mirrored: Boolean,
        offsetX: Float,
        offsetY: Float,
        cropped: Boolean,
        flags: Int,
        extra: String?
    ): Boolean = true

    /** The size the preview bitmap is scaled to. */
    open fun getPreviewSize(resources: Resources): Point {
        val side = resources.displayMetrics.widthPixels / 2
        return Point(side, side)
    }

    /**
     * Takes another photo for key with the given bounds: the chooser (new photo or album) when
     * special is set, else the camera directly.
     */
    open fun runPostProcessing(
        offsetX: Float,
        offsetY: Float,
        flags: Int,
        key: String?,
        cameraFailed: Boolean,
        special: Boolean
    ) {
        // A screen that asks without a key (the ad editor's "Add photo") takes it under its file name.
        val path = key ?: getFileName()
        lifecycleScope.launch(Dispatchers.Main) {
            PhotoPickerDialogLauncher(this@BaseCaptureActivity, path, offsetX, offsetY, flags, special).launch()
        }
    }

    /** A failed photo: the message with a button that takes it again with the same request. */
    fun showRepeatDialog(
        message: String?,
        name: String?,
        ratioX: Float,
        ratioY: Float,
        enabled: Boolean,
        cached: Boolean,
        maxSize: Int
    ) {
        val builder = DialogBuilderPool.obtain(message ?: getString(StringIds.ErrorTryAgain))
        builder.positiveText = getString(StringIds.Retry)
        builder.positiveListener = PostProcessingClickListener(this, name, ratioX, ratioY, enabled, cached, maxSize)
        builder.negativeText = getString(StringIds.Cancel)
        enqueueDialog(builder)
    }

    /**
     * Opens the camera screen with the file to write and the resolution bounds. Nothing starts
     * while capture is disabled or no temporary folder can be made.
     */
    open suspend fun launchCapture(
        secure: Boolean,
        cropping: Boolean,
        minMegapixels: Float,
        maxMegapixels: Float
    ): Boolean {
        if (!isCaptureEnabled()) return false
        val dir = getTmpDir() ?: return false
        val output = File(dir, getFileName())
        output.delete()
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("ResultFile", output.absolutePath)
        intent.putExtra("MinResolution", minMegapixels)
        intent.putExtra("MaxResolution", maxMegapixels)
        intent.putExtra("writeLocation", shouldWriteLocation())
        captureSource = if (secure) "camera" else "camera_app"
        selectedApp = null
        this.cropping = cropping
        return startActivityForResultSafe(1, intent)
    }

    /** Starts a chosen camera app; false when it cannot be started. */
    fun startCapture(intent: Intent, fromChooser: Boolean): Boolean {
        captureSource = if (fromChooser) "chooser" else "intent"
        return startActivityForResultSafe(1, intent)
    }

    /** Starts intent (an Intent) for requestCode; false when it is none or cannot be started. */
    fun startIntentCapture(requestCode: Int, intent: Any?): Boolean {
        if (intent !is Intent) return false
        captureSource = "album"
        return startActivityForResultSafe(requestCode, intent)
    }

    override fun startActivityForResultSafe(requestCode: Int, intent: Intent): Boolean {
        return try {
            @Suppress("DEPRECATION")
            startActivityForResult(intent, requestCode)
            capturing = true
            true
        } catch (e: ActivityNotFoundException) {
            cameraNotFound = true
            false
        } catch (t: Throwable) {
            AppUtils.recordException(t)
            false
        }
    }

    /** Forgets the pending capture request. */
    fun resetPending() {
        tag = null
        flags = 0
        cropping = false
        allowDelete = false
        selectedApp = null
    }

    /** Ends a capture that produced nothing: the progress goes away. */
    fun finishCapture() {
        processing = false
        showingWait = false
        updateProgress()
    }

    /**
     * A photo arrived (from the camera when fromCamera, else picked): it is decoded off the main
     * thread and delivered to onImageProcessed. A camera file is deleted once read.
     */
    fun finishCapture(uri: Uri, fromCamera: Boolean, cameraType: String?) {
        val name = tag
        if (name == null) {
            resetPending()
            return
        }
        resultDelivered = true
        // The in-app camera counts as this app.
        val label = applicationInfo.loadLabel(packageManager).toString()
        val app = selectedApp ?: AppInfo(null, label, packageName, label, null)
        if (!shouldSkipSave(name, app, uri, fromCamera, minMegapixels, maxMegapixels, cropping, flags, cameraType)) {
            return
        }
        processPendingUpload(name, app, uri, fromCamera, minMegapixels, maxMegapixels, cropping, flags, cameraType)
    }

    /**
     * Decodes a captured photo off the main thread and delivers it to onImageProcessed; the
     * arguments are those shouldSkipSave got, so a subclass that parked them can replay them.
     */
    fun processPendingUpload(
        name: String,
        info: AppInfo,
        uri: Uri,
        fromCamera: Boolean,
        minMegapixels: Float,
        maxMegapixels: Float,
        cropping: Boolean,
        flags: Int,
        cameraType: String?
    ) {
        val request = PictureRequest(
            this, name, info, uri, fromCamera, minMegapixels, maxMegapixels, cropping, allowDelete, flags,
            cameraType ?: ""
        )
        resetPending()
        processing = true
        updateProgress()
        lifecycleScope.launch(Dispatchers.Default) {
            PictureLoadTask(this@BaseCaptureActivity, request).run()
        }
    }

    /** The folder the camera writes into (made on first use); null when it cannot be made. */
    suspend fun getTmpDir(): File? = withContext(Dispatchers.IO) {
        val dir = File(cacheDir, "capture")
        if (dir.isDirectory || dir.mkdirs()) dir else null
    }

    /** The file request code 2 writes. */
    fun getTmpOutputFile(): File = File(File(cacheDir, "capture"), getFileName() + ".jpg")

    /** Deletes a file the camera wrote; other photos are left alone. */
    fun deleteUri(uri: Uri) {
        try {
            if (uri.scheme == "file") {
                uri.path?.let { File(it).delete() }
            } else if (uri.authority == AppUtils.getFileProviderAuthority(this)) {
                contentResolver.delete(uri, null, null)
            }
        } catch (t: Throwable) {
            AppUtils.recordException(t)
        }
    }

    fun resolveStrings(ids: IntArray): Array<String> = Array(ids.size) { getString(ids[it]) }

    /** Shows the progress (BaseActivity2.showProgress(true)). */
    fun showProgress() {
        showProgress(true)
    }

    fun updateProgress() {
        showProgress(processing)
    }

    /** The camera apps loadAppList found (best first); null lists when the lookup failed. */
    fun showAppLists(best: ArrayList<AppInfo?>?, fallback: ArrayList<AppInfo?>?) {
        val primary = best?.filterNotNull()?.toTypedArray()
        val secure = fallback?.filterNotNull()?.toTypedArray()
        lifecycleScope.launch(Dispatchers.Main) {
            saveData(primary as Array<AppInfo?>?, secure as Array<AppInfo?>?)
        }
    }

    /** Takes the pending photo again after retryDelay. */
    fun scheduleRetry() {
        retryScheduled = true
        lifecycleScope.launch(Dispatchers.Main) {
            kotlinx.coroutines.delay(retryDelay)
            retryScheduled = false
            refreshCoroutine()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode in 1..3) {
            capturing = false
            lifecycleScope.launch(Dispatchers.Main) {
                handleCameraResult(this@BaseCaptureActivity, requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("capture_tag")
            minMegapixels = savedInstanceState.getFloat("capture_min")
            maxMegapixels = savedInstanceState.getFloat("capture_max")
            flags = savedInstanceState.getInt("capture_flags")
            cropping = savedInstanceState.getBoolean("capture_cropping")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A capture runs in another screen, so this one may be recreated before the result.
        outState.putString("capture_tag", tag)
        outState.putFloat("capture_min", minMegapixels)
        outState.putFloat("capture_max", maxMegapixels)
        outState.putInt("capture_flags", flags)
        outState.putBoolean("capture_cropping", cropping)
    }

    override fun onDestroy() {
        closed = true
        super.onDestroy()
    }
}
