/*
 * Edits the car part of a registration profile through five tabs: brand (0), model (1), color (2),
 * year (3) and plate number (4). Each tab's tag string holds the chosen value. bindContent copies
 * a server DriverProfile into the tabs. refreshContent compares the tabs with lastTiming and
 * queues a "register_set" request that carries only the fields that differ. returnResult packs the
 * tabs into a result Bundle, starts RegisterActivity and removes this task. The static counters
 * savedEighth to savedEleventh are bumped by onProgress and compared with the Tags counters eighth
 * to eleventh, so local edits are sent and the server profile does not overwrite them.
 */
package activities

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import app.App
import common.PickerViews
import app.ui4.TextFormat
import java.util.Locale
import app.model.DriverProfile
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.search.PlateKind
import app.search.PlateKindList
import app.ui.Tags
import app.ui.BaseTagActivity
import app.ui.ActivityHelper
import app.ui.InputHelper
import app.ui.ParcelExtras
import app.ui.ProgressListener
import app.ui.ResponseCallback
import app.ui.scheduleSelectionReset
import app.ui.scratchBuilder
// A tab tag that starts with '\u2714' holds a free-text comment instead of a picked value.
class RegisterInputCarActivity : BaseTagActivity(),
    ProgressListener {

    /**
     * Owns the tab views, the picker adapters and the tab helpers. onDestroy nulls these, and
     * after that refreshContent and bindContent return at once because views is null.
     */
    val tabManager = ActivityHelper(this)

    /**
     * Comes from the intent's "result" extra or from saved state in onPostCreate, and is written
     * back in onSaveInstanceState. When it is null, returnResult starts from an empty Bundle.
     */
    var resultBundle: Bundle? = null

    override fun onLoginRequired() {
        // With finish = false, returnResult adds no tab values, tags or profile; it only adds the
        // blacklisted flag, restarts RegisterActivity and removes this task.
        returnResult(finish = false, requestFocus = false)
    }

    // Builds the "register_set" form from the tabs that differ from the last known profile.
    override fun refreshContent() {
        // Before tabManager.setup has built the views, or after onDestroy, nothing is compared or
        // sent.
        val v = tabManager.views ?: return
        val tabs = v.tabs
        val lastTiming = lastTiming
        val sb = scratchBuilder
        // scratchBuilder is shared with bindContent, so it is cleared here and read only once,
        // through toString, when the request is enqueued.
        sb.setLength(0)
        var changed = false
        val curTags = tags
        // The brand and model group is checked only when there are no Tags yet or when the local
        // counter is ahead of the server's. Example: savedEighth 3 against eighth 2 means an edit
        // has not been confirmed yet; savedEighth 2 against eighth 2 skips the group.
        if (curTags == null || BaseTagActivity.savedEighth > curTags.eighth) {
            val tab = tabs.getTabAt(0)!!
            val str = tab.tag as? String
            val len = str?.length ?: 0
            val isEdit = str != null && len > 0 && str[0] != '\u2714'
            if (str != null && str.isNotEmpty() && (isEdit || len > 1)) {
                val brandName: String?
                val modelName: String?
                val comment: String?
                if (lastTiming == null) {
                    // With no known profile, every stored value counts as null, so any non-empty
                    // tab value is sent.
                    brandName = null
                    modelName = null
                    comment = null
                } else {
                    brandName = lastTiming.carBrand
                    modelName = lastTiming.carModel
                    comment = lastTiming.comment
                }
                // A picked brand lets the model tab decide whether a model name or a comment goes
                // with it.
                if (isEdit) {
                    val modelTab = tabs.getTabAt(1)!!
                    val modelTag = modelTab.tag as? String
                    val modelLen = modelTag?.length ?: 0
                    val isEditModel = modelTag != null && modelLen > 0 && modelTag[0] != '\u2714'
                    var modelChanged = false
                    if (modelTag != null && modelTag.isNotEmpty() && (isEditModel || modelLen > 1)) {
                        if (isEditModel) {
                            // When the model equals the known one and no comment is stored,
                            // nothing is added for the model.
                            if (modelTag == modelName && comment.isNullOrEmpty()) {
                                changed = false
                            } else {
                                // The comment is sent empty together with the new model, so a
                                // model and a comment are never both set by this request.
                                sb.append("comment=&car_model=")
                                sb.append(Uri.encode(modelTag))
                                modelChanged = true
                                changed = true
                            }
                        } else if (comment != null && modelLen - comment.length == 1 && modelTag.endsWith(comment) && modelName.isNullOrEmpty()
                        ) {
                            changed = false
                        } else {
                            sb.append("comment=")
                            // substring(1) strips the marker before encoding, and car_model is
                            // sent empty.
                            sb.append(Uri.encode(modelTag.substring(1)))
                            sb.append("&car_model=")
                            modelChanged = true
                            changed = true
                        }
                    } else if (lastTiming == null || modelName.isNullOrEmpty() && comment.isNullOrEmpty()) {
                        // The model tab is empty and the profile has neither a model nor a
                        // comment, so there is nothing to clear.
                        changed = false
                    } else {
                        // The model tab is empty but the profile still has a model or a comment,
                        // so both are cleared.
                        sb.append("comment=&car_model=")
                        changed = true
                    }
                    // The brand is appended when it differs from the stored one, and also whenever
                    // a model or comment was written for it in this pass.
                    if (modelChanged || str != brandName) {
                        // Only a parameter that follows an earlier one gets a leading '&'; every
                        // later field uses the same rule so the query never starts with '&'.
                        if (changed) {
                            sb.append('&')
                        } else {
                            changed = true
                        }
                        sb.append("car_brand=")
                        sb.append(Uri.encode(str))
                    }
                } else if (comment != null && comment.length == len - 1 && str.endsWith(comment) && brandName.isNullOrEmpty() && modelName.isNullOrEmpty()
                ) {
                    // The brand tab holds only the stored comment, and no brand or model is
                    // stored, so nothing changed.
                    changed = false
                } else {
                    sb.append("comment=")
                    sb.append(Uri.encode(str.substring(1)))
                    // A comment in the brand tab replaces both the brand and the model, so both
                    // are sent empty.
                    sb.append("&car_model=&car_brand=")
                    changed = true
                }
            } else if (lastTiming != null) {
                // An empty brand tab clears the stored values only if at least one of brand, model
                // or comment is non-empty.
                if (!lastTiming.carBrand.isNullOrEmpty() || !lastTiming.carModel.isNullOrEmpty() || !lastTiming.comment.isNullOrEmpty()) {
                    sb.append("comment=&car_model=&car_brand=")
                    changed = true
                }
            }
        }
        // The color group uses savedNinth against ninth, with the same rule as the brand group.
        if (curTags == null || BaseTagActivity.savedNinth > curTags.ninth) {
            val tag = tabs.getTabAt(2)!!
            val savedColor = tag.tag as? String
            val ci = lastTiming
            val color = ci?.carColor
            if (savedColor == null || savedColor.isEmpty()) {
                if (color != null && !color.isEmpty()) {
                    if (changed) {
                        sb.append('&')
                    } else {
                        changed = true
                    }
                    // An empty tab clears a stored color by sending car_color with no value.
                    sb.append("car_color=")
                }
            } else if (!savedColor.equals(color, ignoreCase = true)) {
                if (changed) {
                    sb.append('&')
                } else {
                    changed = true
                }
                sb.append("car_color=")
                sb.append(Uri.encode(savedColor.lowercase(Locale.ROOT)))
            }
        }
        if (curTags == null || BaseTagActivity.savedTenth > curTags.tenth) {
            val tag = tabs.getTabAt(3)!!
            val savedYear = tag.tag as? String
            val ci = lastTiming
            val year = ci?.carYear
            // Years are compared exactly. An empty tab clears a stored year, and an empty or
            // missing stored year with an empty tab sends nothing.
            if (savedYear == null || savedYear.isEmpty()) {
                if (year != null && !year.isEmpty()) {
                    if (changed) {
                        sb.append('&')
                    } else {
                        changed = true
                    }
                    sb.append("car_year=")
                }
            } else if (savedYear != year) {
                if (changed) {
                    sb.append('&')
                } else {
                    changed = true
                }
                sb.append("car_year=")
                sb.append(Uri.encode(savedYear))
            }
        }
        if (curTags == null || BaseTagActivity.savedEleventh > curTags.eleventh) {
            val tab = tabs.getTabAt(4)!!
            val savedNumber = tab.tag as? String
            val ci = lastTiming
            val plateNumber = ci?.carNumber
            // An empty number tab clears a stored number. A non-empty one is sent only in the
            // "xy_rest" form, checked next.
            if (savedNumber == null || savedNumber.isEmpty()) {
                if (plateNumber != null && !plateNumber.isEmpty()) {
                    if (changed) {
                        sb.append('&')
                    } else {
                        changed = true
                    }
                    sb.append("car_number=")
                }
            } else {
                val fullLen = savedNumber.length
                // A changed number is sent only when it is longer than 3 characters and has '_' at
                // index 2. A value without that separator is never sent from here. Example:
                // "xy_A1RUS" has length 8; "RUS" matches, 3 characters are cut, and "xy_A1" is
                // sent.
                if (!savedNumber.equals(plateNumber, ignoreCase = true) && fullLen > 3 && savedNumber[2] == '_') {
                    var trimmedNumber = savedNumber
                    // Drop a trailing country or region word from the number
                    if (savedNumber.endsWith("RU") || savedNumber.endsWith("\u0420\u0423") || savedNumber.endsWith("\u0420\u0424")
                    ) {
                        // When endsWith matches one of the listed words, that many
                        // characters (2, 3, 6 or 7) are cut from the end. The "AB_" prefix stays
                        // in the value sent here.
                        trimmedNumber = savedNumber.substring(0, fullLen - 2)
                    } else if (savedNumber.endsWith("RUS") || savedNumber.endsWith("\u0420\u0423\u0421")
                    ) {
                        trimmedNumber = savedNumber.substring(0, fullLen - 3)
                    } else if (savedNumber.endsWith("\u0420\u0415\u0413\u0418\u041e\u041d") || savedNumber.endsWith("\u0420\u041e\u0421\u0421\u0418\u042f") || savedNumber.endsWith("RUSSIA")
                    ) {
                        trimmedNumber = savedNumber.substring(0, fullLen - 6)
                    } else if (savedNumber.endsWith("\u041e\u0411\u041b\u0410\u0421\u0422\u042c")) {
                        trimmedNumber = savedNumber.substring(0, fullLen - 7)
                    }
                    if (changed) {
                        sb.append('&')
                    } else {
                        changed = true
                    }
                    sb.append("car_number=")
                    sb.append(Uri.encode(trimmedNumber))
                }
            }
        }
        if (changed) {
            // tempTags goes to the callback with the request. The pre-incremented destroyCount
            // gives each enqueued request a new value.
            val tempTags = Tags(curTags, false, true, false, false)
            val formData = sb.toString()
            // State 1 becomes 2 when a save is queued. If a later pass finds nothing to send while
            // the state is 2, the state becomes 4 and sendLoginRequest runs instead.
            if (requestState == 1) {
                requestState = 2
            }
            // Set before the request is enqueued.
            requestInFlight = true
            ResponseCallback(this, ++destroyCount, tempTags).enqueue(
                1,
                "register_set",
                formData
            )
        } else if (requestState == 2) {
            requestState = 4
            sendLoginRequest()
        }
    }

    // Copies the server profile into the tabs; bit 1 selects the brand tab, bit 2 reloads the current one.
    override fun bindContent(ci: DriverProfile, curTags: Tags) {
        // No tabs means there is nothing to fill. The profile values are not stored anywhere here.
        val v = tabManager.views ?: return
        val tabs = v.tabs
        // Changes to the tab the user is on set bit 2, so that tab's content is rebuilt at the
        // end.
        val activeIndex = tabs.selectedTabPosition
        var scrollFlags = 0
        val brandTab = tabs.getTabAt(0)!!
        // The server value is applied only when its counter has caught up with the local one. An
        // edit still waiting to be sent (savedEighth greater) keeps the tab as the user left it.
        if (curTags.eighth >= BaseTagActivity.savedEighth) {
            val brandComment = ci.comment
            val commentLen = brandComment?.length ?: 0
            val brandName = ci.carBrand
            if (brandName != null && brandName.isNotEmpty()) {
                val savedBrandTag = brandTab.tag
                val modelTab = tabs.getTabAt(1)!!
                val brandModelName = ci.carModel
                val brandChanged: Boolean
                // A brand equal to the current tag leaves the brand tab alone. Only the model part
                // below may still change.
                if (brandName == savedBrandTag) {
                    brandChanged = false
                } else {
                    // When the brand tab had no tag, the tab view at index 1 of the strip (model)
                    // is enabled.
                    if (savedBrandTag == null) {
                        (tabs.getChildAt(0) as ViewGroup).getChildAt(1).isEnabled = true
                    }
                    scrollFlags = if (activeIndex == 0) 2 else 0
                    InputHelper.setTabText(brandTab, brandName)
                    brandChanged = true
                }
                val modelTag = modelTab.tag as? String
                // A non-empty server model always fills the model tab; any server comment is
                // ignored in that case.
                if (brandModelName != null && !brandModelName.isEmpty()) {
                    if (brandModelName != modelTag) {
                        if (modelTag == null) {
                            (tabs.getChildAt(0) as ViewGroup).getChildAt(2).isEnabled = true
                        }
                        if (activeIndex == 1) {
                            scrollFlags = scrollFlags or 2
                        }
                        InputHelper.setTabText(modelTab, brandModelName)
                    }
                } else if (brandComment != null && commentLen > 0) {
                    if (modelTag == null || modelTag.isEmpty() || modelTag[0] != '\u2714' || modelTag.length - commentLen != 1 || !modelTag.endsWith(brandComment)
                    ) {
                        if (modelTag == null) {
                            (tabs.getChildAt(0) as ViewGroup).getChildAt(2).isEnabled = true
                        }
                        if (activeIndex == 1) {
                            scrollFlags = scrollFlags or 2
                        }
                        val sb = scratchBuilder
                        val first = brandComment[0]
                        val upper = Character.toUpperCase(first)
                        val label: String
                        if (first == upper) {
                            label = brandComment
                        } else {
                            sb.setLength(0)
                            sb.append(upper)
                            if (commentLen > 1) {
                                sb.append(brandComment, 1, commentLen)
                            }
                            label = sb.toString()
                        }
                        sb.setLength(0)
                        InputHelper.setTabTextAndTag(modelTab, label, sb.append('\u2714').append(brandComment).toString())
                    }
                } else if (brandChanged && modelTag != null) {
                    // The brand changed and the server has neither a model nor a comment, so a
                    // leftover model tab is reset.
                    if (activeIndex == 1) {
                        scrollFlags = scrollFlags or 2
                    }
                    tabManager.resetTab(tabs, 1)
                }
            } else if (brandComment != null && commentLen > 0) {
                // With no brand on the server, a server comment is shown in the brand tab with the
                // same marker and capitalization as above.
                val savedBrandTag = brandTab.tag as? String
                if (savedBrandTag == null || savedBrandTag.length - commentLen != 1 || !savedBrandTag.endsWith(brandComment)
                ) {
                    val sb = scratchBuilder
                    val first = brandComment[0]
                    val upper = Character.toUpperCase(first)
                    val label: String
                    if (first == upper) {
                        label = brandComment
                    } else {
                        sb.setLength(0)
                        sb.append(upper)
                        if (commentLen > 1) {
                            sb.append(brandComment, 1, commentLen)
                        }
                        label = sb.toString()
                    }
                    sb.setLength(0)
                    InputHelper.setTabTextAndTag(brandTab, label, sb.append('\u2714').append(brandComment).toString())
                    // The model tab is reset because a comment in the brand tab stands for both
                    // brand and model.
                    tabManager.resetTab(tabs, 1)
                    // If the brand tab is open, it is reloaded. If the model tab is open, bit 1
                    // moves the user to the brand tab, since the model tab was just reset.
                    scrollFlags = when (activeIndex) {
                        0 -> 2
                        1 -> 1
                        else -> 0
                    }
                }
            }
        }
        // The color group is applied when ninth has reached savedNinth.
        if (curTags.ninth >= BaseTagActivity.savedNinth) {
            var carColor = ci.carColor
            if (carColor != null) {
                val colorTab = tabs.getTabAt(2)!!
                val colorLen = carColor.length
                if (colorLen > 0) {
                    val savedColorTag = colorTab.tag as? String
                    // Case-insensitive, matching how refreshContent compares colors. The tab view
                    // at index 3 is enabled the first time a color arrives.
                    if (savedColorTag == null || !carColor.equals(savedColorTag, ignoreCase = true)
                    ) {
                        if (savedColorTag == null) {
                            (tabs.getChildAt(0) as ViewGroup).getChildAt(3).isEnabled = true
                        }
                        scrollFlags = if (activeIndex == 2) 2 else 0
                    } else {
                        scrollFlags = 0
                    }
                    // The first letter is capitalized for display only. Example: "red" is shown as
                    // "Red".
                    val first = carColor[0]
                    val upper = Character.toUpperCase(first)
                    if (first != upper) {
                        val sb = scratchBuilder
                        sb.setLength(0)
                        sb.append(upper)
                        if (colorLen > 1) {
                            sb.append(carColor, 1, colorLen)
                        }
                        carColor = sb.toString()
                    }
                    InputHelper.setTabText(colorTab, carColor)
                } else if (colorTab.tag != null) {
                    scrollFlags = if (activeIndex == 2) 2 else 0
                    tabManager.resetTab(tabs, 2)
                } else {
                    scrollFlags = 0
                }
            } else {
                scrollFlags = 0
            }
        }
        // The year group is applied when tenth has reached savedTenth. An empty year resets the
        // tab, and a new year enables the tab view at index 4 the first time.
        if (curTags.tenth >= BaseTagActivity.savedTenth) {
            val carYear = ci.carYear
            if (carYear != null) {
                val yearTab = tabs.getTabAt(3)!!
                val savedYearTag = yearTab.tag
                if (carYear.isEmpty()) {
                    if (savedYearTag != null) {
                        scrollFlags = if (activeIndex == 3) 2 else 0
                        tabManager.resetTab(tabs, 3)
                    } else {
                        scrollFlags = 0
                    }
                } else if (carYear != savedYearTag) {
                    if (savedYearTag == null) {
                        (tabs.getChildAt(0) as ViewGroup).getChildAt(4).isEnabled = true
                    }
                    scrollFlags = if (activeIndex == 3) 2 else 0
                    InputHelper.setTabText(yearTab, carYear)
                } else {
                    scrollFlags = 0
                }
            } else {
                scrollFlags = 0
            }
        }
        // The number group is applied when eleventh has reached savedEleventh.
        if (curTags.eleventh >= BaseTagActivity.savedEleventh) {
            val plateNumber = ci.carNumber
            if (plateNumber != null) {
                val numberTab = tabs.getTabAt(4)!!
                val plateLen = plateNumber.length
                // A value of exactly three characters with '_' at index 2 is only a prefix with no
                // number, so it is handled like an empty value.
                if (plateLen > 0 && (plateLen != 3 || plateNumber[2] != '_')) {
                    val savedNumberTag = numberTab.tag as? String
                    // Case-insensitive, so a number that differs only in letter case from the tag
                    // leaves the tab and spinner untouched.
                    if (savedNumberTag == null || !plateNumber.equals(savedNumberTag, ignoreCase = true)
                    ) {
                        scrollFlags = if (activeIndex == 4) 2 else 0
                        val c = tabManager.spinnerAdapter
                        val displayedNumber: String
                        var brand: PlateKind
                        var brandIdx: Int
                        // "xy_rest" is split into the two-character prefix and the part shown to
                        // the user. Example: "xy_A123" gives prefix "xy" and display "A123".
                        if (plateLen > 3 && plateNumber[2] == '_') {
                            val region = plateNumber.substring(0, 2)
                            displayedNumber = plateNumber.substring(3)
                            // Find the number type whose prefixes contain the region; the last one is the fallback
                            if (c == null) {
                                val brands = PlateKindList.all()
                                brandIdx = brands.size - 1
                                brand = brands[brandIdx]
                                var i = 1
                                while (i < brandIdx) {
                                    val candidate = brands[i]
                                    val patterns = candidate.codes
                                    if (patterns != null && patterns.indexOf(region) >= 0
                                    ) {
                                        brand = candidate
                                        brandIdx = i
                                        break
                                    }
                                    i++
                                }
                            } else {
                                // With an adapter, the search uses adapter positions from 0, and
                                // the last item is the fallback. The index found is the spinner
                                // position to select.
                                brandIdx = c.count - 1
                                brand = c.getItem(brandIdx)!!
                                var i = 0
                                while (i < brandIdx) {
                                    val city = c.getItem(i)
                                    val patterns = city?.codes
                                    if (city != null && patterns != null && patterns.indexOf(region) >= 0
                                    ) {
                                        brand = city
                                        brandIdx = i
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            // A number with no prefix always uses the first kind. Its spinner
                            // position comes from the adapter when there is one, otherwise it is
                            // 0.
                            val brands = PlateKindList.all()
                            brand = brands[0]
                            brandIdx = if (c != null) c.getDisplayPosition(brand) else 0
                            displayedNumber = plateNumber
                        }
                        // The tab shows the number without its prefix, while the tag keeps the
                        // full value that refreshContent and returnResult parse.
                        InputHelper.setTabTextAndTag(numberTab, displayedNumber, plateNumber)
                        var selectionChanged = false
                        val typePicker = v.type
                        // The spinner moves only when its position differs. skipNextSelection is
                        // set first, and selectionChanged records the move.
                        if (typePicker.selectedItemPosition != brandIdx) {
                            ActivityHelper.skipNextSelection = true
                            typePicker.setSelection(brandIdx)
                            selectionChanged = true
                        }
                        val numberField = v.number
                        if (InputHelper.fillInputField(
                                brand,
                                numberField,
                                v.numberText,
                                v.numberContainer,
                                displayedNumber,
                                v.save,
                                v.keys,
                                v.keysGone,
                                v.keysLand,
                                v.backspacePort
                            ) && selectionChanged
                        ) {
                            // The keyboard is shown only when fillInputField returns true and the
                            // type spinner was moved in this call.
                            showSoftInput(numberField)
                        }
                    } else {
                        scrollFlags = 0
                    }
                } else if (numberTab.tag != null) {
                    scrollFlags = if (activeIndex == 4) 2 else 0
                    tabManager.resetTab(tabs, 4)
                } else {
                    scrollFlags = 0
                }
            } else {
                scrollFlags = 0
            }
        }
        // Bit 1 is checked first, so selecting the brand tab wins over reloading the current tab.
        if ((scrollFlags and 1) != 0) {
            brandTab.select()
        } else if ((scrollFlags and 2) != 0) {
            val activeTab = tabs.getTabAt(activeIndex)!!
            activeTab.select()
            // Old picker views are cleared before showTabContent rebuilds the active tab.
            PickerViews.clear(v)
            tabManager.showTabContent(v, activeIndex, true)
        }
    }

    fun returnResult(finish: Boolean, requestFocus: Boolean) {
        // Clears the 2 bit that onCreate set. Example: an orderCount of 6 becomes 4.
        App.orderCount = App.orderCount and 2.inv()
        val intent = Intent(this, RegisterActivity::class.java)
        if (finish) {
            // These use the same "tags" and "item" keys that onPostCreate reads from an incoming
            // intent.
            intent.putExtra("tags", tags)
            intent.putExtra("item", lastTiming)
            var resultB = resultBundle
            if (resultB == null) {
                resultB = Bundle()
            }
            val v = tabManager.views
            // Without views, resultB is passed on unchanged, or empty if it was null.
            if (v != null) {
                val tabs = v.tabs
                var tab = tabs.getTabAt(0)
                val brandTag = tab?.tag as? String
                if (brandTag != null && !brandTag.isEmpty()) {
                    // A comment in the brand tab removes brand and model. A tag made only of the
                    // marker removes the comment as well.
                    if (brandTag[0] == '\u2714') {
                        resultB.remove("car_brand")
                        resultB.remove("car_model")
                        if (brandTag.length > 1) {
                            resultB.putString("comment", brandTag.substring(1))
                        } else {
                            resultB.remove("comment")
                        }
                    } else {
                        resultB.putString("car_brand", brandTag)
                        tab = tabs.getTabAt(1)
                        val modelTag = tab?.tag as? String
                        // A model tag counts when it is a name or a marker followed by at least
                        // one character. A model name removes any comment, and a comment removes
                        // the model.
                        if (modelTag != null && !modelTag.isEmpty() && (modelTag[0] != '\u2714' || modelTag.length > 1)) {
                            if (modelTag[0] == '\u2714') {
                                val commentStr = modelTag.substring(1)
                                resultB.putString("comment", commentStr)
                                resultB.remove("car_model")
                            } else {
                                resultB.remove("comment")
                                resultB.putString("car_model", modelTag)
                            }
                        } else {
                            resultB.remove("car_model")
                            resultB.remove("comment")
                        }
                    }
                } else {
                    resultB.remove("car_brand")
                    resultB.remove("car_model")
                    resultB.remove("comment")
                }
                tab = tabs.getTabAt(2)
                val colorTag = tab?.tag as? String
                if (colorTag != null && !colorTag.isEmpty()) {
                    resultB.putString("car_color", colorTag)
                } else {
                    resultB.remove("car_color")
                }
                tab = tabs.getTabAt(3)
                val yearTag = tab?.tag as? String
                if (yearTag != null && !yearTag.isEmpty()) {
                    resultB.putString("car_year", yearTag)
                } else {
                    resultB.remove("car_year")
                }
                tab = tabs.getTabAt(4)
                val numberTag = tab?.tag as? String
                if (numberTag != null && !numberTag.isEmpty()) {
                    val uppercaseNumber = numberTag.uppercase(Locale.ROOT)
                    if (uppercaseNumber.isNotEmpty()) {
                        val uLen = numberTag.length
                        // Prefixed numbers are split. The part after "xy_" has the same trailing
                        // words trimmed as in refreshContent. Example: "xy_A1RUS" gives "A1".
                        if (uLen > 3 && numberTag[2] == '_') {
                            var number = numberTag.substring(3)
                            if (number.endsWith("RU") || number.endsWith("\u0420\u0423") || number.endsWith("\u0420\u0424")
                            ) {
                                number = number.substring(0, number.length - 2)
                            } else if (number.endsWith("RUS") || number.endsWith("\u0420\u0423\u0421")
                            ) {
                                number = number.substring(0, number.length - 3)
                            } else if (number.endsWith("\u0420\u0415\u0413\u0418\u041e\u041d") || number.endsWith("\u0420\u041e\u0421\u0421\u0418\u042f") || number.endsWith("RUSSIA")
                            ) {
                                number = number.substring(0, number.length - 6)
                            } else if (number.endsWith("\u041e\u0411\u041b\u0410\u0421\u0422\u042c")) {
                                number = number.substring(0, number.length - 7)
                            }
                            // isMatch stays true unless the full tag contains one of the last
                            // kind's codes and the trimmed number fully matches the first kind's
                            // pattern. Only the first code found is tested, because of the break.
                            val brands = PlateKindList.all()
                            val brand = brands[brands.size - 1]
                            val patterns = brand.codes!!
                            var isMatch = true
                            for (pattern in patterns) {
                                if (numberTag.contains(pattern)
                                ) {
                                    val matcher = brands[0].matcher!!
                                    matcher.reset(number)
                                    if (matcher.matches()) {
                                        isMatch = false
                                    }
                                    break
                                }
                            }
                            if (isMatch) {
                                // car_number_type is the two-character prefix. When isMatch is
                                // false, any car_number_type already in the bundle is left as it
                                // was.
                                val region = numberTag.substring(0, 2)
                                resultB.putString("car_number_type", region)
                            }
                            // car_number is sent without the prefix and without the trimmed word.
                            resultB.putString("car_number", number)
                        } else {
                            // A number without a prefix is sent as stored, and any type is
                            // removed.
                            resultB.putString("car_number", numberTag)
                            resultB.remove("car_number_type")
                        }
                    } else {
                        resultB.remove("car_number")
                        resultB.remove("car_number_type")
                    }
                } else {
                    resultB.remove("car_number")
                    resultB.remove("car_number_type")
                }
            }
            intent.putExtra("result", resultB)
            intent.putExtra("tag", 3)
            if (requestFocus) {
                // car_next is added only when onDone called this, not when onBackPressed did.
                intent.putExtra("car_next", true)
            }
        }
        if (blacklisted) intent.putExtra("blacklisted", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivityWithFlags(intent, true)
        // finishAndRemoveTask finishes this activity and removes its task from the recent-tasks
        // list.
        finishAndRemoveTask()
    }

    override fun onProgress(progress: Int) {
        var changed = false
        // Values 0 and 1 both bump savedEighth, because brand and model are saved as one group.
        // Values 2, 3 and 4 bump the color, year and number counters, and any other value is
        // ignored.
        when (progress) {
            0, 1 -> {
                ++BaseTagActivity.savedEighth
                changed = true
            }

            2 -> {
                ++BaseTagActivity.savedNinth
                changed = true
            }

            3 -> {
                ++BaseTagActivity.savedTenth
                changed = true
            }

            4 -> {
                ++BaseTagActivity.savedEleventh
                changed = true
            }
        }
        // A refresh is requested only after a counter moved, so that refreshContent sends the
        // edited group.
        if (changed) requestRefresh(false)
    }

    override fun onDone() {
        // Sends the packed tab values back with car_next set.
        returnResult(finish = true, requestFocus = true)
    }

    override fun onResumeSession() {
        super.onResumeSession()
        // After the session resumes, the open tab is refreshed through the helper.
        tabManager.refreshCurrentTab()
    }

    override fun onBackPressed() {
        // Back sends the tab values just as onDone does, but without car_next.
        returnResult(finish = true, requestFocus = false)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lays the columns out again for the new configuration.
        tabManager.applyColumnLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class already began finishing, no layout is set and the 2 bit in
        // App.orderCount stays clear.
        if (isFinishing) return
        setContentViewSafe(LayoutIds.input_car)
        // The bit is set only when the layout was actually set; returnResult clears it again.
        if (contentViewSet) {
            App.orderCount = App.orderCount or 2
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val picker = tabManager
        // Dropping views and adapters makes later refreshContent and bindContent calls return
        // early.
        picker.views = null
        picker.brandAdapter = null
        picker.modelAdapter = null
        picker.colorAdapter = null
        picker.yearAdapter = null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Without a layout there are no tabs to set up.
        if (!contentViewSet) return
        var token: String?
        val intent = intent
        var answer: DriverProfile? =
            if (intent != null) {
                // From API 34 the ParcelExtras helpers read the extras; older versions use the
                // untyped getParcelableExtra and a safe cast.
                if (Build.VERSION.SDK_INT >= 34) ParcelExtras.getParcelItemFromIntent(intent) as DriverProfile?
                else intent.getParcelableExtra<Parcelable>("item") as? DriverProfile
            } else null
        var newTags: Tags? = null
        // A profile is accepted only together with its Tags. The token is taken from the profile's
        // country: when it is non-empty and TextFormat.removeMatches leaves text, that text is the
        // token, otherwise null. Without Tags, the profile is dropped and App.sessionToken is
        // used.
        if (intent != null && answer != null) {
            newTags =
                if (Build.VERSION.SDK_INT >= 34) ParcelExtras.getTagsFromIntent(intent) as Tags?
                else intent.getParcelableExtra<Parcelable>("tags") as? Tags
            if (newTags != null) {
                token =
                    answer.country?.let { it.isEmpty().let { e -> if (e) null else it } }
                        ?.let { str -> TextFormat.removeMatches(str)?.takeIf { it.isNotEmpty() } }
            } else {
                answer = null
                token = App.sessionToken
            }
            // The consumed extras are removed and setIntent is called, so later getIntent calls in
            // this instance no longer return them.
            intent.removeExtra("item")
            intent.removeExtra("tags")
            setIntent(intent)
        } else {
            // A stale "tags" extra is removed even when no profile came with it.
            if (intent != null && (intent.hasExtra("tags") || intent.hasExtra("tag"))) {
                intent.removeExtra("tags")
                setIntent(intent)
            }
            var restored: DriverProfile? = null
            if (savedInstanceState != null) {
                restored =
                    if (Build.VERSION.SDK_INT >= 34) ParcelExtras.getItemFromBundle(
                        savedInstanceState
                    ) as DriverProfile?
                    else savedInstanceState.getParcelable<Parcelable>("item") as? DriverProfile
            }
            // A profile saved in onSaveInstanceState becomes lastTiming again, and the token is
            // derived from its country just as above.
            if (savedInstanceState != null && restored != null) {
                lastTiming = restored
                token =
                    restored.country?.let { it.isEmpty().let { e -> if (e) null else it } }
                        ?.let { str -> TextFormat.removeMatches(str)?.takeIf { it.isNotEmpty() } }
            } else {
                token = App.sessionToken
            }
        }
        // The intent's "result" bundle takes precedence over the one in saved state.
        resultBundle = intent?.getBundleExtra("result") ?: savedInstanceState?.getBundle("result")
        // Without a fresh profile, a first start creates new Tags, and a recreation restores the
        // saved ones.
        if (answer == null) {
            if (savedInstanceState == null) {
                tags = Tags(null, false, false, false, false)
            } else {
                restoreTags(savedInstanceState)
            }
        }
        setHeaderTitle(StringIds.CarNumberTitle)
        tabManager.setup(
            savedInstanceState,
            resultBundle,
            token,
            findViewById<ViewGroup>(ResourceIds.Container),
            1f
        )
        // The incoming profile is applied only after setup has built the tab views.
        if (answer != null) applyLoginResponse(answer, newTags)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved "result" and "item" keys are the ones onPostCreate reads back after
        // recreation.
        tabManager.saveState(outState)
        outState.putBundle("result", resultBundle)
        outState.putParcelable("item", lastTiming)
    }

    override fun releaseTab(panel: Int) {
        val picker = this.tabManager
        // Panel 1 hides the list and panel 2 hides the grid, each with its selection reset
        // scheduled. Panel 3 hides container1, and any other panel only reaches super.releaseTab.
        when (panel) {
            1 -> {
                val carViews = picker.views
                if (carViews != null) {
                    val list = carViews.list
                    list.visibility = View.GONE
                    list.scheduleSelectionReset()
                }
            }

            2 -> {
                val carViews = picker.views
                if (carViews != null) {
                    val grid = carViews.grid
                    grid.visibility = View.GONE
                    grid.scheduleSelectionReset()
                }
            }

            3 -> {
                val carViews = picker.views
                carViews?.container1?.visibility = View.GONE
            }
        }
        super.releaseTab(panel)
    }
}
