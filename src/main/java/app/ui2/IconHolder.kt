/*
 * Keeps a container together with its first child, cast to ImageView, and its second child, all
 * read once at construction.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class IconHolder(container: ViewGroup) {
    val container: ViewGroup
    val image: ImageView
    val extraView: View

    init {
        this.container = container
        this.image = container.getChildAt(0) as ImageView
        this.extraView = container.getChildAt(1)
    }
}
