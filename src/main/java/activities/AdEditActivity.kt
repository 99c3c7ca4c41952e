/*
 * Runs an ad editor that holds up to three photos and publishes or saves the ad. Each new photo
 * gets a key of "/" plus uptime millis. Its path and bytes go into imageData, its drawable into
 * imageDrawables, and the key is appended to state.images. bindThumbnails compacts that array into
 * the three thumbnail slots and keeps the views still waiting for a picture in thumbnailViews.
 * loadThumbnails and onAlertShown later fill and untrack those views from the history map. publish
 * uploads the first local photo it finds or goes on to saving, and onBeforeNetwork and onErrorHook
 * lock and unlock the form around network work.
 */
package activities

import android.content.ComponentName
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.util.Pair
import android.view.View
import android.widget.ImageView
import androidx.collection.ArraySet
import androidx.lifecycle.coroutineScope
import app.AppUtils
import app.model.Category
import app.model.ChatContent
import app.resources.Dimens
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.sound.AppInfo
import app.ui.AdEditSetup
import app.ui.AdEditStateSaver
import app.ui.BaseCaptureActivity
import app.ui.PhotoUploadTask
import app.ui.ResponseHandler
import app.ui.ScrollToBottomTask
import app.ui.TaskRunnable
import app.ui.TextArrayAdapter
import app.ui.scheduleSelectionReset
import app.ui.scratchBuilder
import app.ui.setVisibilityIfChanged
import app.ui4.PendingDrawable
import app.ui4.MainThread
import app.ui4.Marker
import app.ui4.TextStyleTag
import app.ui4.ToastHelper
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ui.AppSettings

class AdEditActivity : BaseCaptureActivity(), Marker {
   /**
    * Holder of the form's views. It is null before setup and after onDestroy, and every UI step
    * here checks for null first.
    */
   @JvmField
   var views: ScrollToBottomTask? = null

   /**
    * isUploading, isPublishing and isSaving are set together by publish to record which network
    * phase is running.
    */
   @JvmField
   var isUploading: Boolean = false

   @JvmField
   var isPublishing: Boolean = false

   @JvmField
   var isSaving: Boolean = false

   /**
    * Only this flag and isProcessing decide the value that setBusy forwards.
    */
   @JvmField
   var isBusy: Boolean = false

   @JvmField
   var isPaused: Boolean = false

   @JvmField
   var dataHolder: Category? = null

   /**
    * Switched into dark mode by onBeforeNetwork and out of it by onErrorHook.
    */
   @JvmField
   var progressListener: TextArrayAdapter? = null

   /**
    * Holds the ad id and the images key array. It is created lazily by onImageProcessed when the
    * first photo arrives.
    */
   @JvmField
   var state: ChatContent? = null

   /**
    * Views whose picture is still loading. Resolved entries are set to null, and the whole array
    * is dropped once nothing is left, so a null here means no outstanding work.
    */
   @JvmField
   var thumbnailViews: Array<ImageView?>? = null

   /**
    * Maps a local image key to its source file path and encoded bytes. It drives the duplicate
    * check and supplies the upload arguments in publish.
    */
   @JvmField
   val imageData: HashMap<String, Pair<String?, ByteArray?>> = HashMap()

   /**
    * Maps a local image key to the drawable shown in its thumbnail slot. bindThumbnails drops a
    * local key that has no entry here.
    */
   @JvmField
   val imageDrawables: HashMap<String, Drawable?> = HashMap()

   /**
    * Passed unchanged to every PhotoUploadTask created by publish.
    */
   @JvmField
   var uploadCount: Int = 1

   /**
    * Holds ad id values. The first publish for an id adds it here, and later publishes for that id
    * take the draftCount branch.
    */
   @JvmField
   val uploadingPaths: ArraySet<String> = ArraySet(3)

   override fun getSnackbarParentId() = ResourceIds.Container

   /**
    * Allows a capture while there are no images or at most two entries. For example, two entries
    * give true, so a third photo can be added, and three entries give false.
    */
   override fun isCaptureEnabled(): Boolean {
      val images = this.state?.images
      return images == null || images.size <= 2
   }

   override fun getState() = 13

   /**
    * The square preview is twice the ad_item_image dimension, for example 60 px giving 120x120. It
    * is cached in the companion thumbnailSize, so the resources passed first decide the size for
    * every later instance.
    */
   override fun getPreviewSize(resources: Resources): Point {
      var imageSize = thumbnailSize
      if (imageSize == null) {
         imageSize = Point()
         val imageSizeId = Dimens.ad_item_image
         imageSize.x = resources.getDimensionPixelSize(imageSizeId) shl 1
         imageSize.y = imageSize.x
         thumbnailSize = imageSize
      }
      return imageSize!!
   }

   /**
    * The BitmapDrawable passed as imageWidth is kept as the thumbnail drawable, and the bytes
    * passed as imageHeight are kept for upload.
    */
   override fun onImageProcessed(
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
   ) {
      // Rejects a photo whose file path is already stored, so the same file cannot occupy two
      // slots.
      for ((_, value) in imageData) {
         if (filePath == value.first) {
            showSnackbar(StringIds.ThisPhotoIsAlreadyAddedToAdvertisement)
            return
         }
      }

      // The key starts with '/', which bindThumbnails reads as a local image, and the uptime
      // millis make it distinct from earlier keys. An example key is "/84213".
      val builder = scratchBuilder
      builder.setLength(0)
      builder.append('/')
      builder.append(SystemClock.uptimeMillis())
      val key = builder.toString()
      var state = this.state
      if (state == null) {
         state = ChatContent()
         this.state = state
      }

      val src = state.images
      // Grows the array by one slot with the new key last. The first photo gives a one-element
      // array.
      val paths = if (src != null) src.copyOf(src.size + 1) else arrayOfNulls(1)
      paths[paths.size - 1] = key
      state.images = paths

      imageData[key] = Pair(filePath, imageHeight)
      imageDrawables[key] = imageWidth

      // Rebinds at once when the form exists. The compacted array replaces state.images only when
      // bindThumbnails returned a different array, which can also be null.
      val currentViews = this.views
      if (currentViews != null) {
         val result = bindThumbnails(currentViews, state.id, paths, false)
         if (result !== paths) {
            state.images = result
         }
      }
   }

   override fun getFileName() = "ad_image"

   /**
    * Compacts paths in place and fills up to three icon slots. Empty strings and entries with no
    * '/' or with '/' as the last character are nulled. Valid entries move to the front, and each
    * of the first three takes the next slot. It returns null when nothing is valid, a trimmed copy
    * when some entries were dropped, or the same array otherwise. For example, ["", "/1", "x"]
    * gives ["/1"], provided "/1" is present in both image maps.
    */
   fun bindThumbnails(
      form: ScrollToBottomTask,
      adId: String?,
      paths: Array<String?>,
      clearEmpty: Boolean
   ): Array<String?>? {
      // The qualifier string is read once and then reused from AppSettings for every later bind.
      var qualifier = AppSettings.adQualifier
      if (qualifier == null) {
         qualifier = getString(StringIds.ad_qualifier)
         AppSettings.adQualifier = qualifier
      }

      var result: Array<String?>? = paths
      val historyMap = AppUtils.getHistoryMap()
      // Collects the views that received a picture or placeholder. It becomes thumbnailViews
      // afterwards.
      val updatedViews = arrayOfNulls<ImageView>(3)
      val drawableMap = imageDrawables
      val dataMap = imageData
      val totalPaths = paths.size
      val builder = scratchBuilder

      var slot = 0
      var visibleCount = 0
      var shiftTarget = 0

      for (i in 0 until totalPaths) {
         val path = paths[i]
         if (path != null) {
            if (path.length == 0) {
               paths[i] = null
            } else {
               val slashIndex = path.indexOf('/')
               if (slashIndex >= 0 && slashIndex < path.length - 1) {
                  if (visibleCount < i) {
                     paths[visibleCount] = path
                     paths[i] = null
                  }

                  // visibleCount goes up before the slot check, so valid entries past the third
                  // stay in the array even though they get no view.
                  visibleCount++
                  if (slot <= 2) {
                     val view = when (slot) {
                        // Filling the third slot hides the picker button, because no further photo
                        // fits.
                        0 -> form.icon1.also { form.row3.setVisibility(View.VISIBLE) }
                        1 -> form.icon2.also { form.row5.setVisibility(View.VISIBLE) }
                        else -> form.icon3.also {
                           form.row7.setVisibility(View.VISIBLE)
                           form.pickerButton.setVisibility(View.GONE)
                        }
                     }

                     // A key beginning with '/' is local. It must have an imageData entry and a
                     // drawable, or it is removed again and the next entry reuses this slot.
                     val isCached = slashIndex == 1 && path[0] == '/' || slashIndex == 0
                     if (isCached) {
                        if (slashIndex != 0 || dataMap[path] != null) {
                           val drawable = drawableMap[path]
                           if (drawable != null) {
                              updatedViews[shiftTarget++] = view
                              view.setImageDrawable(drawable)
                           } else {
                              // Taking back visibleCount nulls the position this entry was just
                              // moved to. Skipping slot++ then leaves the view free for the next
                              // path.
                              paths[--visibleCount] = null
                              continue
                           }
                        } else {
                           paths[--visibleCount] = null
                           continue
                        }
                     } else {
                        // A remote path such as "ad7/p.jpg" with qualifier Q gives history key
                        // "p.jpgQ" and tag "ad7/p.jpgQ".
                        builder.setLength(0)
                        builder.append(path.substring(slashIndex + 1))
                        builder.append(qualifier)
                        val historyKey = builder.toString()
                        val cached = historyMap[historyKey] as Drawable?
                        if (cached == null || cached is PendingDrawable && cached.isExpired()) {
                           updatedViews[shiftTarget++] = view
                           builder.setLength(0)
                           builder.append(path)
                           builder.append(qualifier)
                           val tag = builder.toString()
                           view.setTag(TextStyleTag(historyKey, tag))
                           if (adId != null && adId.length != 0) {
                              // buildStoreSourceIds picks between the white and the normal variant
                              // of each placeholder.
                              view.setImageResource(if (buildStoreSourceIds) DrawableRes.loading_image_white else DrawableRes.loading_image)
                              MainThread.runOnMain(TaskRunnable(this, adId, tag, historyKey, 1))
                           } else {
                              view.setImageResource(if (buildStoreSourceIds) DrawableRes.unknown_image_white else DrawableRes.unknown_image)
                           }
                        } else {
                           // An unexpired PendingDrawable means a load is already in flight, so
                           // only the placeholder is shown and no second task is queued.
                           updatedViews[shiftTarget++] = view
                           view.setTag(TextStyleTag(historyKey, null))
                           if (cached is PendingDrawable) {
                              view.setImageResource(if (buildStoreSourceIds) DrawableRes.loading_image_white else DrawableRes.loading_image)
                           } else {
                              view.setImageDrawable(cached)
                           }
                        }
                     }

                     slot++
                  }
               } else {
                  paths[i] = null
               }
            }
         }
      }

      // thumbnailViews is replaced only when at least one view was touched. When none was and
      // clearEmpty is false, the earlier array stays as it was.
      if (shiftTarget > 0) {
         val viewResult = if (shiftTarget < 3) updatedViews.copyOf(shiftTarget) else updatedViews
         thumbnailViews = viewResult
      } else if (clearEmpty) {
         thumbnailViews = null
      }

      // More than two valid entries, counted before any trimming, also hides the picker.
      if (visibleCount > 2) {
         form.pickerButton.setVisibility(View.GONE)
      }

      // Only the first unused slot, at index slot, is hidden and cleared. Slots after it are left
      // as they are, and freeing slot 2 shows the picker again.
      if (clearEmpty) {
         when (slot) {
            0 -> {
               setVisibilityIfChanged(View.GONE, form.row3)
               form.icon1.setImageDrawable(null)
               form.icon1.setTag(null as Any?)
            }
            1 -> {
               setVisibilityIfChanged(View.GONE, form.row5)
               form.icon2.setImageDrawable(null)
               form.icon2.setTag(null as Any?)
            }
            2 -> {
               setVisibilityIfChanged(View.GONE, form.row7)
               form.icon3.setImageDrawable(null)
               form.icon3.setTag(null as Any?)
               setVisibilityIfChanged(View.VISIBLE, form.pickerButton)
            }
         }
      }

      result = when {
         visibleCount <= 0 -> null
         visibleCount < totalPaths -> paths.copyOf(visibleCount)
         else -> result
      }

      return result
   }

   /**
    * Needs a non-empty ad id. A resolved drawable is applied and its view dropped from tracking.
    * An unexpired PendingDrawable is left to finish, and a missing or expired entry queues a load.
    * Once every tracked view is resolved, thumbnailViews is cleared so later calls do nothing.
    */
   fun loadThumbnails() {
      val views = this.thumbnailViews
      val adId = state?.id
      val count = if (views != null) views.size else 0

      if (views != null && count > 0 && adId != null && adId.length != 0) {
         val historyMap = AppUtils.getHistoryMap()
         var allHandled = true

         for (i in 0 until count) {
            val view = views[i] ?: continue
            val tag = view.getTag()
            if (tag !is TextStyleTag) continue
            val imageTag = tag

            val qualifier = imageTag.key
            val path = imageTag.path
            // Views with an incomplete tag are skipped without clearing allHandled, so they alone
            // never keep the array alive.
            if (qualifier == null || qualifier.length == 0 || path == null || path.length == 0) continue

            val cached = historyMap[qualifier] as Drawable?
            if (cached != null && (cached !is PendingDrawable || !cached.isExpired())) {
               if (cached !is PendingDrawable) {
                  view.setImageDrawable(cached)
                  views[i] = null
               } else if (allHandled) {
                  allHandled = false
               }
            } else {
               // Queues the same load bindThumbnails would, with the stored path tag and history
               // key, and keeps the view tracked.
               MainThread.runOnMain(TaskRunnable(this, adId, path, qualifier, 1))
               if (allHandled) {
                  allHandled = false
               }
            }
         }

         if (allHandled) {
            thumbnailViews = null
         }
      }
   }

   /**
    * Delivers a loaded drawable for the key iconId. Nothing happens after destroy, when icons is
    * empty, or when it equals the ad's own id. Matching views leave tracking, and a null or
    * PendingDrawable result shows the loading placeholder.
    */
   override fun onAlertShown(drawable: Drawable?, icons: String, iconId: String) {
      val state = this.state
      val views = this.thumbnailViews
      val count = if (views != null) views.size else 0
      if (!destroyed) {
         // Also requires that state and a non-empty tracking array exist.
         if (state != null && icons.length != 0 && icons != state.id && views != null && count > 0) {
            var allHandled = true

            for (i in 0 until count) {
               val view = views[i] ?: continue
               val tag = view.getTag()
               val imageTag = tag as? TextStyleTag

               // Views whose key differs stay tracked and keep the array alive. Null array entries
               // were resolved earlier and are ignored.
               if (imageTag != null && iconId == imageTag.key) {
                  views[i] = null
                  if (drawable != null && drawable !is PendingDrawable) {
                     view.setImageDrawable(drawable)
                  } else {
                     view.setImageResource(if (buildStoreSourceIds) DrawableRes.loading_image_white else DrawableRes.loading_image)
                  }
               } else if (allHandled) {
                  allHandled = false
               }
            }

            if (allHandled) {
               thumbnailViews = null
            }
         }
      }
   }

   /**
    * Publishes the ad or saves it. When an upload starts, the method returns early and leaves the
    * later steps to the upload task.
    */
   fun publish(
      removedImages: String,
      adId: String,
      category: Category?,
      saveOnly: Boolean,
      draftCount: Boolean
   ) {
      // -1 is Activity.RESULT_OK, so the caller sees success as soon as any publish attempt
      // starts.
      this.setResult(-1)
      val state = this.state
      val images = state?.images
      val totalImages = if (images != null) images.size else 0
      // A category whose photoMode is zero or less skips uploading, and the method goes straight
      // to saving.
      if ((category == null || category.photoMode > 0) && state != null && images != null && totalImages > 0) {
         val dataMap = imageData

         // Only the first three entries are examined, and only the first local key with stored
         // data starts an upload.
         for (i in 0 until minOf(totalImages, 3)) {
            val image = images[i]
            // Accepts keys of the form "/x…". Keys starting with "//" or without a leading slash
            // are not uploaded here.
            if (image != null && image.length != 0 && image.length > 1 && image[0] == '/' && image[1] != '/') {
               val entry = dataMap[image]
               if (entry != null) {
                  this.isUploading = false
                  this.isPublishing = true
                  this.isSaving = false
                  this.onBeforeNetwork()
                  val progressView = this.views
                  if (progressView != null) {
                     setVisibilityIfChanged(View.GONE, progressView.row1)
                     setVisibilityIfChanged(View.VISIBLE, progressView.headerView)
                     progressView.titleText.setText(StringIds.UploadingImages)
                     setVisibilityIfChanged(View.VISIBLE, progressView.actionButton)
                  }

                  val uploadingPaths = this.uploadingPaths
                  // For an id already uploaded before, draftCount decides whether the stored bytes
                  // are sent or null, and sets the task's last flag.
                  if (uploadingPaths.contains(adId)) {
                     if (draftCount) {
                        PhotoUploadTask(
                           this,
                           removedImages,
                           adId,
                           image,
                           category,
                           saveOnly,
                           this.uploadCount,
                           true
                        ).sendAdImage(adId, entry.first!!, i, null as ByteArray?)
                     } else {
                        PhotoUploadTask(
                           this,
                           removedImages,
                           adId,
                           image,
                           category,
                           saveOnly,
                           this.uploadCount,
                           false
                        ).sendAdImage(adId, entry.first!!, i, entry.second)
                     }
                  } else {
                     // The first upload for this id records it and always sends the stored bytes.
                     uploadingPaths.add(adId)
                     PhotoUploadTask(
                        this,
                        removedImages,
                        adId,
                        image,
                        category,
                        saveOnly,
                        this.uploadCount,
                        false
                     ).sendAdImage(adId, entry.first!!, i, entry.second)
                  }

                  return
               }
            }
         }
      }

      // No upload was needed, either because the category skips photos or because no local image
      // with data was found.
      this.isUploading = false
      this.isPublishing = false
      val progressView = this.views
      // saveOnly sends the publish request and keeps the form locked until the response arrives.
      if (saveOnly) {
         this.isSaving = true
         this.onBeforeNetwork()
         if (progressView != null) {
            setVisibilityIfChanged(View.GONE, progressView.row1)
            setVisibilityIfChanged(View.VISIBLE, progressView.headerView)
            progressView.titleText.setText(StringIds.PublishingAdvertisement)
            setVisibilityIfChanged(View.GONE, progressView.actionButton)
         }

         // The response is handled by ResponseHandler, which gets this activity as its target.
         ResponseHandler(this).sendAdPublish(adId, false)
      } else {
         // The other branch finishes locally. It unlocks the form, shows row1 again and posts the
         // view holder's runnable to the main thread.
         this.onErrorHook()
         if (progressView != null) {
            setVisibilityIfChanged(View.VISIBLE, progressView.row1)
            setVisibilityIfChanged(View.INVISIBLE, progressView.headerView)
            MainThread.runOnMain(progressView)
         }

         this.isSaving = false
         // An empty removedImages string shows the saved toast. Otherwise the string is passed on
         // as a message to show.
         if (removedImages.length == 0) {
            this.scheduleUpdate()
            ToastHelper.showResource(this, StringIds.AdvertisementIsSaved, false)
         } else {
            this.onSaveFinished(removedImages)
         }
      }
   }

   /** The server answered the save with a message; it is shown instead of the saved toast. */
   fun onSaveFinished(message: String) {
      showMessage(message)
   }

   override fun onStartCheck() {
      super.onStartCheck()
      // Thumbnails are reloaded only when returning from a pause after the layout was set.
      if (this.paused && this.contentViewSet && !this.isFinishing) {
         this.loadThumbnails()
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      if (!this.isFinishing) {
         // The layout is skipped when the activity is already finishing, so views may stay null.
         this.setContentViewSafe(LayoutIds.ad_edit)
      }
   }

   override fun onDestroy() {
      super.onDestroy()
      // Drops references so late callbacks find null and do nothing.
      this.state = null
      this.dataHolder = null
      this.progressListener = null
      val views = this.views
      if (views != null) {
         var icon1: ImageView? = views.icon1
         // Only icons that currently hold a drawable are cleared before the holder is released.
         if (views.icon1.getDrawable() == null) {
            icon1 = null
         }

         if (icon1 != null) {
            icon1.setImageDrawable(null)
         }

         var icon2: ImageView? = views.icon2
         if (views.icon2.getDrawable() == null) {
            icon2 = null
         }

         if (icon2 != null) {
            icon2.setImageDrawable(null)
         }

         var icon3: ImageView? = views.icon3
         if (views.icon3.getDrawable() == null) {
            icon3 = null
         }

         if (icon3 != null) {
            icon3.setImageDrawable(null)
         }

         this.views = null
      }

      // Clearing both maps releases the stored bitmaps and bytes of every added photo.
      this.thumbnailViews = null
      this.imageData.clear()
      this.imageDrawables.clear()
   }

   override fun onPostCreate(savedInstanceState: Bundle?) {
      super.onPostCreate(savedInstanceState)
      val scope = this.lifecycle.coroutineScope
      // Dispatchers.Main posts the setup instead of running it inline, so views are still unset
      // when onPostCreate returns. The lifecycle scope cancels setup if the activity is destroyed
      // first.
      scope.launch(Dispatchers.Main) { AdEditSetup(this@AdEditActivity, savedInstanceState).setup() }
   }

   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      // runBlocking holds the calling thread until saveState finishes, so outState is complete
      // before the system keeps it.
      runBlocking { AdEditStateSaver(this@AdEditActivity, outState).saveState() }
   }

   override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
      super.onServiceConnected(name, binder)
      // A newly connected service can serve the loads, so pending thumbnails are retried once the
      // layout exists.
      if (this.contentViewSet) {
         this.loadThumbnails()
      }
   }

   override fun onStateChanged(state: Int) {
      super.onStateChanged(state)
      // For state 1 only, the spinner is hidden and its selection reset is scheduled.
      if (state == 1) {
         val progressView = this.views ?: return
         val spinner = progressView.spinner
         setVisibilityIfChanged(View.GONE, spinner)
         spinner.scheduleSelectionReset()
      }
   }

   override fun onBeforeNetwork() {
      // setBusy ignores its argument, so this forwards isProcessing || isBusy rather than false.
      this.setBusy(false)
      val views = this.views
      if (views != null) {
         // Every input and both buttons are disabled, so the form cannot change while a request
         // runs.
         views.row4.setEnabled(false)
         views.row4.setEnabled(false)
         views.row6.setEnabled(false)
         views.row8.setEnabled(false)
         views.pickerButton.setEnabled(false)
         views.spinner.setEnabled(false)
         views.hintText.setEnabled(false)
         views.inputOne.setEnabled(false)
         views.container.setEnabled(false)
         views.labelThree.setEnabled(false)
         views.inputTwo.setEnabled(false)
         views.labelFour.setEnabled(false)
         views.inputThree.setEnabled(false)
         views.saveButton.setEnabled(false)
         views.cancelButton.setEnabled(false)
      }

      val listener = this.progressListener
      if (listener != null) {
         listener.setDarkMode(true)
      }
   }

   override fun onErrorHook() {
      // Mirrors onBeforeNetwork by enabling the same views and turning dark mode off.
      this.setBusy(false)
      val views = this.views
      if (views != null) {
         views.row4.setEnabled(true)
         views.row4.setEnabled(true)
         views.row6.setEnabled(true)
         views.row8.setEnabled(true)
         views.pickerButton.setEnabled(true)
         views.spinner.setEnabled(true)
         views.hintText.setEnabled(true)
         views.inputOne.setEnabled(true)
         views.container.setEnabled(true)
         views.labelThree.setEnabled(true)
         views.inputTwo.setEnabled(true)
         views.labelFour.setEnabled(true)
         views.inputThree.setEnabled(true)
         views.saveButton.setEnabled(true)
         views.cancelButton.setEnabled(true)
      }

      val listener = this.progressListener
      if (listener != null) {
         listener.setDarkMode(false)
      }
   }

   override fun setBusy(busy: Boolean) {
      // The busy state passed up always comes from isProcessing or isBusy, whatever value the
      // caller gives.
      super.setBusy(this.isProcessing || this.isBusy)
   }

   companion object {
      @JvmField
      val sizePattern: Matcher = Pattern.compile("^([1-9][0-9]{0,2})( [0-9][0-9][0-9])*+\$", 0)
         .matcher("")
      @JvmField
      val sharedBuilder = StringBuilder()
      @JvmField
      val setDateId: Int? = StringIds.SetDate
      @JvmField
      val setDateAndTimeId: Int? = StringIds.SetDateAndTime
      /**
       * Shared by every instance and filled once by getPreviewSize.
       */
      @JvmField
      var thumbnailSize: Point? = null
      @JvmField
      var editDir: File? = null

      @JvmStatic
      suspend fun resolveAdEditDir(form: AdEditActivity): File? {
         val cachedDir = editDir
         if (cachedDir != null) return cachedDir

         val offlineDir = AppUtils.resolveOfflineDir(form)
         val resolved = if (offlineDir != null) File(offlineDir, "ad_edit").also { editDir = it } else null
         return resolved
      }
   }
}
