/*
 * Keeps references to views found by walking a view tree by id. findViews fills the fields from a
 * phone and password layout. scaleViews scales a different layout and stores its containers,
 * button and slider in the same loosely typed fields. The mode 1 constructor runs a mode 0 search
 * on a temporary holder and requires every field, while other modes keep whatever was found.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import app.App
import app.resources.ResourceIds
import app.ui4.TypefaceHelper
import util.XScrollView

class PasswordFormHolder {
    @JvmField var scrollContainer: ViewGroup? = null
    @JvmField var phonePrefix: Any? = null
    @JvmField var phone: View? = null
    @JvmField var getPassword: Button? = null
    @JvmField var password: View? = null
    @JvmField var add: View? = null
    @JvmField var noPassword: View? = null
    @JvmField var bottomShadow: Any? = null

    /**
     * Leaves every field null for a later findViews or scaleViews call.
     */
    constructor()
    constructor(group: ViewGroup, mode: Int) {
        when (mode) {
            1 -> {
                // Each field is cast to its expected type, and a missing one throws
                // UninitializedPropertyAccessException naming it. Mode 1 therefore fails unless
                // all eight views exist.
                PasswordFormHolder(group, 0).also {
                    scrollContainer = it.scrollContainer as XScrollView?
                        ?: throw UninitializedPropertyAccessException("scroll")
                    phonePrefix = it.phonePrefix as TextView?
                        ?: throw UninitializedPropertyAccessException("phonePrefix")
                    this.phone = it.phone as EditText?
                        ?: throw UninitializedPropertyAccessException("phone")
                    getPassword = it.getPassword ?: throw UninitializedPropertyAccessException("getPassword")
                    password = it.password as EditText?
                        ?: throw UninitializedPropertyAccessException("password")
                    add = it.add as Button? ?: throw UninitializedPropertyAccessException("add")
                    noPassword = it.noPassword as Button?
                        ?: throw UninitializedPropertyAccessException("noPassword")
                    bottomShadow = it.bottomShadow as View?
                        ?: throw UninitializedPropertyAccessException("bottomShadow")
                }
            }

            else -> {
                findViews(group)
            }
        }
    }

    fun findViews(group: ViewGroup) {
        // Children are walked last to first and later hits overwrite earlier ones, so among
        // siblings sharing an id the lowest index wins.
        for (i in group.childCount - 1 downTo 0) {
            val view = group.getChildAt(i)
            val id = view.id
            when (id) {
                ResourceIds.Scroll -> {
                    val v = view as ScrollView
                    // The Scroll view must be an XScrollView, and its first child must be a
                    // ViewGroup, which is searched too.
                    scrollContainer = v as XScrollView
                    findViews(v.getChildAt(0) as ViewGroup)
                }
                ResourceIds.PhonePrefix -> phonePrefix = view as TextView
                ResourceIds.Phone -> phone = view as EditText
                ResourceIds.GetPassword -> getPassword = view as Button
                ResourceIds.Password -> password = view as EditText
                ResourceIds.Add -> add = view as Button
                ResourceIds.NoPasswordButton -> noPassword = view as Button
                ResourceIds.BottomShadow -> bottomShadow = view
                else -> if (view is ViewGroup) {
                    findViews(view)
                }
            }
        }
    }

    fun scaleViews(scale: Float, group: ViewGroup) {
        for (i in group.childCount - 1 downTo 0) {
            val view = group.getChildAt(i)
            val id = view.id
            // This stops the current group's scan at actionbar. Because the walk is reverse,
            // children before it are skipped, though the parent's scan goes on.
            if (id == ResourceIds.actionbar) break
            if (id == ResourceIds.OrderContainer) {
                scrollContainer = view as ViewGroup
                scaleViews(scale, view)
            } else if (id == ResourceIds.Order) {
                // Order views are wrapped in a ListItemHolder and stored in phonePrefix.
                phonePrefix = ListItemHolder(view as RelativeLayout, true, scale)
            } else if (id == ResourceIds.Panel) {
                phone = view as ViewGroup
                scaleViews(scale, view)
            } else if (id == ResourceIds.ResetContainer) {
                password = view as ViewGroup
                val b = view.getChildAt(0) as Button
                // The reset button keeps scale 1f and is enabled whenever App.textSize differs
                // from 1f.
                TypefaceHelper.scaleTitle(1f, b)
                if (App.textSize != 1f) {
                    b.isEnabled = true
                }
                getPassword = b
            } else if (id == ResourceIds.Example) {
                TypefaceHelper.scaleRegularKeep(true, scale, view as TextView)
            } else if (id == ResourceIds.ScaleLeft || id == ResourceIds.ScaleMiddle || id == ResourceIds.ScaleRight) {
                // The three scale labels stay at 1f, while the Example text follows scale.
                TypefaceHelper.scaleRegular(1f, view as TextView)
            } else if (id == ResourceIds.Horizontal) {
                add = view as ViewGroup
                scaleViews(scale, view)
            } else if (id == ResourceIds.Slider) {
                noPassword = view as SeekBar
            } else if (view is ViewGroup) {
                scaleViews(scale, view)
            }
        }
    }
}
