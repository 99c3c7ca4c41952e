package lesson.ui

/** One slide of a lesson: its picture (a drawable resource) and the text under it. */
class Slide(
    @JvmField val imageRes: Int,
    @JvmField val text: CharSequence,
)
