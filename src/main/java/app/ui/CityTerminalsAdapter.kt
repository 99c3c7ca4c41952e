/*
 * Supplies the rows of a terminals list in which no row is selectable. Row 0 is always a header.
 * The rows after it are either one progress row, while the base adapter holds no items, or one row
 * per item, shifted down by one. The header is built in one of two layouts, chosen by the
 * is_terminals_wide boolean resource, which is read at construction and again on every
 * notifyDataSetChanged. getItemViewType gives each header layout its own type, so a recycled
 * header only comes back to the layout that made it. A failed inflation is recorded, reported to
 * the activity through setProgress, and replaced by the base placeholder view.
 */
package app.ui

import activities.CityTerminalsActivity
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.App
import app.AppUtils
import app.maps.FileUtils
import app.model.NamedEntity
import app.resources.BoolIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui4.MainThread
import app.ui4.TextFormat
import app.ui4.TypefaceHelper

internal class CityTerminalsAdapter(activity: CityTerminalsActivity) :
    BaseThemedAdapter(activity, 1, AppUtils.alarmSchedule.value as List<*>) {
    /**
     * Passed as the second format argument of CityTerminalsText3 in both header layouts.
     */
    val appName: String = App.emptyText
    /**
     * Picks the header layout and, through getItemViewType, its view type. It stays false unless
     * the resource is true.
     */
    var wideLayout: Boolean = false

    init {
        if (activity.resources.getBoolean(BoolIds.is_terminals_wide))
            wideLayout = true
    }

    /**
     * Says some rows are disabled; isEnabled in fact disables every row, header, progress and
     * terminal rows alike.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun createItemView(position: Int, convertView: View?, parent: ViewGroup, vg: Boolean): View {
        var view: View? = convertView
        // Position 0, and any lower value, is the header. A recycled header passes the reuse check
        // below and is returned as it is, without its text being rebuilt.
        if (position <= 0) {
            // Header row
            if (convertView !is ViewGroup) {
                val wide = wideLayout
                val name = appName
                if (wide) {
                    // The wide layout puts the whole header text into one view, the header's
                    // second child, indented under the numbering prefix.
                    val terminals = activity as CityTerminalsActivity
                    val title: TextView
                    val width: Int
                    try {
                        val header = inflater.inflate(LayoutIds.city_terminal_header_wide, parent, false) as ViewGroup
                        view = header
                        title = header.getChildAt(1) as TextView
                        TypefaceHelper.resetRegular(title)
                        // The view is filled with the numbering prefix and a non-breaking space
                        // and measured unconstrained, only to learn that prefix's pixel width. Its
                        // text is replaced at the end of this branch.
                        title.setText("1.\u00A0")
                        title.measure(0, 0)
                        val layout: Layout? = title.getLayout()
                        // Without a layout after measuring, the width stays 0 and no indent span
                        // is added below.
                        width = if (layout != null) layout.getWidth() else 0
                    } catch (ex: Throwable) {
                        // Any failure while inflating or measuring leaves this row unbuilt. The
                        // error is recorded, the activity gets setProgress(1), and a placeholder
                        // takes the row's place.
                        AppUtils.recordException(ex)
                        terminals.setProgress(1)
                        return createPlaceholder(parent)
                    }
                    val text = SpannableStringBuilder(terminals.getString(StringIds.CityTerminalsText1_1))
                    // nameStart and phoneStart are taken just before each append, so the spans
                    // below cover exactly the appended company name and phone.
                    val nameStart = text.length
                    val companyName = terminals.getString(StringIds.CompanyName)
                    text.append(companyName)
                    text.append(terminals.getString(StringIds.CityTerminalsText1_3))
                    text.append(terminals.getString(StringIds.CityTerminalsText2))
                    val phoneStart = text.length
                    val phone = TextFormat.formatPhoneIntl(App.phone)
                    text.append(phone)
                    // A non-positive termMin falls back to 100, and only exactly 1 picks the
                    // alternative text. For example, termMin 0 becomes 100 and formats
                    // CityTerminalsText3 with 100 and appName, while termMin 1 uses
                    // CityTerminalsText3Alt.
                    var min: Int = App.termMin
                    if (min <= 0) {
                        min = 100
                    }
                    if (min > 1) {
                        text.append(terminals.getString(StringIds.CityTerminalsText3, min, name))
                    } else {
                        text.append(terminals.getString(StringIds.CityTerminalsText3Alt))
                    }
                    val typeface: Typeface? = TypefaceHelper.mainTypeface
                    if (typeface != null) {
                        // The span covers only the company
                        // name: with a 10-char lead-in and a 5-char name it spans 10..15.
                        text.setSpan(FileUtils.createTypefaceSpan(typeface), nameStart, companyName.length + nameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // A second createTypefaceSpan call instead of reusing the first span:
                        // setting an already attached span on the same builder again would move it
                        // rather than add a second range.
                        text.setSpan(FileUtils.createTypefaceSpan(typeface), phoneStart, phone.length + phoneStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // Indent the text to line up with the "1." numbering
                    if (width > 0) {
                        // Standard(0, width) leaves the first line flush and indents every
                        // following line by the measured prefix width. For example, a 24 px prefix
                        // makes wrapped lines start 24 px in.
                        text.setSpan(LeadingMarginSpan.Standard(0, width), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    title.setText(text)
                } else {
                    // The narrow layout splits the same text across two views. The title (child 0)
                    // gets the intro and company name, and the summary (child 2) gets the phone
                    // line and the minimum text. The summary is the view measured for the prefix
                    // width.
                    val terminals = activity as CityTerminalsActivity
                    val title: TextView
                    val summary: TextView
                    val width: Int
                    try {
                        val header = inflater.inflate(LayoutIds.city_terminal_header_narrow, parent, false) as ViewGroup
                        view = header
                        title = header.getChildAt(0) as TextView
                        summary = header.getChildAt(2) as TextView
                        TypefaceHelper.resetRegular(title, summary)
                        summary.setText("1.\u00A0")
                        summary.measure(0, 0)
                        val layout: Layout? = summary.getLayout()
                        width = if (layout != null) layout.getWidth() else 0
                    } catch (ex: Throwable) {
                        AppUtils.recordException(ex)
                        terminals.setProgress(1)
                        return createPlaceholder(parent)
                    }
                    val text = SpannableStringBuilder(terminals.getString(StringIds.CityTerminalsText1_1))
                    val nameStart = text.length
                    val companyName = terminals.getString(StringIds.CompanyName)
                    text.append(companyName)
                    text.append(terminals.getString(StringIds.CityTerminalsText1_3))
                    val text2 = SpannableStringBuilder(terminals.getString(StringIds.CityTerminalsText2))
                    val phoneStart = text2.length
                    val phone = TextFormat.formatPhoneIntl(App.phone)
                    text2.append(phone)
                    var min: Int = App.termMin
                    if (min <= 0) {
                        min = 100
                    }
                    if (min > 1) {
                        text2.append(terminals.getString(StringIds.CityTerminalsText3, min, name))
                    } else {
                        text2.append(terminals.getString(StringIds.CityTerminalsText3Alt))
                    }
                    val typeface: Typeface? = TypefaceHelper.mainTypeface
                    if (typeface != null) {
                        // One span object can serve both ranges here, because it is set on two
                        // different builders, not twice on the same one.
                        val span: TypefaceSpan = FileUtils.createTypefaceSpan(typeface)
                        text.setSpan(span, nameStart, companyName.length + nameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text2.setSpan(span, phoneStart, phone.length + phoneStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    if (width > 0) {
                        // The margin span is shared the same way, so both views indent their
                        // wrapped lines by the same prefix width.
                        val margin = LeadingMarginSpan.Standard(0, width)
                        text.setSpan(margin, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text2.setSpan(margin, 0, text2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    title.setText(text)
                    summary.setText(text2)
                }
            }
        } else if (super.getCount() <= 0) {
            // No terminals loaded yet: show the progress row
            if (convertView !is ViewGroup) {
                val progressRow: View
                try {
                    progressRow = inflater.inflate(LayoutIds.city_terminal_progress, parent, false)
                    view = progressRow
                } catch (ex: Throwable) {
                    AppUtils.recordException(ex)
                    (activity as CityTerminalsActivity).setProgress(1)
                    return createPlaceholder(parent)
                }
                val progress = progressRow.findViewById<View>(ResourceIds.Progress)
                // The delayed runnable is posted only when the indicator is not visible and has no
                // tag. Storing the runnable as the tag marks it as scheduled, so a second post is
                // skipped while the tag remains.
                if (progress.visibility != View.VISIBLE && progress.tag == null) {
                    val runnable = ViewRunnable(0, progress)
                    progress.tag = runnable
                    MainThread.runOnMainDelayed(runnable, 667L)
                }
                // Only the row's first child is reset to the regular typeface, and that child must
                // be a TextView.
                TypefaceHelper.resetRegular((progressRow as ViewGroup).getChildAt(0) as TextView)
            }
        } else {
            // Item rows are offset by one for the header, so position 1 reads item 0.
            val item: NamedEntity? = getItem(position - 1) as NamedEntity?
            if (item == null) {
                // A null item gets an empty FrameLayout when nothing is recycled; otherwise the
                // recycled view of type 4 is returned as it is.
                if (convertView == null) {
                    view = FrameLayout(activity)
                }
            } else {
                val title: TextView
                val summary: TextView
                if (convertView is ViewGroup) {
                    // A TextViewPair tag caches the two text views so recycled rows skip
                    // findViewById. A recycled row without the tag is looked up once and then
                    // tagged.
                    val tag = convertView.getTag()
                    val pair: TextViewPair? = if (tag is TextViewPair) tag else null
                    if (pair != null) {
                        title = pair.first
                        summary = pair.second
                    } else {
                        title = convertView.findViewById<TextView>(ResourceIds.Title)
                        summary = convertView.findViewById<TextView>(ResourceIds.Summary)
                        convertView.setTag(TextViewPair(title, summary))
                    }
                } else {
                    val row: View
                    try {
                        row = inflater.inflate(LayoutIds.city_terminal, parent, false)
                        view = row
                    } catch (ex: Throwable) {
                        AppUtils.recordException(ex)
                        (activity as CityTerminalsActivity).setProgress(1)
                        return createPlaceholder(parent)
                    }
                    title = row.findViewById<TextView>(ResourceIds.Title)
                    summary = row.findViewById<TextView>(ResourceIds.Summary)
                    row.setTag(TextViewPair(title, summary))
                    TypefaceHelper.resetRegular(title, summary)
                }
                val phoneName: String? = item.name
                // Text is set only when it differs from what is shown. A missing or empty name
                // clears the view only if it still holds text, so rebinding an unchanged row
                // leaves the view alone.
                if (phoneName != null && phoneName.length != 0) {
                    if (!phoneName.contentEquals(title.getText()))
                        title.setText(phoneName)
                } else if (title.length() > 0)
                    title.setText("")

                val cityName: String? = item.address
                // The address goes to the summary under the same rules as the name.
                if (cityName != null && cityName.length != 0) {
                    if (!cityName.contentEquals(summary.getText()))
                        summary.setText(cityName)
                } else if (summary.length() > 0)
                    summary.setText("")
            }
        }
        // Every branch that reaches here has either kept convertView or assigned a new view, so
        // view is non-null.
        return view!!
    }

    override fun getCount(): Int {
        // Adds one row for the header, and with no items reports 2, the header plus the progress
        // row. For example, 3 items give 4 rows and 0 items give 2.
        var count = super.getCount()
        if (count <= 0) {
            count = 2
        } else {
            count++
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Types 1 and 2 are the narrow and wide headers, 3 the progress row, 4 a null item and 0 a
        // terminal row. The empty check comes before getItem, so an empty adapter never reads an
        // item.
        return when {
            position in (Int.MIN_VALUE..0) -> {
                if (wideLayout) 2
                else 1
            }
            super.getCount() <= 0 -> 3
            getItem(position - 1) == null -> 4
            else -> 0
        }
    }

    override fun getViewTypeCount(): Int {
        // Must cover the five values getItemViewType returns, 0 to 4.
        return 5
    }

    override fun isEnabled(position: Int): Boolean {
        return false
    }

    override fun notifyDataSetChanged() {
        // Re-reads the layout flag before the base notifies observers, so rows rebuilt after a
        // configuration change get the matching header layout and view type.
        wideLayout = context.resources.getBoolean(BoolIds.is_terminals_wide)
        super.notifyDataSetChanged()
    }
}
