/*
 * Holds references to the account-confirmation screen's views, filled in by recursive walks of an
 * inflated layout tree. bind is the entry point: it hands the Actions subtree to bindActionViews
 * and the first child of Horizontal to bindStatusViews, which in turn hands Vertical2 to
 * bindTitleViews. Each walk visits children from the last index to the first, stores views whose
 * IDs it recognises, scales their typeface through TypefaceHelper, and recurses into any other
 * ViewGroup. Fields stay null, and lateinit fields stay unset, when their view is not found.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.App
import app.ui4.TypefaceHelper
import app.resources.ColorRes
import app.resources.ResourceIds
import app.resources.StringIds
import util.MaxWidthLinearLayout
import util.ShrinkLinearLayout

class AccountConfirmViews {

    /**
     * Set by bindStatusViews; image is taken from this container's first child.
     */
    @JvmField
	var imageContainer: ViewGroup? = null

    /**
     * Stays null unless bind shows the note.
     */
    @JvmField
	var noteContainer: View? = null

    @JvmField
	var status: TextView? = null

    @JvmField
	var progress: View? = null

    @JvmField
	var retry: Button? = null

    /**
     * Set only by bindActionViews. Reading recapture, next or horizontal before a bind that finds
     * them throws UninitializedPropertyAccessException.
     */
    lateinit var recapture: Button

    lateinit var next: Button

    @JvmField
	var takePicture: Button? = null

    @JvmField
	var upload: Button? = null

    @JvmField
	var doesNotWork: View? = null

    @JvmField
	var spaceTop: View? = null

    @JvmField
	var title: TextView? = null

    @JvmField
	var spaceText: View? = null

    @JvmField
	var text: TextView? = null

    @JvmField
	var spaceComment: View? = null

    @JvmField
	var comment: TextView? = null

    @JvmField
	var spaceBottom: View? = null

    @JvmField
	var slowNetworkWarning: TextView? = null

    @JvmField
	var image: ImageView? = null

    @JvmField
	var title2: TextView? = null

    lateinit var horizontal: ViewGroup

    /**
     * The first child of horizontal; the cast throws ClassCastException if that child is not a
     * ShrinkLinearLayout.
     */
    @JvmField
	var vertical: ShrinkLinearLayout? = null

    @JvmField
	var vertical2: MaxWidthLinearLayout? = null

    /**
     * Because the walk runs in reverse index order, when two siblings share an ID the lower-index
     * one is assigned last and kept. Comment gets the title style, Text the regular style, and
     * both titles the main style.
     */
    fun bindTitleViews(scale: Float, layout: ViewGroup) {
        var i = layout.childCount - 1
        while (i >= 0) {
            val child = layout.getChildAt(i)
            // The index must be decremented here because continue skips the decrement at the end
            // of the loop.
            if (child == null) {
                i--
                continue
            }
            val id = child.id
            when (id) {
                ResourceIds.Comment -> {
                    val comment = child as TextView
                    this.comment = comment
                    TypefaceHelper.scaleTitle(scale, comment)
                }
                ResourceIds.SpaceBottom -> spaceBottom = child
                ResourceIds.SpaceComment -> spaceComment = child
                ResourceIds.SpaceText -> spaceText = child
                ResourceIds.SpaceTop -> spaceTop = child
                ResourceIds.Text -> {
                    val text = child as TextView
                    this.text = text
                    TypefaceHelper.scaleRegular(scale, text)
                }
                ResourceIds.Title -> {
                    val title = child as TextView
                    this.title = title
                    TypefaceHelper.scaleMain(scale, title)
                }
                ResourceIds.Title2 -> {
                    val title2 = child as TextView
                    this.title2 = title2
                    TypefaceHelper.scaleMain(scale, title2)
                }
                else -> {
                    if (child is ViewGroup) {
                        bindTitleViews(scale, child)
                    }
                }
            }
            i--
        }
    }

    fun bindStatusViews(scale: Float, layout: ViewGroup) {
        var i = layout.childCount - 1
        while (i >= 0) {
            val child = layout.getChildAt(i)
            if (child == null) {
                i--
                continue
            }
            val id = child.id
            when (id) {
                ResourceIds.ImageContainer -> {
                    val container = child as ViewGroup
                    imageContainer = container
                    // The cast assumes the container's child at index 0 is an ImageView.
                    image = container.getChildAt(0) as ImageView
                }
                ResourceIds.Progress -> progress = child
                ResourceIds.Retry -> {
                    val retryView = child as Button
                    TypefaceHelper.scaleTitle(scale, retryView)
                    retry = retryView
                }
                ResourceIds.Status -> {
                    val statusText = child as TextView
                    status = statusText
                    TypefaceHelper.scaleRegular(scale, statusText)
                }
                ResourceIds.Vertical2 -> {
                    val verticalLayout = child as MaxWidthLinearLayout
                    vertical2 = verticalLayout
                    // Vertical2 is searched only for title views, not for further status views.
                    bindTitleViews(scale, verticalLayout)
                }
                else -> {
                    if (child is ViewGroup) {
                        bindStatusViews(scale, child)
                    }
                }
            }
            i--
        }
    }

    fun bindActionViews(scale: Float, layout: ViewGroup) {
        var i = layout.childCount - 1
        while (i >= 0) {
            val child = layout.getChildAt(i)
            if (child == null) {
                i--
                continue
            }
            val id = child.id
            when (id) {
                ResourceIds.Next -> {
                    val next = child as Button
                    this.next = next
                    TypefaceHelper.scaleTitle(scale, next)
                }
                ResourceIds.Recapture -> {
                    val recapture = child as Button
                    this.recapture = recapture
                    TypefaceHelper.scaleTitle(scale, recapture)
                }
                ResourceIds.TakePicture -> {
                    val takePictureView = child as Button
                    takePicture = takePictureView
                    TypefaceHelper.scaleTitle(scale, takePictureView)
                }
                ResourceIds.Upload -> {
                    val uploadView = child as Button
                    upload = uploadView
                    TypefaceHelper.scaleTitle(scale, uploadView)
                }
                else -> {
                    if (child is ViewGroup) {
                        bindActionViews(scale, child)
                    }
                }
            }
            i--
        }
    }

    fun bind(scale: Float, layout: ViewGroup) {
        var i = layout.childCount - 1
        while (i >= 0) {
            val child = layout.getChildAt(i)
            if (child == null) {
                i--
                continue
            }
            val id = child.id
            // The action bar subtree is skipped entirely, so none of its views are bound or
            // recursed into.
            if (id != ResourceIds.actionbar) {
                when (id) {
                    ResourceIds.Actions -> {
                        val actions = child as ViewGroup
                        bindActionViews(scale, actions)
                    }
                    ResourceIds.DoesNotWork -> {
                        doesNotWork = child
                        // findViewById searches the whole DoesNotWork subtree, not only its direct
                        // children.
                        val hint = child.findViewById<TextView>(ResourceIds.Hint)
                        TypefaceHelper.scaleRegular(scale, hint)
                        val textView = child.findViewById<TextView>(ResourceIds.Text)
                        TypefaceHelper.scaleTitle(scale, textView)
                    }
                    ResourceIds.Horizontal -> {
                        val horizontalLayout = child as ViewGroup
                        horizontal = horizontalLayout
                        val linearLayout = horizontalLayout.getChildAt(0) as LinearLayout
                        vertical = linearLayout as ShrinkLinearLayout
                        bindStatusViews(scale, linearLayout)
                    }
                    ResourceIds.NoteContainer -> {
                        // The note is shown only when App.hourIndex masked with 0x47 equals 2; in
                        // that case its text color, string and capped scale are applied here.
                        if ((App.hourIndex and 0x47) == 2) {
                            noteContainer = child
                            val noteView = child.findViewById<TextView>(ResourceIds.Note)
                            val resources = noteView.resources
                            val theme = noteView.context.theme
                            noteView.setTextColor(resources.getColorCompat(ColorRes.primary_white, theme))
                            // Example: scale 1.5 gives 1.2, while 0.9 stays 0.9.
                            TypefaceHelper.scaleRegular(Math.min(1.2f, scale), noteView)
                            noteView.setText(StringIds.AccountConfirmNote)
                        } else {
                            // GONE, so the note takes no layout space, and noteContainer
                            // stays null.
                            child.visibility = View.GONE
                        }
                    }
                    ResourceIds.SlowNetworkWarning -> {
                        val slowWarning = child as TextView
                        TypefaceHelper.scaleRegular(scale, slowWarning)
                        slowNetworkWarning = slowWarning
                    }
                    else -> {
                        if (child is ViewGroup) {
                            // Unrecognised groups are searched by bind again, so Actions,
                            // Horizontal and the other IDs are found at any depth outside subtrees
                            // that were already matched.
                            bind(scale, child)
                        }
                    }
                }
            }
            i--
        }
    }
}
