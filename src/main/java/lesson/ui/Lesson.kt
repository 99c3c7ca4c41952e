package lesson.ui

/**
 * One lesson: its bit in App.lessons (index, for the lessons shown after a login), its id (the
 * lessons screen opens a lesson by id), the title (a string resource), the slides SlideSetup
 * pages through, and the kind reported when the lesson is finished or skipped.
 */
class Lesson(
    @JvmField val index: Int,
    @JvmField val id: Int,
    @JvmField val title: Int,
    @JvmField val kind: Int,
    @JvmField val slides: Array<Slide>,
)
