/*
 * Loads a picture from a content URI into a bitmap, its JPEG bytes and an MD5 hash, then hands
 * them to the main dispatcher. run() makes several separate passes over the URI, each opening a
 * new stream: one for the EXIF orientation, one for the source metadata, one for the bounds and
 * then one or more for decoding. Decoding first tries BitmapUtils.decodeScaledUri under a pixel
 * limit, may retry once with double the limit, and otherwise falls back to reading the raw bytes
 * and decoding them at preview size. Each failure passes the uri and a string id to
 * request.fetchByUri and returns without delivering a result.
 */
package app.ui

import android.content.ContentResolver
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.AppUtils
import app.imaging.SourceMetadata
import app.update.IoUtils
import app.maps.ResourceUtils
import app.metadata.MetadataKeys
import app.resources.StringIds
import app.search.NetInfo
import app.sound.AppInfo
import app.sound.DeviceConstants
import app.ui4.IntHolder
import app.ui4.AppUtils as UiAppUtils
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Holds the activity that supplies the content resolver, resources, preview size and package
 * manager, and the request that carries the uri, the minimum resolution and the failure callbacks.
 */
class PictureLoadTask internal constructor(host: BaseCaptureActivity, request: PictureRequest) {
    private val host: BaseCaptureActivity = host
    private val request: PictureRequest = request

    /**
     * Runs as a suspend function so the slow stream work happens on the caller's dispatcher. Only
     * the final delivery switches to Dispatchers.Main.
     */
    suspend fun run() {
        // The fixed one-second wait runs before any stream is opened, so every outcome, failures
        // included, arrives at least this late.
        delay(1000L)
        val resolver: ContentResolver = this.host.getContentResolver()
        val uri: Uri = this.request.uri
        val decodeState: IntHolder = IntHolder()
        var stream: InputStream? = null

        try {
            val resources: Resources = this.host.getResources()

            // The value 0 is also the default passed to getAttributeInt, so an unreadable EXIF
            // block and a file with no Orientation tag lead to the same decode.
            var orientation = 0
            try {
                val exifStream: InputStream? = resolver.openInputStream(uri)
                if (exifStream != null) {
                    try {
                        orientation = ExifInterface(exifStream).getAttributeInt("Orientation", 0)
                    } finally {
                        IoUtils.closeQuietly(exifStream)
                    }
                }
            } catch (ignored: Throwable) {
                // The orientation stays 0 when it cannot be read.
            }

            // A null metadata only skips the filterMetadata step further down. It never stops the
            // load.
            var metadata: SourceMetadata? = null
            try {
                val metadataStream: InputStream? = resolver.openInputStream(uri)
                if (metadataStream != null) {
                    try {
                        metadata = ResourceUtils.readMetadata(metadataStream)
                    } finally {
                        IoUtils.closeQuietly(metadataStream)
                    }
                }
            } catch (ignored: Throwable) {
                // The picture is loaded without metadata when it cannot be read.
            }

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // Only the bounds decode, and later the raw-byte fallback, keep their stream in the
            // outer variable, so the outer finally closes it if an exception escapes before the
            // local close.
            val boundsStream: InputStream? = resolver.openInputStream(uri) ?: resolver.openInputStream(uri)
            stream = boundsStream
            if (boundsStream == null) {
                this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
                return
            }

            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight but returns
            // no bitmap, so no pixel memory is allocated here.
            BitmapFactory.decodeStream(boundsStream, null, options)
            var width: Int = options.outWidth
            // A width of zero or less means the header could not be parsed. The second decode
            // reads from the same stream, which the first call has already consumed.
            if (width <= 0) {
                BitmapFactory.decodeStream(boundsStream, null, options)
                width = options.outWidth
                if (width <= 0) {
                    this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
                    return
                }
            }

            IoUtils.closeQuietly(boundsStream)
            val height: Int = options.outHeight
            val ratioX: Float = this.request.ratioX
            // Both sides are in megapixels. For a 4000x3000 image, 3.0 × 4.0 = 12.0, so the load
            // goes on only if ratioX is at most 12.
            if (height / 1000.0f * (width / 1000.0f) < ratioX) {
                this.request.fetchByUri(uri, StringIds.PhotoHasLowResolution)
                return
            }

            var bitmap: Bitmap? = null
            var outOfMemory = false
            try {
                // The limit of 3390000 is passed together with the orientation. The decoder
                // reports a status through decodeState, and the retry below depends on that
                // status.
                bitmap = BitmapUtils.decodeScaledUri(resolver, uri, width, height, 3390000, orientation, decodeState)
            } catch (e: FileNotFoundException) {
                AppUtils.recordException(e)
                this.request.fetchByUri(uri, StringIds.PictureNotFound)
                return
            } catch (e: OutOfMemoryError) {
                AppUtils.recordException(e)
                bitmap = null
                outOfMemory = true
            } catch (e: Throwable) {
                AppUtils.recordException(e)
                this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
                return
            }

            // One buffer serves both branches: raw file bytes in the fallback, or the compressed
            // JPEG in the bitmap branch.
            val output = ByteArrayOutputStream()
            if (bitmap == null && !outOfMemory) {
                // Second attempt with twice the limit, only for the decoder states that allow it.
                val state: Int = decodeState.value
                // Any other decoder state, including a null result, ends the load here. No
                // fallback is tried.
                if (state != 2 && state != 3) {
                    this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
                    return
                }

                try {
                    // The limit here is exactly twice the first one. An OutOfMemoryError does not
                    // end the load, because the raw-byte fallback below still runs.
                    bitmap = BitmapUtils.decodeScaledUri(resolver, uri, width, height, 6780000, orientation, decodeState)
                } catch (e: FileNotFoundException) {
                    AppUtils.recordException(e)
                    this.request.fetchByUri(uri, StringIds.PictureNotFound)
                    return
                } catch (e: OutOfMemoryError) {
                    AppUtils.recordException(e)
                    bitmap = null
                    outOfMemory = true
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                    this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
                    return
                }
            }

            val bytes: ByteArray
            val result: Bitmap
            if (bitmap == null) {
                // State 4 after a null result, without running out of memory, is treated as final.
                // Every other case goes on to the raw-byte decode.
                if (!outOfMemory && decodeState.value == 4) {
                    this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
                    return
                }

                val input: InputStream? = resolver.openInputStream(uri) ?: resolver.openInputStream(uri)
                stream = input
                if (input == null) {
                    this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
                    return
                }

                try {
                    // Bytes are copied in 100 KB chunks until read returns -1. A read of zero
                    // bytes is skipped and does not end the loop.
                    val buffer = ByteArray(102400)
                    while (true) {
                        val read: Int = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        if (read > 0) {
                            output.write(buffer, 0, read)
                        }
                    }
                    output.flush()
                } finally {
                    IoUtils.closeQuietly(input)
                    IoUtils.closeQuietly(output)
                }

                // In this branch the hashed and delivered bytes are the untouched source file. The
                // quality ladder and the metadata filter below never apply to them.
                bytes = output.toByteArray()
                val previewSize: Point = this.host.getPreviewSize(resources)
                // Decodes straight to the preview size, which avoids holding a full-size bitmap
                // after the earlier attempts failed.
                val decoded: Bitmap? = BitmapUtils.decodeScaledBytes(
                    bytes, width, height, previewSize.x, previewSize.y, orientation, decodeState
                )
                if (decoded == null) {
                    this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
                    return
                }
                result = decoded
            } else {
                val bitmapWidth: Int = bitmap.getWidth()
                val bitmapHeight: Int = bitmap.getHeight()
                // Each step is measured in 100,000 pixels. For example, 2000x1500 gives 3,000,000
                // pixels, which is 30 steps, so quality is 79.
                val pixels: Int = bitmapWidth * bitmapHeight

                // JPEG quality falls as the pixel count grows.
                val hundredThousands: Int = pixels / 100000
                val quality: Int
                // Steps run from 100 down to 75 and never go up. Quality 84 is never produced.
                // Anything above 34 steps, such as a 12-megapixel bitmap at 120 steps, drops to
                // 50.
                if (hundredThousands <= 5) {
                    quality = 100
                } else if (hundredThousands <= 6) {
                    quality = 99
                } else if (hundredThousands <= 7) {
                    quality = 98
                } else if (hundredThousands <= 8) {
                    quality = 97
                } else if (hundredThousands <= 10) {
                    quality = 96
                } else if (hundredThousands <= 11) {
                    quality = 95
                } else if (hundredThousands <= 13) {
                    quality = 94
                } else if (hundredThousands <= 14) {
                    quality = 93
                } else if (hundredThousands <= 15) {
                    quality = 92
                } else if (hundredThousands <= 16) {
                    quality = 91
                } else if (hundredThousands <= 17) {
                    quality = 90
                } else if (hundredThousands <= 18) {
                    quality = 89
                } else if (hundredThousands <= 20) {
                    quality = 88
                } else if (hundredThousands <= 21) {
                    quality = 87
                } else if (hundredThousands <= 22) {
                    quality = 86
                } else if (hundredThousands <= 23) {
                    quality = 85
                } else if (hundredThousands <= 24) {
                    quality = 83
                } else if (hundredThousands <= 26) {
                    quality = 82
                } else if (hundredThousands <= 27) {
                    quality = 81
                } else if (hundredThousands <= 29) {
                    quality = 80
                } else if (hundredThousands <= 30) {
                    quality = 79
                } else if (hundredThousands <= 31) {
                    quality = 78
                } else if (hundredThousands <= 32) {
                    quality = 77
                } else if (hundredThousands <= 33) {
                    quality = 76
                } else if (hundredThousands <= 34) {
                    quality = 75
                } else {
                    quality = 50
                }

                val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
                try {
                    // A failed compress may leave a partial write, so reset clears the buffer
                    // before the single retry with the same format and quality.
                    if (!bitmap.compress(format, quality, output)) {
                        output.reset()
                        if (!bitmap.compress(format, quality, output)) {
                            this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
                            return
                        }
                    }
                    output.flush()
                } finally {
                    IoUtils.closeQuietly(output)
                }

                // Scale down to the preview size unless the bitmap is already close to it.
                val previewSize: Point = this.host.getPreviewSize(resources)
                val maxWidth: Int = previewSize.x
                val maxHeight: Int = previewSize.y
                val widthF: Float = bitmapWidth.toFloat()
                val heightF: Float = bitmapHeight.toFloat()
                // The smaller of the two ratios keeps the aspect ratio. For a 3000x4000 bitmap and
                // a 1080x1920 preview, min(0.36, 0.48) = 0.36 gives 1080x1440.
                val scale: Float = Math.min(maxWidth / widthF, maxHeight / heightF)
                var scaled: Bitmap = bitmap
                // A scale of 0.9 or more, including any upscale, keeps the original bitmap.
                // Rounding adds 0.5, and min() clamps the size to the preview bounds.
                if (!(scale >= 0.9f)) {
                    scaled = Bitmap.createScaledBitmap(
                        bitmap,
                        Math.min(maxWidth, (widthF * scale + 0.5f).toInt()),
                        Math.min(maxHeight, (heightF * scale + 0.5f).toInt()),
                        true
                    )
                }

                // The bytes come from the full-size bitmap, not the scaled preview. The bitmap and
                // the bytes handed on can therefore differ in size.
                var encoded: ByteArray = output.toByteArray()
                if (metadata != null) {
                    val tags: ArrayList<Int> = ArrayList()
                    tags.add(MetadataKeys.FILTER_KEY)
                    // The FILTER_KEY tag is the only one passed with the source metadata. A null
                    // return keeps the unfiltered JPEG.
                    val filtered: ByteArray? = ResourceUtils.filterMetadata(metadata, encoded, tags)
                    if (filtered != null) {
                        encoded = filtered
                    }
                }
                bytes = encoded
                result = scaled
            }

            // The delete comes after the bytes are fully read into memory and before the hash and
            // the delivery.
            if (this.request.shouldNotify) {
                this.host.deleteUri(uri)
            }

            val md5: MessageDigest? = MessageDigest.getInstance("MD5")
            if (md5 != null) {
                md5.update(bytes)
                // The hash covers exactly the bytes delivered, so the raw and re-encoded paths
                // give different hashes for the same picture.
                val hash: String = UiAppUtils.digestToString(md5.digest())
                val drawable = BitmapDrawable(resources, result)
                val config: AppInfo? = this.request.config
                // Hashes are computed once per config. A null signature after a failed or
                // empty lookup means the next run tries again.
                if (config != null && config.signature == null) {
                    // Cache the comma-separated SHA-1 hashes of the package signatures.
                    try {
                        val packageManager: PackageManager? = this.host.getPackageManager()
                        if (packageManager != null) {
                            val packageInfo: PackageInfo? =
                                packageManager.getPackageInfo(config.packageName, DeviceConstants.PENDING_INTENT_FLAGS)
                            if (packageInfo != null) {
                                val signatures: Array<Signature>? = NetInfo.getSignatures(packageInfo)
                                // With no signatures, signature stays null rather than
                                // becoming an empty string.
                                if (signatures != null && signatures.size > 0) {
                                    // One SHA-1 instance is created on first use and reset for
                                    // each later signature. The builder inserts a comma only
                                    // between entries.
                                    var digest: MessageDigest? = null
                                    var builder: StringBuilder? = null
                                    for (signature in signatures) {
                                        if (digest == null) {
                                            digest = MessageDigest.getInstance("SHA-1")
                                            if (digest == null) {
                                                break
                                            }
                                        } else {
                                            digest.reset()
                                        }

                                        if (builder == null) {
                                            builder = StringBuilder()
                                        } else {
                                            builder.append(',')
                                        }

                                        // Each entry is the hex SHA-1 of the signature's raw
                                        // bytes, in the order the array returns them.
                                        builder.append(IoUtils.toHexString(digest.digest(signature.toByteArray())))
                                    }

                                    if (builder != null) {
                                        config.signature = builder.toString()
                                    }
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // A failure here is only recorded, and the picture is still delivered with
                        // the signature left unchanged.
                        AppUtils.recordException(e)
                    }
                }

                // Blocks until BitmapUpdateCoroutine finishes on the main thread, handing it the
                // result bitmap, its drawable, bytes, hash and ratioX.
                withContext(
                    Dispatchers.Main,
                    BitmapUpdateCoroutine(this.host, this.request, result, drawable, bytes, hash, ratioX, null) as (suspend CoroutineScope.() -> Unit)
                )
            }
        } catch (e: FileNotFoundException) {
            AppUtils.recordException(e)
            this.request.fetchByUri(uri, StringIds.PictureNotFound)
        } catch (e: OutOfMemoryError) {
            AppUtils.recordException(e)
            // An out-of-memory error that escapes to this point is the only case passed to
            // fetchByKey, with a literal message instead of a string id.
            this.request.fetchByKey(uri, "Недостаточно памяти")
        } catch (e: Throwable) {
            AppUtils.recordException(e)
            this.request.fetchByUri(uri, StringIds.ErrorTryAgain)
        } finally {
            // Closes the last stream stored in the outer variable, either the bounds stream or the
            // fallback input, whichever way run() exits.
            IoUtils.closeQuietly(stream)
        }
    }
}
