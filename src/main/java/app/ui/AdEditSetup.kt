/*
 * Builds the ad editing form for AdEditActivity and fills it either from the launching intent or
 * from a saved Bundle. setup() first checks that the activity is ready and that categories exist.
 * It then copies the bound form views into a ScrollToBottomTask holder, which it stores on the
 * activity so handlers can reach the same views. It fills the fields, sets section visibility from
 * the selected category's flags and modes, and attaches the button listeners. On a restore,
 * loadStoredBitmaps rebuilds thumbnails and raw image data from numbered files, using ids kept in
 * the Bundle. readFileBytes deletes every file it is asked to read.
 */
package app.ui

import activities.AdEditActivity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import app.App
import app.AppUtils
import app.maps.FileUtils
import app.update.IoUtils
import app.sound.DeviceConstants
import app.model.Category
import app.model.ChatContent
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui4.RelativeTimeFormatter
import app.ui4.ToastHelper
import java.io.File
import java.io.FileInputStream
import java.util.Calendar
import java.util.Collections

/**
 * Wraps the activity and its optional saved state; a null bundle sends setup down the intent path,
 * a non-null one down the restore path.
 */
internal class AdEditSetup(
    private val activity: AdEditActivity,
    private val bundle: Bundle?,
) {
    /**
     * If the activity is not ready or the category map is empty, setup shows an error toast,
     * finishes the activity and returns early. Everything after that can assume at least one
     * category.
     */
    suspend fun setup() {
        val activity = activity
        val bundle = bundle

        val categoryList = App.categorizedAds
        if (!activity.isReady || categoryList.size <= 0) {
            ToastHelper.showResource(activity, StringIds.ErrorTryAgain, false)
            activity.finish()
            return
        }
        val group = activity.findViewById<ViewGroup>(ResourceIds.Container)
        val localBuilderHolder = ScrollToBottomTask()
        val formViews = PostFormViews()
        // Binds the form views under the container, using the app-wide text size.
        formViews.bindViews(App.textSize, group)

        // Later code, and handlers that get the holder, read views through the holder's field
        // names rather than the form's names. This mapping must stay in step with those readers.
        localBuilderHolder.scrollView = formViews.scrollView
        localBuilderHolder.headerView = formViews.progressView
        localBuilderHolder.titleText = formViews.progressText
        localBuilderHolder.actionButton = formViews.cancelButton
        localBuilderHolder.row1 = formViews.contentView
        localBuilderHolder.row2 = formViews.imagesView
        localBuilderHolder.row3 = formViews.container1
        localBuilderHolder.icon1 = formViews.image1
        localBuilderHolder.row4 = formViews.button1
        localBuilderHolder.row5 = formViews.container2
        localBuilderHolder.icon2 = formViews.image2
        localBuilderHolder.row6 = formViews.button2
        localBuilderHolder.row7 = formViews.container3
        localBuilderHolder.icon3 = formViews.image3
        localBuilderHolder.row8 = formViews.button3
        localBuilderHolder.pickerButton = formViews.addButton
        localBuilderHolder.spinner = formViews.categorySpinner
        localBuilderHolder.hintText = formViews.whatLabel
        localBuilderHolder.inputOne = formViews.whatInput
        localBuilderHolder.container = formViews.timeGroup
        localBuilderHolder.labelOne = formViews.timeText
        localBuilderHolder.labelTwo = formViews.timeLocal
        localBuilderHolder.labelThree = formViews.priceLabel
        localBuilderHolder.inputTwo = formViews.priceInput
        localBuilderHolder.labelFour = formViews.commentLabel
        localBuilderHolder.inputThree = formViews.commentInput
        localBuilderHolder.saveButton = formViews.saveButton
        localBuilderHolder.cancelButton = formViews.publishButton
        val bottomShadow = formViews.bottomShadow
        activity.views = localBuilderHolder

        val scrollView = formViews.scrollView
        scrollView.setIndicator(bottomShadow)

        // Align the labels with the padding of their inputs
        val paddingLeft = formViews.whatInput.paddingLeft
        val paddingRight = formViews.whatInput.paddingRight

        formViews.cancelButton.setOnClickListener(ClickDispatcher(activity, 0))

        // The title label takes the horizontal padding of the title input, while its own top and
        // bottom padding are kept. The price and comment labels below do the same with their own
        // inputs.
        formViews.whatLabel.setPadding(paddingLeft, formViews.whatLabel.paddingTop, paddingRight, formViews.whatLabel.paddingBottom)
        formViews.priceLabel.setPadding(formViews.priceInput.paddingLeft, formViews.priceLabel.paddingTop, formViews.priceInput.paddingRight, formViews.priceLabel.paddingBottom)

        // When App.currency is set, the price label includes it through a format string; otherwise
        // the plain price label is used.
        val price1 = App.currency
        if (price1 == null) {
            formViews.priceLabel.setText(StringIds.PriceColon)
        } else {
            formViews.priceLabel.setText(activity.getString(StringIds.PriceColonCurrency, price1))
        }
        formViews.commentLabel.setPadding(formViews.commentInput.paddingLeft, formViews.commentLabel.paddingTop, formViews.commentInput.paddingRight, formViews.commentLabel.paddingBottom)

        // One listener instance handles both editor actions and key events on the title input. A
        // separate watcher updates the character counter views.
        val nextFieldListener = NextFieldListener(formViews.priceInput, formViews.commentInput)
        formViews.whatInput.setOnEditorActionListener(nextFieldListener)
        formViews.whatInput.setOnKeyListener(nextFieldListener)
        formViews.whatInput.addTextChangedListener(CharCounterWatcher(formViews.whatCounter, formViews.whatCounterLabel))

        formViews.timeGroup.setOnClickListener(DialogClickHandler2(1, activity, localBuilderHolder))

        val focusSelectRunnable = FocusSelectRunnable(0, formViews.commentInput)
        formViews.priceInput.setOnEditorActionListener(focusSelectRunnable)
        formViews.priceInput.setOnKeyListener(focusSelectRunnable)
        formViews.priceInput.addTextChangedListener(AmountTextWatcher(formViews.priceInput))

        // measure(0, 0) passes an UNSPECIFIED spec, so measuredHeight becomes the price input's
        // natural height. That height is then used as the spinner's minimum height.
        formViews.priceInput.measure(0, 0)
        formViews.categorySpinner.host = activity
        formViews.categorySpinner.setPrompt(activity.getString(StringIds.Category))
        formViews.categorySpinner.setMinimumHeight(formViews.priceInput.measuredHeight)

        // The defaults describe a new ad with no date. A timestamp of 0 means that no date is set,
        // and the visibility logic further down relies on this.
        val savedInstanceState = bundle
        var selectedCategory: Category? = null
        var selectedItemIfAny: ChatContent? = null
        var isNewAd = true
        var timestamp = 0L
        var hasTime = false

        if (savedInstanceState == null) {
            val localIntent = activity.intent
            if (localIntent != null) {
                // On API 34 and above the ParcelExtras helpers are used. Older versions call the
                // untyped getParcelableExtra and check the type, so an extra of the wrong type
                // becomes null.
                selectedCategory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ParcelExtras.getCategoryFromIntent(localIntent)
                } else {
                    val parcel = localIntent.getParcelableExtra<Parcelable>("category")
                    if (parcel is Category) parcel else null
                }

                if (selectedCategory != null) {
                    activity.dataHolder = selectedCategory
                }

                val intentItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ParcelExtras.getItemFromIntent(localIntent) as ChatContent?
                } else {
                    val parcel = localIntent.getParcelableExtra<Parcelable>("item")
                    if (parcel is ChatContent) parcel else null
                }
                val existingItemId = intentItem?.id
                // The form counts as editing only when the item has a non-empty id. An item
                // without an id leaves isNewAd true and the fields empty.
                if (intentItem != null && existingItemId != null && existingItemId.isNotEmpty()) {
                    // editing an existing ad
                    val content = intentItem.content
                    if (content != null) {
                        formViews.whatInput.setText(content.title)
                        formViews.whatInput.setSelection(formViews.whatInput.length())

                        val formattedDate = content.dateTime
                        val r1 = if (formattedDate != null) {
                            activity.parseDateTime(formattedDate)
                        } else {
                            null
                        }

                        // hasTime and timestamp are taken only when dateTime is non-empty and
                        // parseDateTime returned a result; otherwise the ad is treated as having
                        // no date.
                        if (formattedDate != null && formattedDate.isNotEmpty() && r1 != null) {
                            hasTime = r1.enabled
                            timestamp = r1.timestamp
                        }

                        val price = content.price

                        // A price of "0" is treated like no price, so the field stays empty.
                        if (price != null && price.isNotEmpty() && "0" != price) {
                            formViews.priceInput.setText(price)
                            formViews.priceInput.setSelection(formViews.priceInput.length())
                        }

                        formViews.commentInput.setText(content.comment)
                    }

                    activity.state = intentItem

                    val images = intentItem.images

                    if (images != null) {
                        // When bindThumbnails returns a different list object, the item keeps that
                        // list instead of the one it arrived with.
                        val result = activity.bindThumbnails(localBuilderHolder, existingItemId, images, false)
                        if (result !== images) {
                            intentItem.images = result
                        }
                    }

                    selectedItemIfAny = intentItem
                    isNewAd = false
                }
            }
        } else {
            // restoring the saved instance state
            selectedCategory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ParcelExtras.getCategoryFromBundle(savedInstanceState)
            } else {
                val parcel = savedInstanceState.getParcelable<Parcelable>("category")
                if (parcel is Category) parcel else null
            }

            if (selectedCategory != null) {
                activity.dataHolder = selectedCategory
            }

            // The "bitmaps" entry counts the image slots saved before; the stored files are read
            // only when it is positive.
            val oldImportCount = savedInstanceState.getInt("bitmaps", 0)

            if (oldImportCount > 0) {
                val adEditDir = File(activity.getFilesDir(), "ad_edit")
                // The second directory may be null, and loadStoredBitmaps then uses only the first
                // one.
                val backupDir = AdEditActivity.resolveAdEditDir(activity)
                this.loadStoredBitmaps(activity, savedInstanceState, adEditDir, backupDir, oldImportCount)
            }

            val uploads = savedInstanceState.getStringArray("tried_to_upload")
            if (uploads != null) {
                // Paths recorded as already tried are appended to the activity's uploadingPaths,
                // not substituted for them.
                Collections.addAll(activity.uploadingPaths, *uploads)
            }

            selectedItemIfAny = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ParcelExtras.getItemFromBundle(savedInstanceState) as ChatContent?
            } else {
                val parcel = savedInstanceState.getParcelable<Parcelable>("item")
                if (parcel is ChatContent) parcel else null
            }

            if (selectedItemIfAny != null) {
                activity.state = selectedItemIfAny

                val imageData = selectedItemIfAny.images

                if (imageData != null) {
                    val result = activity.bindThumbnails(localBuilderHolder, selectedItemIfAny.id, imageData, false)
                    if (result !== imageData) {
                        selectedItemIfAny.images = result
                    }
                }
            }

            // A missing "new" key reads as false, so the title becomes the edit title.
            isNewAd = savedInstanceState.getBoolean("new", false)

            formViews.whatInput.setText(savedInstanceState.getCharSequence("what", null))
            formViews.whatInput.setSelection(formViews.whatInput.length())

            timestamp = savedInstanceState.getLong("timestamp", 0L)

            // A timestamp of 0 means no date, so hasTime is false. Any other value is read in UTC,
            // and the seconds marker decides whether a time of day is present.
            hasTime = if (0L == timestamp) {
                false
            } else {
                val calendar2 = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE)
                calendar2.timeInMillis = timestamp
                // a second value of 1 marks a date without a time of day
                calendar2.get(Calendar.SECOND) != 1
            }

            formViews.priceInput.setText(savedInstanceState.getCharSequence("price", null))
            formViews.priceInput.setSelection(formViews.priceInput.length())

            formViews.commentInput.setText(savedInstanceState.getCharSequence("comment", null))
        }

        val localView = localBuilderHolder.inputTwo
        val editText = formViews.whatInput
        val localView2 = localBuilderHolder.labelThree

        // With no date, bit 1 of the category flags shows the time group and bit 2 picks its
        // prompt. For example, flags 3 give SetDateAndTime, flags 1 give SetDate, and flags 0 or
        // no category hide the group.
        if (0L == timestamp) {
            val v1 = if (selectedCategory == null) 0 else selectedCategory!!.flags

            val showTime = if (selectedCategory == null) {
                false
            } else {
                (0 != 1 and v1)
            }

            if (showTime) {
                setVisibilityIfChanged(View.VISIBLE, formViews.timeGroup)
                localView.setText(
                    if ((0 != 2 and v1)) {
                        StringIds.SetDateAndTime
                    } else {
                        StringIds.SetDate
                    }
                )
            } else {
                setVisibilityIfChanged(View.GONE, formViews.timeGroup)
            }

            setVisibilityIfChanged(View.GONE, localView2)
        } else {
            val stringBuilder = scratchBuilder
            stringBuilder.setLength(0)

            // The full date-time format is used only when a time of day exists and the category is
            // unknown or has flag bit 2. Otherwise the long date format is used, and labelThree is
            // hidden.
            if (hasTime && ((selectedCategory == null) || (0 != 2 and selectedCategory!!.flags))) {
                RelativeTimeFormatter.appendFullDateTimeRu(timestamp)
                setVisibilityIfChanged(View.VISIBLE, localView2)
            } else {
                RelativeTimeFormatter.appendDateLong(timestamp)
                setVisibilityIfChanged(View.GONE, localView2)
            }

            // restore date and time
            localView.setText(stringBuilder.toString())
            // The raw timestamp is stored as the view's tag next to its text.
            localView.setTag(timestamp)

            // With a date present, the time group is hidden only when a known category lacks flag
            // bit 1. With no category it stays visible.
            setVisibilityIfChanged(
                if (selectedCategory != null && 0 == 1 and selectedCategory!!.flags) {
                    View.GONE
                } else {
                    View.VISIBLE
                },
                formViews.timeGroup
            )
        }

        // activity.isPaused is set to the same value as isNewAd.
        activity.setActivityTitle(if (isNewAd) StringIds.NewAdvertisement else StringIds.EditAdvertisement)

        activity.isPaused = isNewAd

        // The keys of categoryList are copied into an array in index order, so spinner positions
        // follow the map's index order.
        val count = categoryList.size
        val categoryArray = arrayOfNulls<Category>(count)
        var index = 0
        while (index < count) {
            categoryArray[index] = categoryList.keyAt(index)

            index++
        }

        val categoryAdapter = TextArrayAdapter(activity, 1, categoryArray)
        activity.progressListener = categoryAdapter

        formViews.categorySpinner.adapter = categoryAdapter

        val index3: Int

        if (selectedCategory == null) {
            index3 = -1
        } else {
            // indexOf compares with equals and returns -1 when the category is not in the array.
            index3 = categoryArray.indexOf(selectedCategory)
        }

        if (index3 >= 0) {
            selectedCategory = categoryArray[index3]

            formViews.categorySpinner.setSelection(index3 - 1)

        } else if (count > 1) {
            selectedCategory = categoryArray[1]
        }

        formViews.categorySpinner.setOnItemSelectedListener(AdEditItemSelectListener(activity))

        run {
            val top = localBuilderHolder.row2

            // Without a category the images section is shown and the time group hidden. With a
            // category, the branch below decides each section.
            if (selectedCategory == null) {
                top.visibility = View.VISIBLE

                setVisibilityIfChanged(View.GONE, formViews.timeGroup)
            } else {
                // The images section is made visible when the category allows photos or the item
                // already has images. Otherwise it keeps the visibility it already had.
                if (0 < selectedCategory!!.photoMode || !selectedItemIfAny?.images.isNullOrEmpty()) {
                    // can add images or already has some
                    top.visibility = View.VISIBLE
                }

                // A priceMode of zero or below hides both the price label and the price input.
                if (selectedCategory!!.priceMode <= 0) {
                    setVisibilityIfChanged(View.GONE, formViews.priceLabel)

                    setVisibilityIfChanged(View.GONE, formViews.priceInput)
                }

                val chooseButtonTitle = selectedCategory!!.whatLabel

                if (chooseButtonTitle != null && chooseButtonTitle.isNotEmpty()) {
                    val localStringBuilder = scratchBuilder
                    localStringBuilder.setLength(0)

                    // The label text is the category's own label followed by a colon, built in the
                    // shared scratch builder.
                    formViews.whatLabel.setText(localStringBuilder.append(chooseButtonTitle).append(':').toString())
                }

                val contentHint = selectedCategory!!.whatExample

                if (contentHint != null && contentHint.isNotEmpty()) {
                    editText.hint = activity.getString(StringIds.ForExampleFormat, contentHint)
                }

                val visibility: Int

                if (0 != 1 and selectedCategory!!.flags) { // use time
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }

                // This overrides the time group visibility chosen in the date branch above. Once a
                // category is known, only flag bit 1 decides it.
                setVisibilityIfChanged(visibility, formViews.timeGroup)

                val commentHint = selectedCategory!!.commentHint

                if (commentHint != null && commentHint.isNotEmpty()) {
                    formViews.commentInput.hint = commentHint
                }
            }

        }

        // Each image slot 0 to 2 gets its own delete listener, matching the three image
        // containers.
        localBuilderHolder.row4.setOnClickListener(ImageDeleteClickListener(activity, 0))
        localBuilderHolder.row6.setOnClickListener(ImageDeleteClickListener(activity, 1))
        localBuilderHolder.row8.setOnClickListener(ImageDeleteClickListener(activity, 2))

        localBuilderHolder.pickerButton.setOnClickListener(PostProcessingClickListener(activity, null, 0.0f, 0.0f, false, false, 0))

        localBuilderHolder.saveButton.setOnClickListener(ViewListener(
            activity, 0
        ))

        // At access level 1 or below, the button held as cancelButton is disabled and gets no
        // submit listener.
        if (App.accessLevel <= 1) {
            localBuilderHolder.cancelButton.isEnabled = false
        } else {
            localBuilderHolder.cancelButton.setOnClickListener(SubmitClickListener(
                activity, 0
            ))
        }
    }

    /**
     * Makes two passes over slots 0 to storedBitmapCount-1. The first turns "<i>.thumbnail" files,
     * keyed by "bitmap_id<i>", into drawables. The second stores raw "<i>" files, keyed by
     * "bitmap_data_id<i>", together with their "bitmap_checksum<i>". For example, slot 2 reads
     * "2.thumbnail" under key "bitmap_id2". adEditDir is tried first; dir is read only when that
     * fails, and its copy is deleted otherwise.
     */
    private fun loadStoredBitmaps(
        activity: AdEditActivity,
        bundle: Bundle,
        adEditDir: File,
        dir: File?,
        storedBitmapCount: Int,
    ) {
        val drawableMap = activity.imageDrawables
        val resources = activity.resources
        val keyBuilder = scratchBuilder
        keyBuilder.setLength(0)
        keyBuilder.append("bitmap_id")
        // Both builders are reused for every slot. Each is cut back to its prefix length after
        // use, so keys such as "bitmap_id0" and "bitmap_id1" do not pile up.
        val keyLen = keyBuilder.length
        val nameBuilder = AdEditActivity.sharedBuilder
        nameBuilder.setLength(0)
        for (index in 0 until storedBitmapCount) {
            nameBuilder.setLength(0)
            nameBuilder.append(index)
            nameBuilder.append(".thumbnail")
            val fileName = nameBuilder.toString()
            val cacheFile = File(adEditDir, fileName)
            val resFile = if (dir != null) File(dir, fileName) else null
            keyBuilder.append(index)
            val imageId = bundle.getString(keyBuilder.toString(), null as String?)

            keyBuilder.setLength(keyLen)
            // A slot with no saved id has both of its files deleted and is skipped.
            if (imageId == null) {
                FileUtils.delete(cacheFile)
                if (resFile != null) {
                    FileUtils.delete(resFile)
                }
                continue
            }
            // readFileBytes deletes every file it reads. Together with the explicit delete,
            // neither copy of a slot's file is left after this pass.
            var imageBytes = this.readFileBytes(cacheFile)
            if (resFile != null) {
                if (imageBytes == null) {
                    imageBytes = this.readFileBytes(resFile)
                } else {
                    FileUtils.delete(resFile)
                }
            }
            if (imageBytes != null && imageBytes.size > 0) {
                // Any failure while decoding is recorded and the slot is skipped, so one bad image
                // does not stop the others from loading.
                try {
                    val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    drawableMap.put(imageId, BitmapDrawable(resources, bitmap))
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                }
            }
        }

        val dataMap = activity.imageData
        keyBuilder.setLength(0)
        keyBuilder.append("bitmap_data_id")
        val dataKeyLen = keyBuilder.length
        nameBuilder.setLength(0)
        nameBuilder.append("bitmap_checksum")
        val checksumKeyLen = nameBuilder.length
        for (index in 0 until storedBitmapCount) {
            val fileName = index.toString()
            val cacheFile = File(adEditDir, fileName)
            val resFile = if (dir != null) File(dir, fileName) else null
            keyBuilder.append(index)
            val dataId = bundle.getString(keyBuilder.toString(), null as String?)

            keyBuilder.setLength(dataKeyLen)
            if (dataId == null) {
                FileUtils.delete(cacheFile)
                if (resFile != null) {
                    FileUtils.delete(resFile)
                }
                continue
            }
            var dataBytes = this.readFileBytes(cacheFile)
            if (resFile != null) {
                if (dataBytes == null) {
                    dataBytes = this.readFileBytes(resFile)
                } else {
                    FileUtils.delete(resFile)
                }
            }
            // Raw data is kept only when a non-empty checksum was saved for the same slot. The
            // checksum builder is appended to and cut back only inside this branch, so its prefix
            // stays intact.
            if (dataBytes != null) {
                nameBuilder.append(index)
                val checksum = bundle.getString(nameBuilder.toString(), null as String?)
                if (checksum != null && checksum.isNotEmpty()) {
                    dataMap.put(dataId, Pair(checksum, dataBytes))
                }
                nameBuilder.setLength(checksumKeyLen)
            }
        }
    }

    // Reads the whole file and deletes it afterwards; null if it is missing, empty or could not be fully read.
    private fun readFileBytes(file: File): ByteArray? {
        var inputStream: FileInputStream? = null
        try {
            // A missing path or a directory returns null. The finally block still runs its delete
            // call on that path.
            if (!file.exists() || !file.isFile) {
                return null
            }
            val fileLen = file.length()
            // Empty files are rejected, and so are lengths at or above Int.MAX_VALUE, so toInt and
            // the array size always fit.
            if (fileLen <= 0 || fileLen >= 2147483647L) {
                return null
            }
            val size = fileLen.toInt()

            val bytes = ByteArray(size)
            var read = 0
            inputStream = FileInputStream(file)
            // Reads repeat until the buffer is full or the stream ends. A read that returns 0 just
            // loops again.
            while (true) {
                val remaining = size - read
                if (remaining <= 0) break
                val count = inputStream.read(bytes, read, remaining)
                if (count < 0) break
                if (count > 0) read += count
            }
            // If the file ended before the length reported earlier, the partial data is discarded
            // and null is returned.
            if (read < size) {
                return null
            }
            return bytes
        } catch (e: Throwable) {
            AppUtils.recordException(e)
            return null
        } finally {
            // The finally block runs on every return path, including the early null returns. The
            // stream is closed and the file deleted even when nothing was read.
            IoUtils.closeQuietly(inputStream)
            FileUtils.delete(file)
        }
    }
}
