/*
 * Wraps a source object and a kind code in a zero-argument function whose invoke builds a
 * different value for each kind. Most kinds cast source to one concrete type and return something
 * derived from it. Examples are marker drawables for a map activity, a color for a profile list, a
 * vertical LinearLayout for a wheel and a File for a path. Kind 12, kind 13 and unlisted kinds go
 * through buildList. A non-null source of the wrong type makes the cast throw ClassCastException.
 */
package app.ui

import activities.BaseActivity
import activities.OrderMapActivity
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import app.animation.ScrollbarNode
import app.animation.ScrollIndicatorNode
import okhttp3.Handshake
import app.resources.ColorRes
import app.resources.DrawableRes
import app.ui2.OrderPanel
import app.ui2.OrdersScreen
import app.ui2.MapTouchListener
import app.ui4.MapUtils
import okhttp3.internal.connection.RealConnection
import kotlin.jvm.internal.Lambda
import device.DeviceUtils
import kotlin.jvm.functions.Function0
import java.io.File
import java.security.cert.X509Certificate
import kankan.wheel.widget.WheelView
import app.model.TrackSegment

internal class ValueProvider(val source: Any?, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Kind 12 returns source as a list. Kind 13 lists the peer certificates of a connection's
     * handshake, and the !! throws when there is no handshake. Any other kind decodes a
     * TrackSegment's ep string with MapUtils.decodePoints, giving an empty list when ep is null or
     * empty.
     */
    fun buildList(): List<*>? {
        when (kind) {
            12 -> return source as List<*>?
            13 -> {
                val certSource: Handshake = (source as RealConnection).handshake()!!
                val certificates = certSource.peerCertificates as Iterable<*>
                return certificates.map { it as X509Certificate }
            }

            else -> {
                val result: MutableList<Any?> = ArrayList<Any?>()
                val effectivePeriod: String? = (source as TrackSegment).ep
                if (effectivePeriod != null && effectivePeriod.length > 0) {
                    result.addAll(MapUtils.decodePoints(effectivePeriod))
                }
                return result
            }
        }
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> return TaskRunnable2(source as ChatState?, 9)
            1 -> {
                val activity = source as OrderMapActivity
                val resources: Resources = activity.getResources()
                val theme: Resources.Theme = activity.getTheme()
                // The four drawables come in the same order for both themes: point, second point,
                // finish and alternate second point. The dark variants are used when darkTheme is
                // set.
                return if (activity.darkTheme) {
                    arrayOf<Drawable?>(
                        resources.getDrawable(DrawableRes.ic_point_dark, theme),
                        resources.getDrawable(DrawableRes.ic_point2_dark, theme),
                        resources.getDrawable(DrawableRes.ic_point_finish_dark, theme),
                        resources.getDrawable(DrawableRes.ic_point2_alt_dark, theme)
                    )
                } else arrayOf<Drawable?>(
                    resources.getDrawable(DrawableRes.ic_point, theme),
                    resources.getDrawable(DrawableRes.ic_point2, theme),
                    resources.getDrawable(DrawableRes.ic_point_finish, theme),
                    resources.getDrawable(DrawableRes.ic_point2_alt, theme)
                )
            }

            2 -> {
                val adapter = source as ProfileListAdapter
                return (adapter.activity as BaseActivity).getColorStateListCompat(
                    if (adapter.dark) ColorRes.primary_white else ColorRes.subtle
                )
            }

            // Kind 3 reads the ScrollIndicatorNode list state. Kind 4, where the inner kind check
            // is false, reads the ScrollbarNode scroll state. Either way the result is discarded
            // and Unit is returned.
            3 -> {
                if (kind == 3) {
                    (source as ScrollIndicatorNode).listState.isScrollInProgress
                } else {
                    (source as ScrollbarNode).scrollState.isScrollInProgress
                }
                return Unit
            }

            4 -> {
                if (kind == 3) {
                    (source as ScrollIndicatorNode).listState.isScrollInProgress
                } else {
                    (source as ScrollbarNode).scrollState.isScrollInProgress
                }
                return Unit
            }

            5 -> return MapTouchListener(source as OrderPanel?)
            6 -> {
                val screen = source as OrdersScreen
                return ColorDrawable(screen.activity.getColorCompat(if (screen.dark) ColorRes.btn_red_dark else ColorRes.red900))
            }

            // This kind never yields a value: if ensureNull returns, it ends by throwing
            // NullPointerException.
            7 -> {
                Utils2.ensureNull(source)
                throw NullPointerException()
            }

            8 -> return File(source as String?)
            9 -> {
                val wheelView = source as WheelView
                val layout = LinearLayout(wheelView.context)
                layout.orientation = LinearLayout.VERTICAL
                return layout
            }

            10 -> return DeviceUtils.arrayIterator(source as Array<*>)
            11 -> return source
            12 -> return buildList()
            13 -> return buildList()
            else -> return buildList()
        }
    }
}
