/*
 * Loads car brands from a raw JSON resource, adds a copy of a brand under each alternate name in
 * DeviceConstants.CAR_BRAND_NAMES, then merges a JSON file cached in the app's files directory.
 * One array, boxed in holder, is replaced by a longer copy each time it grows, while size tracks
 * its length. Reading runs in the caller's context, and delivery to
 * ActivityHelper.onBrandsReceived switches to the main thread. A resource failure delivers null
 * and stops, while a cache failure only skips the merge.
 */
package app.ui

import app.App
import app.AppUtils
import app.model.CarBrand
import app.model.NamedItem
import app.sound.DeviceConstants
import com.google.gson.JsonParseException
import kotlin.jvm.internal.Ref
import app.update.IoUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resources.RawIds

internal suspend fun loadCarBrands(owner: ActivityHelper) {
    val activity = owner.host
    // Box for the brand array, so later steps can swap in a longer copy.
    val holder = Ref.ObjectRef<Array<CarBrand?>>()
    val gson = App.gson
    try {
        val resources = activity.resources
        val inputStream = resources.openRawResource(RawIds.car_brands_models)
        val baos = ByteArrayOutputStream()
        val buffer = ByteArray(10 * 1024)
        var bytesRead: Int
        try {
        while (true) {
            bytesRead = inputStream.read(buffer)
            if (bytesRead < 0) {
                break
            }
            if (bytesRead > 0) {
                baos.write(buffer, 0, bytesRead)
            }
        }
        } finally {
            inputStream.close()
        }
        val text = baos.toString()
        holder.element = gson.fromJson(text, Array<CarBrand?>::class.java)
    } catch (th: Throwable) {
        AppUtils.recordException(th)
        withContext(Dispatchers.Main) { ActivityHelper.onBrandsReceived(owner, null) }
        return
    }
    val brands = holder.element
    var size = brands.size
    val add = ArrayList<CarBrand>()
    val CAR_BRAND_NAMES = DeviceConstants.CAR_BRAND_NAMES
    // The first string of each entry is the name to look for, and the rest are alternate names.
    // E.g. entry [A, B, C] with resource brand A queues new brands B and C sharing A's models, so
    // size grows by two.
    for (aliases in CAR_BRAND_NAMES) {
        val name = aliases[0]
        val aliasesSize = aliases.size
        var brand: CarBrand? = null
        brandLoop@ for (bi in brands) {
            val bname: String = bi?.name ?: continue
            if (bname.length == 0) {
                continue
            }
            // The first brand with the exact name is kept. If any brand already carries an
            // alternate name, brand is reset and the scan stops, so that entry adds no copies.
            if (brand != null || name != bname) {
                // try with aliases
                for (ai in 1 until aliasesSize) {
                    if (bname == aliases[ai]) {
                        if (ai > 0) {
                            brand = null
                            break@brandLoop
                        }
                        break
                    }
                }
            } else {
                brand = bi
            }
        }
        if (brand != null) {
            val bmodels = brand.models
            for (ai in 1 until aliasesSize) {
                val ci = CarBrand()
                ci.name = aliases[ai]
                // Copies reference the same models array as their source brand.
                ci.models = bmodels
                add.add(ci)
            }
        }
    }
    val toAdd = add.size
    if (toAdd > 0) {
        size += toAdd
        // copyOf keeps the resource entries in front, and the copies go after brands.size, which
        // is still the resource count.
        val newBrands = holder.element.copyOf(size)
        holder.element = newBrands
        for (ai in 0 until toAdd) {
            holder.element[brands.size + ai] = add[ai]
        }
    }
    val file = File(activity.filesDir, "car_brands_models")
    val fileSize = file.takeIf { it.exists() }?.length() ?: 0L
    // The whole file must fit one byte array, so its length must be above zero and below
    // Int.MAX_VALUE.
    if (fileSize > 0L && fileSize < 2_147_483_647L) {
        var inp: FileInputStream? = null
        try {
            inp = FileInputStream(file)
            val bytes = ByteArray(fileSize.toInt())
            var totalRead = 0
            while (true) {
                val bytesRead: Int = bytes.size - totalRead
                if (bytesRead <= 0) {
                    break
                }
                val r = inp.read(bytes, totalRead, bytesRead)
                if (r < 0) {
                    break
                }
                if (r > 0) {
                    totalRead += r
                }
            }
            // A short read leaves the file unparsed and the array unchanged.
            if (totalRead >= bytes.size) {
                val netStr = String(bytes)
                val netBrands = gson.fromJson(netStr, Array<CarBrand?>::class.java)
                if (netBrands != null) {
                    // add is reused to queue cached brands whose name matches no known entry.
                    add.clear()
                    val names = ArrayList<NamedItem?>()
                    for (bi in netBrands) {
                        if (bi == null) {
                            continue
                        }
                        val mname = bi.name
                        // Cached brands with null or empty models are ignored.
                        val models = bi.models ?: continue
                        val modelsSize = models.size
                        if (modelsSize > 0) {
                            // search the known brands from the end
                            var i = size - 1
                            while (i > -1) {
                                val brandLocal = holder.element[i]
                                if (brandLocal != null && mname == brandLocal.name) {
                                    val brandModels = brandLocal.models
                                    names.clear()
                                    // Only models not found by indexOf, which compares with
                                    // equals, are collected. E.g. known [m1, m2] and cached [m2,
                                    // m3] give names [m3] and a sorted array m1, m2, m3.
                                    for (k in 0 until modelsSize) {
                                        val model = models[k]
                                        if (brandModels == null
                                            || brandModels.indexOf(model) < 0
                                        ) {
                                            names.add(model)
                                        }
                                    }
                                    val namesSize = names.size
                                    if (namesSize > 0) {
                                        val brandModelsLen = brandModels?.size ?: 0
                                        val newModels = (brandModels ?: arrayOfNulls<NamedItem>(0)).copyOf(
                                            brandModelsLen + namesSize
                                        )
                                        for (k in 0 until namesSize) {
                                            newModels[brandModelsLen + k] = names[k]
                                        }
                                        Arrays.sort(newModels)
                                        // Only this entry gets the new array, and copies made from
                                        // it keep the previous one.
                                        brandLocal.models = newModels
                                    }
                                    break
                                }
                                // Reaching index 0 without a match queues the cached brand as new.
                                if (i == 0) {
                                    add.add(bi)
                                    break
                                }
                                i--
                            }
                        }
                    }
                    val addSize = add.size
                    if (addSize > 0) {
                        val sizeOld = size
                        size += addSize
                        val newBrands = holder.element.copyOf(size)
                        holder.element = newBrands
                        for (ai in 0 until addSize) {
                            holder.element[sizeOld + ai] = add[ai]
                        }
                    }
                }
            }
        } catch (th: JsonParseException) {
            AppUtils.recordException(th)
            if (!file.delete()) {
                file.delete()
            }
        } catch (th: Throwable) {
            AppUtils.recordException(th)
        } finally {
            IoUtils.closeQuietly(inp)
        }
    }
    // Sorting by CarBrand's natural order runs only when entries were appended beyond the resource
    // count.
    if (size > brands.size) {
        Arrays.sort(holder.element)
    }
    withContext(Dispatchers.Main) { ActivityHelper.onBrandsReceived(owner, holder.element) }
}
