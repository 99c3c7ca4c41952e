/*
 * Holds the lesson list and sets up one lesson on screen. setup fills the LessonViews in root with
 * a SlidePagerAdapter over the lesson's slides and resizes the dot indicators to the slide count.
 * It then connects a page listener and the previous, next and skip buttons. The listener and the
 * buttons share one DelayedViewAction, which is also posted to run after 20 seconds. Which buttons
 * and dots show depends on whether there is more than one slide and whether a finish handler is
 * given.
 */
package lesson.ui

import activities.BaseActivity
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.resources.LayoutIds
import app.ui.DelayedViewAction
import app.ui.DialogClickHandler2
import app.ui.ImageDeleteClickListener
import app.ui.setVisibilityIfChanged
import app.ui4.MainThread
import app.sound.TaskRunner
import adapters.ItemClickHandler
import app.App
import app.resources.StringIds

object SlideSetup {
    /** Every lesson, in the order the lessons screen lists them; the lesson kind is its index. */
    @JvmField val allLessons: Lazy<Array<Lesson>> = lazy { buildLessons() }
    /** The lessons offered after a login, in order; the first one not yet finished is shown. */
    @JvmField val loginLessons: Lazy<Array<Lesson>> = lazy { allLessons.value }

    @JvmStatic
    fun setup(
        activity: Activity,
        root: ViewGroup,
        tab: Lesson,
        finish: ItemClickHandler?,
    ) {
        val view = LessonViews(root, 1)
        val layoutInflater: LayoutInflater = activity.getLayoutInflater()
        val nextBtn: View = view.actionButton
        // Next starts disabled. A TaskRunner given these views is posted to run after 500 ms.
        nextBtn.setEnabled(false)
        MainThread.runOnMainDelayed(TaskRunner(view, 10), 500L)
        view.title?.setText(tab.title)
        val pager = view.pager
        // Listeners left from an earlier setup on the same pager are removed before the new one is
        // added below.
        pager.clearOnPageChangeListeners()
        val slides = tab.slides
        val pagerAdapter = SlidePagerAdapter(layoutInflater, slides)
        pager.setAdapter(pagerAdapter)
        pager.setOffscreenPageLimit(1)
        var dots: Array<CompoundButton?> = view.dots
        val size: Int = slides.size
        // delta is how many dots are missing (positive) or extra (negative) compared with the
        // slide count.
        val delta = size - dots.size

        if (delta > 0) {
            dots = dots.copyOf(size)
            view.dots = dots
            val container: ViewGroup = view.dotsContainer
            // Each new dot is inserted before the container's last child and stored at dots[index
            // - 1]. For example, with 2 dots, 4 slides and 4 children, new dots go to child
            // positions 3 and 4 and to dots[2] and dots[3].
            var index: Int = container.childCount - 1
            val resid: Int = LayoutIds.lesson_radio
            lateinit var dot: CompoundButton

            for (i in 0 until delta) {
                dot = layoutInflater.inflate(resid, container, false) as CompoundButton
                container.addView(dot, index)
                dots[index - 1] = dot
                index++
            }
        } else if (delta < 0) {
            val container = view.dotsContainer
            // delta is negative here, so num is at most 0. The loop runs from 0 down to num, which
            // is -delta times, and each pass removes the child at index 1. For example, delta -2
            // removes two children.
            val num = delta + 1
            if (num <= 0) {
                for (i in 0 downTo num) {
                    container.removeViewAt(1)
                }
            }
            // The array keeps its last entries and drops the first -delta, matching the removals
            // from the front of the container.
            dots = dots.copyOfRange(-delta, dots.size)
            view.dots = dots
        }

        // The first dot is checked and all others are cleared, marking page 0. Every dot must be
        // non-null here, or !! throws.
        val dot0 = dots[0]
        dot0!!.setChecked(true)
        for (i in 1 until dots.size) {
            val dot = dots[i]
            if (dot!!.isChecked) {
                dot.setChecked(false)
            }
        }
        val disabler: DelayedViewAction = DelayedViewAction(pager, size, 1)
        val kind: Int = tab.kind
        // Without a finish handler SlidePageListener listens; with one, DoneSlidePageListener does. Both
        // share the disabler with the buttons.
        pager.addOnPageChangeListener(
            if (finish == null) SlidePageListener(view, disabler, activity, kind)
            else DoneSlidePageListener(view, disabler)
        )
        MainThread.runOnMainDelayed(disabler, 20000L)
        val prevBtn = view.prevButton
        prevBtn.setOnClickListener(
            DialogClickHandler2(
                pager,
                disabler
            )
        )
        nextBtn.setOnClickListener(NextClickListener(pager, disabler, size))
        val skipBatn = view.skipButton
        if (finish != null) {
            // Skip gets a click handler only when a finish handler exists.
            skipBatn.setOnClickListener(ImageDeleteClickListener(kind, finish))
        }
        // Previous starts hidden because the pager opens on the first slide.
        prevBtn.setVisibility(View.INVISIBLE)

        // With several slides, next and the dots show and skip is hidden. With one slide and a
        // finish handler, only skip and the dots container show. With one slide and no finish
        // handler, both buttons are hidden and the dots container is GONE. The first dot is hidden
        // for a single slide either way.
        if (size > 1) {
            setVisibilityIfChanged(View.VISIBLE, nextBtn)
            setVisibilityIfChanged(View.INVISIBLE, skipBatn)
            setVisibilityIfChanged(View.VISIBLE, view.dotsContainer)
            setVisibilityIfChanged(View.VISIBLE, dot0)
        } else {
            if (finish != null) {
                setVisibilityIfChanged(View.INVISIBLE, nextBtn)
                setVisibilityIfChanged(View.VISIBLE, skipBatn)
                setVisibilityIfChanged(View.VISIBLE, view.dotsContainer)
            } else {
                setVisibilityIfChanged(View.INVISIBLE, nextBtn)
                setVisibilityIfChanged(View.INVISIBLE, skipBatn)
                setVisibilityIfChanged(View.GONE, view.dotsContainer)
            }
            setVisibilityIfChanged(View.INVISIBLE, dot0)
        }
    }

    /**
     * The lessons: how the work goes (an order assigned, the drive, at the place, completed), the
     * order (taking it, the map, the price), the client (calling, contacting, hurrying, cancelling)
     * and the lessons menu. Slides are texts without pictures.
     */
    private fun buildLessons(): Array<Lesson> {
        val context = App.instance
        // Each lesson passes its index as three of Lesson's four ints. It gets one slide per text
        // resource, with image 0. The texts are resolved when the list is first built.
        fun lesson(index: Int, title: Int, vararg texts: Int) = Lesson(index, index, title, index,
            Array(texts.size) { Slide(0, context.getString(texts[it])) })
        return arrayOf(
            lesson(0, StringIds.LessonWork, StringIds.LessonWorkAssigned, StringIds.LessonWorkDrive, StringIds.LessonWorkInPlace, StringIds.LessonWorkComplete),
            lesson(1, StringIds.LessonOrder, StringIds.LessonOrderClick, StringIds.LessonOrderMap, StringIds.LessonOrderPrice),
            lesson(2, StringIds.LessonClient, StringIds.LessonClientCall, StringIds.LessonClientContact, StringIds.LessonClientHasten, StringIds.LessonClientCancel),
            lesson(3, StringIds.LessonLessons, StringIds.LessonLessonsMenu, StringIds.LessonLessonsReturn),
        )
    }
}
