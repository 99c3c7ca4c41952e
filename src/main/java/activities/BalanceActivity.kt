/*
 * Shows the account balance and tariff, and lets the user withdraw to a bank card or a phone
 * number under limits the server sends. onCreate reads the App.premium bits and onPostCreate
 * builds the WithdrawScreen, wires the rows to onClick and asks for the withdrawal status.
 * applyBalanceInfo turns a BalanceRules answer into one of three header states and stores the
 * limits. Clicks open showBankCardDialog or showPhoneDialog; checkSummAndWithdraw checks the sum
 * and card number and passes on to confirmCardNumber or sendWithdrawRequest. Fields such as
 * balance, minSumm, cardNumber and the loading and pending flags carry state between these steps,
 * and every method that uses scratchBuilder clears it first.
 */
package activities

import app.ui.DialogButtonListener
import app.ui.ActivityValueClickListener
import app.ui.BalanceCallback
import app.ui.BalanceDialogClickListener
import app.ui.BalanceDialogListener
import app.ui.BalancePhoneClickListener
import app.ui.BalanceResponseCallback
import app.ui.BalanceUpdateAction
import app.ui.CancelListener
import app.ui.CardFormWatcher
import app.ui.CheckBoxFocusListener
import app.ui.CheckedChangeListener
import app.ui.CheckedClickListener
import app.ui.ClickActionHandler
import app.ui.DialogClickHandler
import app.ui.DialogClickListener
import app.ui.DispatchTask
import app.ui.FieldActionRunnable
import app.ui.InputToggleListener
import app.ui.InputWatcher
import app.ui.ButtonEnableWatcher
import app.ui.RunnableDispatcher
import app.ui.matcher
import app.ui.scratchBuilder
import app.ui.setViewSelected
import app.ui.setVisibilityIfChanged
import app.ui.VisibilityCheckListener
import app.ui.WithdrawScreen

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import app.App
import app.AppUtils

import app.resources.Dimens
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds

import app.model.BalanceRules
import app.model.PhoneEntry

import device.DeviceUtils

import java.util.Arrays

import app.ui4.AppUtils as CaseUtils
import app.ui4.MainThread
import app.ui4.NamedExtent
import app.ui4.PhoneNumberWatcher
import app.ui4.TextFormat
import app.ui4.ToastHelper
import app.ui4.TypefaceHelper

import app.sound.DeviceConstants
import app.sound.DialogBuilderPool
import app.sound.RecyclableItem

import app.search.ApiRequester
import app.search.NetInfo
import app.search.PrefsHelper

import service.DriverService

import util.XScrollView2

import app.download.DriverHolder
import app.download2.DownloadHelper
import app.maps.FileUtils

/**
 * Acts as the click listener for every clickable row and header on the screen; onClick tells them
 * apart by view id.
 */
class BalanceActivity : BaseActivity2(), View.OnClickListener {

    override fun getSnackbarParentId(): Int {
        return ResourceIds.SnackBarContainer
    }
    /**
     * Lowest sum the user may withdraw. It comes from BalanceRules.minSum, clamped to zero or
     * more, and sets the low end of the sum field in the bank card dialog.
     */
    @JvmField var minSumm: Int = 0
    /**
     * Largest sum that can be withdrawn, not the account balance, which is App.balance. It starts
     * at -1 to mean nothing has loaded yet, and bindBalance asks the server while it is negative.
     */
    @JvmField var balance: Int = -1
    /**
     * Set by requestPhoneList. While it is true, onStartCheck shows the wait dialog again each
     * time the screen starts.
     */
    @JvmField var waitingBalance: Boolean = false
    /**
     * While true, onStartCheck shows the cancelling progress; cancelSent makes sure the cancel
     * request is sent only once.
     */
    @JvmField var cancelPending: Boolean = false
    @JvmField var cancelSent: Boolean = false
    /**
     * Null until showBankCardDialog reads the stored "wbsc" preference; after that, even an empty
     * string stops the preference from being read again.
     */
    @JvmField var cardNumber: String? = null
    /**
     * Comment texts and disabled messages from BalanceRules; onClick and the dialogs show them,
     * and onDestroy clears them.
     */
    @JvmField var withdrawComment: String? = null
    @JvmField var phoneComment: String? = null
    @JvmField var bankCardDisabledMsg: String? = null
    @JvmField var phoneDisabledMsg: String? = null
    @JvmField var withdrawHeaderMsg: String? = null
    @JvmField var withdrawExplainExtra: String? = null
    /**
     * Set by requestBalance; bindBalance makes no new request while it is true.
     */
    @JvmField var loadingBalance: Boolean = false
    /**
     * Set at the end of onPostCreate and cleared in onDestroy; applyBalanceInfo only updates
     * fields while it is null.
     */
    @JvmField var views: WithdrawScreen? = null
    /**
     * Order id captured when the screen is created and saved in the instance state;
     * updateWindowState closes the screen when the current order id differs.
     */
    @JvmField var itemId: String? = null
    /**
     * Set only when the device SDK is below the bank card minimum, so the BankCard click can
     * explain which version is needed.
     */
    @JvmField var bankCardMinVersion: String? = null
    /**
     * Text scale capped by the max_text_size dimension; it sizes the screen and the dialogs'
     * windows.
     */
    @JvmField var maxTextSize: Float = 1.0f
    /**
     * Phone entries for the phone dialog; while null, a click on the phone row asks the server for
     * them first.
     */
    @JvmField var phones: Array<PhoneEntry?>? = null
    /**
     * Pick the NoConnection message instead of the normal wait or cancelling text in onStartCheck.
     */
    @JvmField var noConnection: Boolean = false
    @JvmField var cancelNoConnection: Boolean = false
    /**
     * True when feature bit 2 is set; setWithdrawText and the header then leave out the trailing
     * newline.
     */
    @JvmField var fullText: Boolean = false
    /**
     * Copy of App.premium: bit 2 shows balance and tariff, bit 4 enables withdrawals, and bit 0x80
     * chooses money wording over bonus wording.
     */
    @JvmField var featureFlags: Int = 0
    /**
     * Copy of App.uploadCount; bit 2 hides the terminals row and the terminals button.
     */
    @JvmField var flags2: Int = 0
    /**
     * Small-text span for the header's extra line, built on first use and then reused.
     */
    @JvmField var smallTextSpan: AbsoluteSizeSpan? = null
    /**
     * elapsedRealtime moment after which bindBalance asks the server again. It is set 15 s ahead
     * on each answer, or to Long.MAX_VALUE when withdrawals are off, so no request is ever made.
     */
    @JvmField var balanceExpireTime: Long = 0
    @JvmField var bankCardMinSdk: Int = 0

    /**
     * Refreshes the balance and tariff texts from App. The view tags hold the last shown values,
     * so text is only set when it changes. It then starts a status request if the cached one has
     * expired.
     */
    fun bindBalance(s0: WithdrawScreen) {
        val f = featureFlags
        val appBalance = App.balance
        val balanceText = s0.balance
        val balanceTag: Any? = balanceText.tag
        // The tag holds the balance last drawn. For example, App.balance of -150 is drawn as
        // U+2212 followed by 150, a true minus sign rather than a hyphen.
        if (balanceTag !is Int || appBalance != balanceTag) {
            val g = scratchBuilder
            g.setLength(0)
            if (appBalance < 0) {
                g.append('\u2212')
                g.append(-appBalance)
            } else {
                g.append(appBalance)
            }
            balanceText.setText(getString(StringIds.BalanceClnSpanceFmt, g.toString()))
            balanceText.setTag(appBalance)
        }
        val tariff = App.tariff
        val tariffText = s0.tariff
        // The tariff shows only when it is positive and feature bit 2 is set; in every other case
        // it is hidden.
        if (tariff > 0) {
            if ((f and 2) != 0) {
                setVisibilityIfChanged(View.VISIBLE, tariffText)
                val integer: Int? = tariffText.getTag() as? Int
                if (integer == null || integer != tariff) {
                    tariffText.setText(getString(StringIds.TariffFormat, tariff))
                    tariffText.setTag(tariff)
                }
            } else {
                setVisibilityIfChanged(View.GONE, tariffText)
            }
        } else {
            setVisibilityIfChanged(View.GONE, tariffText)
        }
        // Asks again only if no request is already running and either 15 s have passed since the
        // last answer or no answer has come yet (balance is still -1).
        if (loadingBalance.not() &&
                (SystemClock.elapsedRealtime() >= balanceExpireTime || balance < 0)) {
            requestBalance()
        }
    }

    /**
     * Writes header text s, with an optional second line name in small type. flag means there is
     * no extra line, and flag2 (fullText) drops the trailing newline.
     */
    fun setWithdrawText(view: TextView, s: String, name: String?, flag: Boolean, flag2: Boolean) {
        if (flag) {
            if (flag2) {
                view.setText(s)
                return
            } else {
                val b = scratchBuilder
                b.setLength(0)
                view.setText(b.append(s).append('\n').toString())
                return
            }
        } else {
            // With an extra line, the name is wrapped in the small span. For example, s "Up to
            // 500" gives start 10 and end 11 for the name "x", and the text is "Up to 500\nx\n"
            // unless flag2 is set.
            val b = scratchBuilder
            b.setLength(0)
            b.append(s)
            b.append('\n')
            val start = b.length
            b.append(name)
            val end = b.length
            if (flag2.not()) {
                b.append('\n')
            }
            val span = SpannableString(b.toString())
            var res: AbsoluteSizeSpan? = smallTextSpan
            if (res == null) {
                // Size is text_small2 scaled by App.textSize and rounded to whole pixels; once
                // built, the span is reused for all later calls.
                res = AbsoluteSizeSpan((resources.getDimension(Dimens.text_small2) * App.textSize + 0.5f).toInt())
                smallTextSpan = res
            }
            span.setSpan(res, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.setText(span)
        }
    }

    /**
     * Marks a load as running and queues "withdraw_balance_status" with no parameters, using
     * BalanceCallback mode 2.
     */
    fun requestBalance() {
        loadingBalance = true
        val request = BalanceCallback(this, 2)
        request.enqueue(1, "withdraw_balance_status", "")
    }

    /** The withdrawal was taken in full: the balance and its state are asked for again. */
    fun completeOperation() {
        requestBalance()
    }

    /** No phone was chosen: the phone dialog opens again with the same entries. */
    fun handlePhoneEntries(entries: Array<PhoneEntry?>) {
        showPhoneDialog(entries)
    }

    /**
     * Fetches the user's phone numbers. waitingBalance makes the wait dialog come back after a
     * restart.
     */
    fun requestPhoneList() {
        waitingBalance = true
        // The wait dialog opens only when dialogDeadlineMillis is zero; showMessageDialog sets
        // that deadline.
        if (dialogDeadlineMillis == 0L) {
            showMessageDialog(StringIds.PleaseWait, BalanceDialogListener(this, 0))
        }
        val request = BalanceCallback(this, 0)
        request.sendMyPhones(null)
    }

    /**
     * Stores the server's texts and limits, then redraws the withdrawal part of the screen in one
     * of three states: no method available, a title with a cancel control, or the normal bank card
     * and phone options.
     */
    fun applyBalanceInfo(b: BalanceRules) {
        // The answer counts as fresh for 15 s; after that, bindBalance asks again.
        balanceExpireTime = SystemClock.elapsedRealtime() + 15000L
        withdrawHeaderMsg = b.balanceExplain
        withdrawExplainExtra = b.title2
        withdrawComment = b.commentBankCard
        phoneComment = b.commentPhone
        // Negative limits become 0. balance takes the maximum sum, so bindBalance stops asking
        // once it is 0 or more until the 15 s run out.
        val newMaxSumm = Math.max(0, b.maxSum)
        minSumm = Math.max(0, b.minSum)
        balance = newMaxSumm
        // Without a screen (before onPostCreate or after onDestroy), only the fields are updated.
        val sc = views ?: return
        setVisibilityIfChanged(View.GONE, sc.withdrawProgress)
        val s = b.title
        val extra: String? = b.title2
        // true when there is no extra text to show under the header
        val noExtra = extra == null || extra.length == 0
        val header = sc.withdrawHeader
        setVisibilityIfChanged(View.VISIBLE, header)
        val toPhone = sc.withdrawToPhone
        val toBankCard = sc.withdrawToBankCard
        val flags = b.flags
        val phoneVisibility: Int
        val phoneUnavailable: Boolean
        // flags bit 2 offers the phone and bit 1 the bank card. Bit 4 picks the old-version text
        // when neither is offered, and bit 8 clears a stored card.
        if ((flags and 2) == 0) {
            phoneVisibility = View.GONE
            phoneUnavailable = true
        } else {
            phoneVisibility = View.VISIBLE
            phoneUnavailable = false
        }
        var bankCardVisibility = View.GONE
        val bankCardUnavailable: Boolean
        if ((flags and 1) == 0) {
            bankCardUnavailable = true
        } else {
            bankCardVisibility = View.VISIBLE
            bankCardUnavailable = false
        }
        val savedCard = cardNumber
        // With bit 8 and no card in memory, the stored "wbsc" card is removed. cardNumber becomes
        // "" so showBankCardDialog does not read the preference again.
        if ((savedCard == null || savedCard.length == 0) && (flags and 8) != 0) {
            PrefsHelper.removePref(this, "wbsc")
            cardNumber = ""
        }
        // The visibilities set here may still be overridden below; the title branch hides both
        // rows.
        setVisibilityIfChanged(bankCardVisibility, toBankCard)
        setVisibilityIfChanged(bankCardVisibility, sc.withdrawToBankCardDivider)
        setVisibilityIfChanged(phoneVisibility, toPhone)
        setVisibilityIfChanged(phoneVisibility, sc.withdrawToPhoneDivider)
        // Neither method is offered. An empty-string tag marks the not-available text as already
        // set, so later calls skip it, and the header stops being clickable.
        if (phoneUnavailable && bankCardUnavailable) {
            val obj: Any? = header.tag
            val tagText: String? = obj as? String
            if (tagText == null || tagText.length == 0) {
                if (header.maxLines <= 1) {
                    header.setSingleLine(false)
                    header.maxLines = Int.MAX_VALUE
                }
                header.setText(if ((flags and 4) == 0) StringIds.WithdrawBalanceNotAvailable else StringIds.WithdrawBalanceNotAvailableOldVersion)
                header.tag = ""
                header.setClickable(false)
                header.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            return
        } else if (s != null && s.length != 0) {
            if (s.contentEquals(header.text).not()) {
                if (header.maxLines <= 1) {
                    header.setSingleLine(false)
                    header.maxLines = Int.MAX_VALUE
                }
                if (fullText) {
                    header.setText(s)
                } else {
                    val g2 = scratchBuilder
                    g2.setLength(0)
                    header.setText(g2.append(s).append('\n').toString())
                }
                // Clearing the tag makes the next options or not-available state redraw the header
                // instead of treating it as current.
                header.tag = null
                header.setClickable(false)
                header.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            setVisibilityIfChanged(View.VISIBLE, sc.withdrawCancelContainer)
            sc.withdrawCancel.setEnabled(newMaxSumm > 0)
            setVisibilityIfChanged(View.GONE, sc.withdrawToBankCard)
            setVisibilityIfChanged(View.GONE, sc.withdrawToBankCardDivider)
            setVisibilityIfChanged(View.GONE, sc.withdrawToPhone)
            setVisibilityIfChanged(View.GONE, sc.withdrawToPhoneDivider)
            return
        } else {
            // Normal state: stores the disabled messages that onClick shows for rows marked
            // selected, then sets custom row names when the server gives any.
            val bankCardDisabled = b.disableBankCard
            bankCardDisabledMsg = bankCardDisabled
            val phoneDisabled = b.disablePhone
            phoneDisabledMsg = phoneDisabled
            val bankCardName = sc.withdrawToBankCardTitle
            val nameBankCard = b.nameBankCard
            // A non-null tag on a row title means a custom name is shown; when the server stops
            // sending one, the default label is restored once and the tag is cleared.
            if (nameBankCard != null && nameBankCard.length != 0) {
                if (nameBankCard.contentEquals(bankCardName.text).not()) {
                    bankCardName.text = nameBankCard
                    bankCardName.tag = nameBankCard
                }
            } else if (bankCardName.getTag() != null) {
                bankCardName.setText(StringIds.WithdrawToBankCard)
                bankCardName.tag = null
            }
            val phoneName = sc.withdrawToPhoneTitle
            val namePhone = b.namePhone
            if (namePhone != null && namePhone.length != 0) {
                if (namePhone.contentEquals(phoneName.text).not()) {
                    phoneName.text = namePhone
                    phoneName.tag = namePhone
                }
            } else if (phoneName.getTag() != null) {
                phoneName.setText(StringIds.WithdrawToPhone)
                phoneName.tag = null
            }
            // The header's NamedExtent tag records what was last drawn: start is the maximum sum,
            // end is App.balance, enabled is the money flag and name is the extra line. An
            // unchanged state then skips the redraw.
            val obj2: Any? = header.getTag()
            val tag: NamedExtent? = obj2 as? NamedExtent
            val flagDesiredPremium = (featureFlags and 0x80) != 0
            if (newMaxSumm > 0) {
                if (noExtra) {
                    // Without an extra line the header is one line; with one it is allowed to grow
                    // to any number of lines.
                    if (header.maxLines > 1) {
                        header.setSingleLine(true)
                    }
                } else if (header.maxLines <= 1) {
                    header.setSingleLine(false)
                    header.maxLines = Int.MAX_VALUE
                }
                val appBalance = App.balance
                val tagName: CharSequence? = tag?.name
                val unchanged = tag != null && tag.start == newMaxSumm && tag.end == appBalance &&
                        tag.enabled == flagDesiredPremium &&
                        (if (noExtra) tagName != null && tagName.length != 0 else extra == tagName)
                if (!unchanged) {
                    val prm = resources
                    val unit = if (flagDesiredPremium) App.emptyText else prm.getString(TextFormat.pluralSpaceBonus(newMaxSumm))
                    val res: String
                    // If the maximum is at least the whole balance, a plain line is shown.
                    // Otherwise the header gets a help icon and becomes clickable, and the text
                    // names both values. For example, max 300 with balance 500 uses
                    // WithdrawFormat2 with 300, its unit and 500.
                    if (newMaxSumm >= appBalance) {
                        header.setClickable(false)
                        header.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        res = prm.getString(StringIds.WithdrawFormat, newMaxSumm, unit)
                    } else {
                        header.setClickable(true)
                        header.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                if (darkTheme) DrawableRes.help_subtle_white else DrawableRes.help, 0)
                        res = prm.getString(StringIds.WithdrawFormat2, newMaxSumm, unit, appBalance)
                    }
                    setWithdrawText(header, res, extra, noExtra, fullText)
                    if (tag == null) {
                        header.tag = NamedExtent(extra, newMaxSumm, appBalance, flagDesiredPremium)
                    } else {
                        tag.start = newMaxSumm
                        tag.end = appBalance
                        tag.enabled = flagDesiredPremium
                        tag.name = extra
                    }
                }
                // Selected marks a method the server disabled with a message; onClick then shows
                // the message instead of the dialog, even though the row stays enabled.
                toBankCard.setViewSelected((bankCardDisabled == null || bankCardDisabled.length == 0).not())
                toPhone.setViewSelected((phoneDisabled == null || phoneDisabled.length == 0).not())
                toBankCard.setEnabled(true)
                toPhone.setEnabled(true)
            } else {
                if (header.maxLines <= 1) {
                    header.setSingleLine(false)
                    header.maxLines = Int.MAX_VALUE
                }
                val tagName: CharSequence? = tag?.name
                val unchanged = tag != null && tag.start == 0 && tag.enabled == flagDesiredPremium &&
                        (if (noExtra) tagName != null && tagName.length != 0 else extra == tagName)
                if (!unchanged) {
                    setWithdrawText(header, getString(if (flagDesiredPremium) StringIds.WithdrawBalanceNoAvailableFunds else StringIds.WithdrawBalanceNoAvailableBonus), extra, noExtra, fullText)
                    if (tag == null) {
                        header.tag = NamedExtent(extra, 0, 0, flagDesiredPremium)
                    } else {
                        tag.start = 0
                        tag.end = 0
                        tag.enabled = flagDesiredPremium
                        tag.name = extra
                    }
                    header.setClickable(false)
                    header.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                toBankCard.setViewSelected(false)
                toPhone.setViewSelected(false)
                toBankCard.setEnabled(false)
                toPhone.setEnabled(false)
            }
            // The cancel control belongs only to the title state, so it is hidden here.
            setVisibilityIfChanged(View.GONE, sc.withdrawCancelContainer)
            return
        }
    }

    /**
     * Checks the sum typed into summ and the card number, then either asks for confirmation or
     * sends the request. On bad input it shows a dialog with a try-again action.
     */
    fun checkSummAndWithdraw(summ: EditText?, minSum: Int, maxSum: Int, number: CharSequence?, numberField: EditText?, isBankCard: Boolean) {
        var wsum = 0
        // A sum is read only from a visible field, after removeMatches strips its text. If parsing
        // fails, the error is recorded and the sum is 0, which later means no sum is sent.
        if (summ != null && summ.visibility == View.VISIBLE) {
            val numText = TextFormat.removeMatches(summ.text)
            if (numText.length != 0) {
                try {
                    DeviceUtils.checkRadix(10)
                    wsum = Integer.parseInt(numText, 10)
                    // A sum below minSum shows the allowed range. Sums above maxSum are not
                    // rejected here; sendWithdrawRequest lowers them to maxSum.
                    if (wsum < minSum) {
                        val prm = resources
                        val b = DialogBuilderPool.obtain(prm.getString(StringIds.InputSumm2Fmt, minSum, maxSum,
                                if ((featureFlags and 0x80) == 0)
                                    prm.getString(TextFormat.pluralSpaceBonus(maxSum)) else App.emptyText))
                        b.positiveText = prm.getString(StringIds.TryAgain)
                        b.negativeText = prm.getString(StringIds.Cancel)
                        b.positiveListener = BalanceDialogClickListener(this, 1)
                        b.flags = -2
                        showDialog(b)
                        return
                    }
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                    wsum = 0
                }
            }
        }
        hideSoftInput(numberField)
        // The shared matcher removes whatever its pattern matches from the card number; only the
        // rest is counted and sent.
        val m = matcher
        m.reset(number)
        val norm = m.replaceAll("")
        val numSize = norm.length
        // An empty number reopens the card dialog with the sum already typed, so the user does not
        // lose it.
        if (numSize <= 0) {
            showBankCardDialog(wsum)
            return
        }
        // Fewer than 16 characters, or a number isValidCardNumber rejects, shows an error. Its
        // try-again action carries wsum back.
        if (numSize < 16 || CaseUtils.isValidCardNumber(numSize, norm).not()) {
            val prm = resources
            val b = DialogBuilderPool.obtain(prm.getString(StringIds.InvalidCardNumberWasSpecified))
            b.positiveText = prm.getString(StringIds.TryAgain)
            b.negativeText = prm.getString(StringIds.Cancel)
            b.positiveListener = ActivityValueClickListener(this, wsum, 0)
            b.flags = -2
            showDialog(b)
            return
        }
        // With isBankCard the user first confirms the number, shown through normalizeDigits;
        // otherwise the cleaned number is sent at once with type "bank_card".
        if (isBankCard) {
            confirmCardNumber(TextFormat.normalizeDigits(norm).toString(), wsum, norm, maxSum, "bank_card")
        } else {
            sendWithdrawRequest(wsum, maxSum, "bank_card", norm)
        }
    }

    /**
     * Asks the user to confirm the card number before sending. "bank_card" gets a custom layout
     * with a checkbox; other types get a plain message dialog with the number highlighted.
     */
    fun confirmCardNumber(normCardNumber: String, wsum: Int, rawCardNumber: String, maxSum: Int, type: String) {
        val prm = resources
        if ("bank_card" == type) {
            try {
                val build = createBuilder(2)
                val m = build.b
                try {
                    val view = LayoutInflater.from(m.a).inflate(LayoutIds.confirm_number_dialog, null, false)
                    val cb = view.findViewById<View>(ResourceIds.Check) as CheckBox
                    (view.findViewById<View>(ResourceIds.Text) as TextView)
                            .text = prm.getString(StringIds.ConfirmNumberMsg)
                    (view.findViewById<View>(ResourceIds.TextNumber) as TextView)
                            .text = normCardNumber
                    m.q = view
                    // The confirm handler receives the checkbox together with the sum, limit, raw
                    // number and type it needs to continue.
                    build.f(StringIds.ConfirmButton, DialogClickHandler(this, wsum, maxSum, rawCardNumber, type, cb, this))
                    build.d(StringIds.Cancel, DialogButtonListener(this, 2))
                    m.m = CancelListener(this)
                    m.l = true
                    val alert = build.i()
                    DownloadHelper.clearWindowBlur(alert)
                    // The alert becomes the screen's current dialog; tapping outside does not
                    // close it.
                    currentDialog = alert
                    alert.setCanceledOnTouchOutside(false)
                    return
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                }
            } catch (e: Throwable) {
                AppUtils.recordException(e)
            }
            // Reached only when building the custom dialog threw; the request is then sent without
            // confirmation.
            sendWithdrawRequest(wsum, maxSum, type, rawCardNumber)
            return
        }
        val b = DialogBuilderPool.obtainHighlighted(StringIds.ConfirmNumberMsgFmt, prm, normCardNumber)
        b.positiveText = prm.getString(StringIds.ConfirmButton)
        b.negativeText = prm.getString(StringIds.Cancel)
        b.positiveListener = DialogClickHandler(this, wsum, maxSum, rawCardNumber, type, null, this)
        b.flags = -2
        showDialog(b)
    }

    /**
     * Opens the bank card dialog. With a sum range (1 <= minSum < max) it has a sum field;
     * otherwise the title states the full amount. wsum pre-fills the sum when it is in range.
     */
    fun showBankCardDialog(wsum: Int) {
        var storedCard = ""
        dismissDialog()
        val builder = try {
            createBuilder(2)
        } catch (e: Throwable) {
            AppUtils.recordException(e)
            showErrorToast(StringIds.ErrorTryAgain)
            return
        }
        val m = builder.b
        val li: LayoutInflater
        val minSum: Int
        val maxSum: Int
        val prm: android.content.res.Resources
        val emptyTxt: String?
        val flags: Int
        try {
            li = LayoutInflater.from(m.a)
            minSum = minSumm
            maxSum = balance
            prm = resources
            emptyTxt = App.emptyText
            flags = featureFlags
        } catch (e: Throwable) {
            AppUtils.recordException(e)
            showErrorToast(StringIds.ErrorTryAgain)
            return
        }
        val moneyUnits = (flags and 0x80) != 0
        try {
            val view: View
            val title: String
            var summName: TextView? = null
            var summ2: EditText? = null
            var savedCardNumber: String? = null
            var visibilityCheck: VisibilityCheckListener? = null
            var otherCardClick: ClickActionHandler? = null
            var inputToggle: InputToggleListener? = null
            var savedCardCheck: CheckBox? = null
            var summPaneClick: ClickActionHandler? = null
            var newCardCheck: CheckBox? = null
            // For example, minSumm 100 and balance 500 give the sum layout; minSumm 0 or balance
            // 100 give the plain layout.
            if (1 <= minSum && minSum < maxSum) {
                var savedCard = cardNumber
                // The stored card is read from "wbsc" once; whatever is read, "" included, is kept
                // in cardNumber.
                if (savedCard == null) {
                    val stored = PrefsHelper.getPrefs(this).getString("wbsc", "")
                    if (stored != null) {
                        storedCard = stored
                    }
                    cardNumber = storedCard
                    savedCard = storedCard
                }
                savedCardNumber = savedCard
                val cardLength = savedCard.length
                // A saved card of 16 or more characters selects the layout that lists it next to a
                // row for a new card.
                val otherCards = cardLength >= 16
                view = li.inflate(if (otherCards) LayoutIds.dialog_withdraw_to_bank_other_cards_with_sum
                else LayoutIds.dialog_withdraw_to_bank_card_with_sum,
                        null, false)
                title = prm.getString(StringIds.WithdrawBalanceToBankCardTitle)
                val pane = view.findViewById<View>(ResourceIds.SummPane)
                val label = view.findViewById<View>(ResourceIds.SummLabel) as TextView
                val input = view.findViewById<View>(ResourceIds.Summ) as EditText
                summName = label
                summ2 = input
                val summLabel = prm.getString(StringIds.Summ2Fmt, minSum, maxSum,
                        if (moneyUnits) emptyTxt else prm.getString(TextFormat.pluralSpaceBonus(maxSum)))
                label.text = summLabel
                input.hint = summLabel
                // The sum field allows one more character than the digits of the maximum; for max
                // 500 that is 4. The filter is added to the field's existing filters instead of
                // replacing them.
                val lf = InputFilter.LengthFilter(CaseUtils.digitCount(maxSum.toLong()) + 1)
                val filters = input.filters
                val filterCount = if (filters == null) 0 else filters.size
                val newFilters: Array<InputFilter>
                if (filterCount <= 0) {
                    newFilters = arrayOf(lf)
                } else {
                    newFilters = Arrays.copyOf(filters, filterCount + 1)
                    newFilters[filterCount] = lf
                }
                input.filters = newFilters
                val g = scratchBuilder
                g.setLength(0)
                // Pre-fill only a previous sum in [min, max). With min 100 and max 500, 250 is
                // filled in but 500 is not.
                if (minSum <= wsum && wsum < maxSum) {
                    g.append(wsum)
                    input.setText(g.toString())
                }
                // A pre-filled sum shows the input at once. Otherwise a pane shows the default, a
                // no-break space then the max and its unit, and the input opens when the pane is
                // clicked.
                if (input.length() > 0) {
                    pane.visibility = View.GONE
                    input.setVisibility(View.VISIBLE)
                    label.setVisibility(View.VISIBLE)
                } else {
                    g.append('\u00A0')
                    g.append(maxSum)
                    g.append(if (moneyUnits) emptyTxt else prm.getString(TextFormat.pluralSpaceBonus(maxSum)))
                    (pane.findViewById<View>(ResourceIds.DefaultSumm) as TextView).text = g.toString()
                    val paneClick = ClickActionHandler(this, pane, label, input)
                    summPaneClick = paneClick
                    pane.setOnClickListener(paneClick)
                }
                if (otherCards) {
                    val vc = view.findViewById<View>(ResourceIds.Content)
                    val sv = vc.findViewById<View>(ResourceIds.Scroll) as XScrollView2
                    sv.scrollIndicators = 8
                    sv.setIndicators(vc.findViewById<View>(ResourceIds.scrollIndicatorUp),
                            vc.findViewById<View>(ResourceIds.scrollIndicatorDown))
                    val itemList = vc.findViewById<View>(ResourceIds.Container) as ViewGroup
                    val row = itemList.findViewById<View>(ResourceIds.Row)
                    val newCard = row.findViewById<View>(ResourceIds.Check) as CheckBox
                    newCardCheck = newCard
                    val rowNumber = row.findViewById<View>(ResourceIds.Number) as EditText
                    val addedItem = li.inflate(LayoutIds.dialog_withdraw_to_card_item, itemList, false)
                    itemList.addView(addedItem, 0)
                    val name = addedItem.findViewById<View>(ResourceIds.Name) as TextView
                    g.setLength(0)
                    // The saved card appears masked as four bullets and its last four characters,
                    // for example "•••• 5678".
                    g.append("\u2022\u2022\u2022\u2022 ")
                    g.append(savedCard.substring(cardLength - 4))
                    val tf = TypefaceHelper.mainTypeface
                    if (tf == null) {
                        name.text = prm.getString(StringIds.HideCardNumberLabelFormat, g.toString())
                    } else {
                        val cardLabel = g.toString()
                        val fmt = prm.getString(StringIds.HideCardNumberLabelFormat)
                        // The typeface span starts where %1$s sits in the raw format, which
                        // matches the formatted text as long as no other placeholder comes before
                        // it.
                        val i = fmt.indexOf("%1\$s")
                        val ss = SpannableString(String.format(fmt, cardLabel))
                        ss.setSpan(FileUtils.createTypefaceSpan(tf), i, i + cardLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        name.text = ss
                    }
                    val savedCheck = addedItem.findViewById<View>(ResourceIds.Check) as CheckBox
                    savedCardCheck = savedCheck
                    // Choosing the saved item and ticking the new-card box are linked through
                    // these listeners, so only one card source is active at a time.
                    val itemClick = ClickActionHandler(vc, savedCheck, newCard, input)
                    otherCardClick = itemClick
                    val checkListener = VisibilityCheckListener(itemList, input)
                    visibilityCheck = checkListener
                    addedItem.setOnClickListener(itemClick)
                    savedCheck.setOnCheckedChangeListener(checkListener)
                    row.setOnClickListener(CheckedClickListener(this, newCard, rowNumber, 0))
                    val toggle = InputToggleListener(this, vc, savedCheck, rowNumber)
                    inputToggle = toggle
                    newCard.setOnCheckedChangeListener(toggle)
                }
            } else {
                view = li.inflate(LayoutIds.dialog_withdraw_to_bank_card, null, false)
                title = if (maxSum > 0) {
                    prm.getString(StringIds.WithdrawBalanceToBankCardTitleFormat, maxSum, if (moneyUnits) emptyTxt else prm.getString(TextFormat.pluralSpaceBonus(maxSum)))
                } else {
                    prm.getString(if ((featureFlags and 0x80) == 0)
                        StringIds.WithdrawBalanceToBankCardTitleBonus
                    else StringIds.WithdrawBalanceToBankCardTitle)
                }
            }
            val comment = withdrawComment
            (view.findViewById<View>(ResourceIds.Title) as TextView).text = title
            if (comment != null && comment.length != 0) {
                val commentView = view.findViewById<View>(ResourceIds.Comment) as TextView
                commentView.text = comment
                commentView.requestLayout()
                commentView.setVisibility(View.VISIBLE)
            }
            val numberField = view.findViewById<View>(ResourceIds.Number) as EditText
            val keyAction = BalanceUpdateAction(this, summ2, minSum, maxSum, numberField)
            numberField.setOnKeyListener(keyAction)
            numberField.setOnEditorActionListener(keyAction)
            m.q = view
            // OK receives the sum field, the limits, the saved-card check and number, and the
            // number field it reads on click.
            builder.f(StringIds.OK, DialogClickHandler(this, summ2,
                    minSum, maxSum, savedCardCheck, savedCardNumber, numberField))
            val cc = DialogClickListener(this, summ2, numberField)
            builder.d(StringIds.Cancel, cc)
            m.m = cc
            m.l = true
            val alert = builder.i()
            currentDialog = alert
            alert.setCanceledOnTouchOutside(false)
            val ok = alert.c(-1)
            // OK starts disabled. Listeners built before the alert existed get the button now, so
            // their input checks can enable it.
            ok.setEnabled(false)
            val numberLabel = view.findViewById<View>(ResourceIds.NumberLabel) as TextView
            numberField.addTextChangedListener(InputWatcher(summ2, numberField, numberLabel, ok))
            if (visibilityCheck != null) {
                visibilityCheck.okButton = ok
            }
            if (inputToggle != null) {
                inputToggle.submitButton = ok
            }
            if (otherCardClick != null) {
                otherCardClick.secondary = ok
            }
            if (summPaneClick != null) {
                summPaneClick.extra = ok
            }
            if (summ2 != null && summName != null) {
                summ2.addTextChangedListener(CardFormWatcher(numberField, savedCardCheck, summ2, summName, ok))
            }
            if (savedCardCheck != null && newCardCheck != null) {
                // When a saved card is listed, it starts selected, and focus on the number field
                // is tied to the new-card checkbox.
                savedCardCheck.setChecked(true)
                numberField.setOnFocusChangeListener(CheckBoxFocusListener(newCardCheck, 0))
            }
            DownloadHelper.setWindowBlur(maxTextSize, alert, false)
            return
        } catch (e: Throwable) {
            AppUtils.recordException(e)
        }
        // Reached after any failure while building the dialog.
        showErrorToast(StringIds.ErrorTryAgain)
    }

    /**
     * A wait dialog with the message and a Cancel button that goes to listener. It is the screen's
     * dialog, with a deadline, until dismissDialog.
     */
    fun showMessageDialog(messageId: Int, listener: DialogInterface.OnClickListener) {
        // Never shown on a finishing or destroyed screen.
        if (isFinishing || destroyed) return
        dismissDialog()
        try {
            val dialog = ProgressDialog(this)
            dialog.setMessage(getString(messageId))
            dialog.setCancelable(false)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringIds.Cancel), listener)
            dialog.show()
            currentDialog = dialog
            // Deadline is 60 s from showing; requestPhoneList relies on it being non-zero to avoid
            // opening a second wait dialog.
            dialogDeadlineMillis = SystemClock.elapsedRealtime() + 60000L
        } catch (e: Throwable) {
            AppUtils.recordException(e)
        }
    }

    /** A short toast with the message. */
    fun showErrorToast(messageId: Int) {
        ToastHelper.showResource(this, messageId, false)
    }

    /**
     * Opens the phone dialog: one checkable row for each known number, plus a row for typing a new
     * number. On failure it calls scheduleUpdate instead.
     */
    fun showPhoneDialog(phones: Array<PhoneEntry?>) {
        dismissDialog()
        val builder = try {
            createBuilder(0)
        } catch (e: Throwable) {
            AppUtils.recordException(e)
            scheduleUpdate()
            return
        }
        val m = builder.b
        try {
            val li = LayoutInflater.from(m.a)
            val view = li.inflate(LayoutIds.dialog_withdraw_to_phone, null, false)
            val vc = view.findViewById<View>(ResourceIds.Content)
            val sv = vc.findViewById<View>(ResourceIds.Scroll) as XScrollView2
            sv.scrollIndicators = 8
            sv.setIndicators(vc.findViewById<View>(ResourceIds.scrollIndicatorUp),
                    vc.findViewById<View>(ResourceIds.scrollIndicatorDown))
            val itemList = vc.findViewById<View>(ResourceIds.Container) as ViewGroup
            val row = itemList.findViewById<View>(ResourceIds.Row)
            val cb = row.findViewById<View>(ResourceIds.Check) as CheckBox
            val field = row.findViewById<View>(ResourceIds.Phone) as EditText
            val prefixView = row.findViewById<View>(ResourceIds.PhonePrefix) as TextView
            val extra: Int = balance
            val prm = resources
            val dimens = prm.getDimension(Dimens.text_large)
            field.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens)
            prefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens)
            // The title names the amount and its unit when the maximum is positive, and is generic
            // otherwise.
            val title = if (extra > 0) {
                prm.getString(StringIds.WithdrawBalanceToPhoneTitleFormat, extra,
                        if ((featureFlags and 0x80) == 0)
                            prm.getString(TextFormat.pluralSpaceBonus(extra)) else App.emptyText)
            } else {
                prm.getString(StringIds.WithdrawBalanceToPhoneTitle)
            }
            val titleV = view.findViewById<View>(ResourceIds.Title) as TextView
            titleV.text = title
            var phoneCount = phones.size
            val checked: Array<CheckBox?>
            val labels: Array<String?>
            var itemClick: ClickActionHandler? = null
            var checkedChange: CheckedChangeListener? = null
            var primaryCheckBox: CheckBox? = null
            if (phoneCount > 0) {
                val cbList = ArrayList<CheckBox>()
                val nameList = ArrayList<String>()
                var i0 = 0
                var noPrimary = true
                // Null entries and entries with an empty number are skipped, so phoneCount is
                // recounted afterwards.
                for (p in phones) {
                    if (p == null) {
                        continue
                    }
                    val number = p.number
                    if (number == null || number.length == 0) {
                        continue
                    }
                    val inflate = li.inflate(LayoutIds.dialog_withdraw_to_phone_item, itemList, false)
                    val primaryNumber = (p.flags and 1) != 0
                    // the primary number goes first, the rest keep their order
                    val pos = if (primaryNumber) 0 else i0
                    // i0 counts rows added so far, so others append at the end while a primary
                    // goes to index 0. For A, B primary, C the order is B, A, C. nameList, cbList
                    // and the views stay in the same order.
                    nameList.add(pos, number)
                    itemList.addView(inflate, pos)
                    val checkBox = inflate.findViewById<View>(ResourceIds.Check) as CheckBox
                    cbList.add(pos, checkBox)
                    if (itemClick == null) {
                        itemClick = ClickActionHandler(vc, itemList, cbList, cb)
                    }
                    if (checkedChange == null) {
                        checkedChange = CheckedChangeListener(itemList)
                    }
                    (inflate.findViewById<View>(ResourceIds.Name) as TextView).text = TextFormat.formatPhoneLast10(number)
                    // A primary number's box is checked by default. Before any primary is seen,
                    // each row replaces the choice, so for A, C without a primary, C is checked.
                    if (primaryNumber) {
                        primaryCheckBox = checkBox
                        noPrimary = false
                    } else if (noPrimary) {
                        primaryCheckBox = checkBox
                    }
                    inflate.setOnClickListener(itemClick)
                    checkBox.setOnCheckedChangeListener(checkedChange)
                    ++i0
                }
                // Copies the lists into arrays whose indices match, for the OK handler; with no
                // rows, shared empty arrays are used.
                phoneCount = cbList.size
                if (phoneCount > 0) {
                    checked = arrayOfNulls(phoneCount)
                    for (i in 0 until phoneCount) {
                        checked[i] = cbList.get(i)
                    }
                    labels = arrayOfNulls(phoneCount)
                    for (i in 0 until phoneCount) {
                        labels[i] = nameList.get(i)
                    }
                } else {
                    checked = DeviceConstants.EMPTY_CHECKBOX_ARRAY
                    labels = DeviceConstants.EMPTY_STRINGS_A
                }
            } else {
                checked = DeviceConstants.EMPTY_CHECKBOX_ARRAY
                labels = DeviceConstants.EMPTY_STRINGS_A
            }
            m.q = view
            // OK gets the original entries and the parallel boxes and numbers, plus the manual
            // checkbox and field.
            builder.f(StringIds.OK, BalancePhoneClickListener(this,
                    phones, checked, labels, cb, field))
            val cc2 = DialogClickListener(this, null, field)
            builder.d(StringIds.Cancel, cc2)
            m.m = cc2
            m.l = true
            val comment = phoneComment
            if (comment != null && comment.length != 0) {
                val comV = view.findViewById<View>(ResourceIds.Comment) as TextView
                comV.setText(comment)
                comV.requestLayout()
                comV.setVisibility(View.VISIBLE)
            }
            val alert = builder.i()
            currentDialog = alert
            val ok = alert.c(-1)
            if (itemClick != null) {
                itemClick.secondary = ok
            }
            if (checkedChange != null) {
                checkedChange.selectedButton = ok
            }
            if (primaryCheckBox != null) {
                primaryCheckBox.setChecked(true)
            }
            row.setOnClickListener(CheckedClickListener(this, cb, field, 1))
            cb.setOnCheckedChangeListener(InputToggleListener(this, vc, checked,
                    field, ok))
            field.setOnFocusChangeListener(CheckBoxFocusListener(cb, 1))
            val phoneWatcher = PhoneNumberWatcher(field)
            field.addTextChangedListener(phoneWatcher)
            field.addTextChangedListener(ButtonEnableWatcher(cb, field, ok))
            field.setImeOptions(301989892)
            field.setImeActionLabel(getString(StringIds.IMESend), 4)
            field.setGravity(19)
            val actionListener = FieldActionRunnable(field, ok, 0)
            field.setOnEditorActionListener(actionListener)
            field.setOnKeyListener(actionListener)
            CaseUtils.attachPrefix(prefixView, field)
            DownloadHelper.setWindowBlur(maxTextSize, alert, false)
            // With no usable number, only the manual field is left: its checkbox is hidden and
            // pre-checked, OK starts disabled, and a task is posted after 100 ms.
            if (phoneCount <= 0) {
                itemList.findViewById<View>(ResourceIds.Label).setVisibility(View.GONE)
                cb.setVisibility(View.GONE)
                cb.setChecked(true)
                ok.setEnabled(false)
                val runnable5 = DispatchTask(2, this, field)
                MainThread.runOnMainDelayed(runnable5, 100L)
            }
            return
        } catch (e: Throwable) {
            AppUtils.recordException(e)
        }
        // Reached after any failure while building.
        scheduleUpdate()
    }

    /**
     * Sends the withdrawal as "withdraw_balance", with a progress message shown while
     * BalanceResponseCallback waits for the answer.
     */
    fun sendWithdrawRequest(wsum: Int, maxSum: Int, type: String?, number: String?) {
        showProgressMessage(StringIds.SendingRequestForPayment)
        val request: ApiRequester = BalanceResponseCallback(this, type, wsum, maxSum, number)
        // The sum is capped at maxSum and sent only when positive. For example, 700 with max 500
        // gives "type=bank_card&number=…&summ=500", and a sum of 0 leaves summ out.
        val finalSum = if (wsum > maxSum) maxSum else wsum
        val g = NetInfo.paramsBuilder
        g.setLength(0)
        g.append("type=")
        g.append(type)
        g.append("&number=")
        g.append(number)
        if (finalSum > 0) {
            g.append("&summ=")
            g.append(finalSum)
        }
        request.enqueue(1, "withdraw_balance", g.toString())
    }

    /**
     * Handles a single entry: dialog type 3 goes to the service, type 13 closes the screen, and
     * other types are ignored. w is assumed to be a DriverService.
     */
    override fun showEntry(w: DriverHolder, entry: RecyclableItem, fromSync: Boolean) {
        val item = entry.target
        if (item != null) {
            val dialogType = item.dialogType
            if (dialogType != 3) {
                if (dialogType == 13) {
                    finish()
                }
            } else {
                (w as DriverService).handleItem(this, entry, 0)
            }
        }
    }

    /**
     * Same rules as showEntry for a batch, walked from last to first. Closing waits until the loop
     * ends, so every type 3 entry is handed over even if a type 13 comes first.
     */
    override fun loadEntries(c: DriverHolder, entries: List<*>) {
        val feed = entries as ArrayList<*>
        var finish = false
        var e = feed.size - 1
        while (e >= 0) {
            val entry = feed.get(e) as RecyclableItem
            val item = entry.target
            if (item != null) {
                val dialogType = item.dialogType
                if (dialogType != 3) {
                    if (dialogType == 13) {
                        finish = true
                    }
                } else {
                    (c as DriverService).handleItem(this, entry, 0)
                }
            }
            --e
        }
        if (finish) {
            finish()
        }
    }

    /**
     * Each time the screen starts, it shows again the wait for the phone list, or the progress of
     * a pending cancel.
     */
    override fun onStartCheck() {
        super.onStartCheck()
        if (contentViewSet && isFinishing.not()) {
            if (waitingBalance) {
                showMessageDialog(if (noConnection) StringIds.NoConnection else StringIds.PleaseWait,
                        BalanceDialogListener(this, 0))
            } else if (cancelPending) {
                showProgressMessage(if (cancelNoConnection) StringIds.NoConnection else StringIds.CancellingTransfer)
                // Sends "withdraw_balance_cancel" through BalanceCallback mode 1 only once; later
                // starts only show the progress.
                if (cancelSent.not()) {
                    cancelSent = true
                    val request = BalanceCallback(this, 1)
                    request.enqueue(1, "withdraw_balance_cancel", "")
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.getId()) {
                // Opens the bank card screen when the SDK reaches bankCardMinSdk, which stays 0
                // unless onPostCreate set it. Otherwise it explains why the card is unavailable.
                ResourceIds.BankCard -> {
                    val minSdk = bankCardMinSdk
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= minSdk) {
                        startActivityOrError(BankCardActivity::class.java)
                    } else {
                        // With flags2 bit 2 clear, the message mentions terminals and adds a
                        // button that leads to them.
                        val showTerminalsButton = (flags2 and 2) == 0
                        val prm = resources
                        val desc: String
                        val minVerStr = bankCardMinVersion
                        // A message naming the version is used only when minSdk is a known level
                        // and its version name exists.
                        if (minSdk <= DeviceConstants.LATEST_SDK && minVerStr != null && minVerStr.length != 0) {
                            // The OS release string is read once and cached in
                            // CaseUtils.osVersionRelease.
                            var osVersion = CaseUtils.osVersionRelease
                            if (osVersion == null) {
                                osVersion = CaseUtils.readOsVersionRelease()
                                CaseUtils.osVersionRelease = osVersion
                            }
                            val sdkStr = CaseUtils.versionNameForSdk(sdk)
                            if (osVersion == null || osVersion.length == 0 || sdkStr == null || sdkStr.length == 0) {
                                desc = prm.getString(if (showTerminalsButton) StringIds.BankCardUnavailableVersionTerminalsMsg else StringIds.BankCardUnavailableVersionMsg, minVerStr)
                            } else {
                                // Shows the device's release when it starts with the SDK's version
                                // name, and the name otherwise. For example, release "8.0.0" with
                                // name "8.0" shows "8.0.0".
                                desc = prm.getString(if (showTerminalsButton) StringIds.BankCardUnavailableVersionTerminalsMsgFormat else StringIds.BankCardUnavailableVersionMsgFormat, minVerStr,
                                        if (osVersion.startsWith(sdkStr).not()) sdkStr else osVersion)
                            }
                        } else {
                            desc = prm.getString(if (showTerminalsButton)
                                StringIds.BankCardUnavailableTerminalsMsg
                            else StringIds.BankCardUnavailableMsg)
                        }
                        val b = DialogBuilderPool.obtain(desc)
                        b.positiveText = prm.getString(StringIds.Understood)
                        if (showTerminalsButton) {
                            b.negativeText = prm.getString(StringIds.TerminalsAddresses)
                            b.negativeListener = BalanceDialogClickListener(this, 0)
                        }
                        b.flags = -1
                        showDialog(b)
                    }
                }
                ResourceIds.Terminals -> {
                    startActivityOrError(CityTerminalsActivity::class.java)
                }
                // Explains the header: the server's text if one was sent, else the default text,
                // with any extra text after a blank line.
                ResourceIds.WithdrawHeader -> {
                    var msg = withdrawHeaderMsg
                    val prm = resources
                    if (msg == null || msg.length == 0) {
                        val extra = withdrawExplainExtra
                        msg = prm.getString(StringIds.WithdrawBalanceExplainMsg)
                        if (extra != null && extra.length != 0) {
                            val g = scratchBuilder
                            g.setLength(0)
                            msg = g.append(msg).append("\n\n").append(extra).toString()
                        }
                    }
                    val b = DialogBuilderPool.obtain(msg)
                    b.positiveText = prm.getString(StringIds.Understood)
                    b.flags = -1
                    showDialog(b)
                }
                ResourceIds.WithdrawToBankCard -> {
                    // Selected means the server disabled this method; applyBalanceInfo sets that
                    // state from disableBankCard.
                    if (v.isSelected) {
                        var message = bankCardDisabledMsg
                        val prm = resources
                        if (message == null || message.length == 0) {
                            message = prm.getString(StringIds.WithdrawToBankCardDisabledMsg)
                        }
                        val b = DialogBuilderPool.obtain(message)
                        b.positiveText = prm.getString(StringIds.Understood)
                        b.flags = -1
                        showDialog(b)
                    } else {
                        showBankCardDialog(0)
                    }
                }
                ResourceIds.WithdrawToPhone -> {
                    if (v.isSelected) {
                        var msg = phoneDisabledMsg
                        val prm = resources
                        if (msg == null || msg.length == 0) {
                            msg = prm.getString(StringIds.WithdrawToPhoneDisabledMsg)
                        }
                        val b = DialogBuilderPool.obtain(msg)
                        b.positiveText = prm.getString(StringIds.Understood)
                        b.flags = -1
                        showDialog(b)
                    } else {
                        // Uses the cached phones, or asks for the list after clearing noConnection
                        // so the wait dialog shows the normal text.
                        val p = phones
                        if (p != null) {
                            showPhoneDialog(p)
                        } else {
                            noConnection = false
                            requestPhoneList()
                        }
                    }
                }
                // Asks for confirmation; Yes goes to BalanceDialogListener mode 1.
                ResourceIds.WithdrawCancel -> {
                    val prm = resources
                    val b = DialogBuilderPool.obtain(prm.getString(StringIds.ConfirmCancelWithdrawBalanceQst))
                    b.positiveText = prm.getString(StringIds.Yes)
                    b.negativeText = prm.getString(StringIds.No)
                    b.positiveListener = BalanceDialogListener(this, 1)
                    b.flags = -2
                    showDialog(b)
                }
                ResourceIds.History -> {
                    startActivityOrError(BalanceHistoryActivity::class.java)
                }
                ResourceIds.BuyShifts -> {
                    startActivityOrError(ShiftsActivity::class.java)
                }
            }
        }
    }

    /**
     * Closes at once when App.premium has neither bit 2 (show balance) nor bit 4 (withdrawals),
     * before any layout is set.
     */
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        if (isFinishing) {
            return
        }
        val t = App.premium
        if ((t and 6) == 0) {
            finish()
            return
        }
        featureFlags = t
        flags2 = App.uploadCount
        setContentViewSafe(LayoutIds.balance)
    }

    /**
     * Drops the screen and the server texts, so later answers only change fields and no longer
     * touch views.
     */
    override fun onDestroy() {
        super.onDestroy()

        views = null
        withdrawComment = null
        phoneComment = null
        bankCardDisabledMsg = null
        phoneDisabledMsg = null
        withdrawHeaderMsg = null
        withdrawExplainExtra = null
    }

    /**
     * Builds the screen after the layout is set. It wires rows for the active features, hides the
     * rest, binds the balance and records the order id.
     */
    override fun onPostCreate(b: Bundle?) {
        super.onPostCreate(b)
        if (contentViewSet.not()) {
            return
        }
        val prm = resources
        var dimension: Float
        try {
            dimension = prm.getDimension(Dimens.max_text_size)
        } catch (e: Throwable) {
            AppUtils.recordException(e)
            dimension = 1.0f
        }
        // The text scale is the smaller of the dimension and App.textSize; for example, 1.3 and
        // 1.5 give 1.3. It is 1.0 when the dimension can't be read.
        val textSize = Math.min(dimension, App.textSize)
        maxTextSize = textSize
        val s0 = WithdrawScreen(textSize, findViewById<View>(ResourceIds.Container) as ViewGroup, 1)
        if (darkTheme.not()) {
            s0.scroll.setIndicator(s0.bottomShadow)
        }
        val f = featureFlags
        val f2 = flags2
        // Bit 2 shows the balance and full texts, bit 4 enables withdrawals. App.pushPortFlag
        // supplies the lowest SDK for the bank card screen.
        val showBalanceAlways = (f and 2) != 0
        val showPayments = (f and 4) != 0
        val minSdk = App.pushPortFlag
        val sdk: Int = Build.VERSION.SDK_INT
        // The dividers stay INVISIBLE, keeping their space, until applyBalanceInfo decides which
        // rows to show; a dispatcher runs 1 s later.
        if (showPayments) {
            s0.withdrawHeader.setOnClickListener(this)
            setTitleRes(if (showBalanceAlways) StringIds.MyBalance else
                (if ((f and 0x80) == 0) StringIds.WithdrawBonusTitle else StringIds.WithdrawBalanceTitle))
            requestBalance()
            s0.withdrawToBankCard.setOnClickListener(this)
            setVisibilityIfChanged(View.INVISIBLE, s0.withdrawToBankCardDivider)
            s0.withdrawToPhone.setOnClickListener(this)
            setVisibilityIfChanged(View.INVISIBLE, s0.withdrawToPhoneDivider)
            s0.withdrawCancel.setOnClickListener(this)
            val runnable = RunnableDispatcher(4, this, s0)
            MainThread.runOnMainDelayed(runnable, 1000L)
        } else {
            // Without withdrawals the screen stays only if it shows the balance. The expiry and a
            // balance of 0 make bindBalance never request withdrawal status.
            if (showBalanceAlways.not()) {
                finish()
                return
            }
            balanceExpireTime = Long.MAX_VALUE
            balance = 0
            setTitleRes(StringIds.RefillBalanceTitle)
            setVisibilityIfChanged(View.GONE, s0.withdrawHeader)
            setVisibilityIfChanged(View.GONE, s0.withdrawProgress)
            setVisibilityIfChanged(View.GONE, s0.withdrawToBankCard)
            setVisibilityIfChanged(View.GONE, s0.withdrawToBankCardDivider)
            setVisibilityIfChanged(View.GONE, s0.withdrawToPhone)
            setVisibilityIfChanged(View.GONE, s0.withdrawToPhoneDivider)
        }
        val d = s0.bankCard
        val f1 = s0.bankCardDivider
        val g = s0.terminals
        if (showBalanceAlways) {
            fullText = true
            d.setOnClickListener(this)
            val showTerminals: Boolean
            // Terminals show only when App.lastOrderTime is above 1 and flags2 bit 2 is clear.
            if (App.lastOrderTime > 1L && (f2 and 2) == 0) {
                g.setOnClickListener(this)
                showTerminals = true
            } else {
                g.visibility = View.GONE
                setVisibilityIfChanged(View.GONE, s0.terminalsDivider)
                showTerminals = false
            }
            if (sdk < minSdk) {
                if (showTerminals) {
                    // the unavailable bank card item moves below the terminals
                    val p = d.parent as ViewGroup
                    // Both views go back in at the terminals' old index, divider first and card
                    // second, so the card sits directly above its divider after the terminals.
                    val index: Int = p.indexOfChild(g)
                    p.removeView(d)
                    p.removeView(f1)
                    p.addView(f1, index)
                    p.addView(d, index)
                }
                d.setEnabled(false)
                val e = s0.bankCardComment
                val minVer = CaseUtils.versionNameForSdk(minSdk)
                if (minSdk <= DeviceConstants.LATEST_SDK && minVer != null && minVer.length != 0) {
                    e.setText(prm.getString(StringIds.BankCardUnavailableFormat, minVer))
                    bankCardMinVersion = minVer
                } else {
                    e.setText(StringIds.BankCardUnavailable)
                }
                // Stored only here; when the SDK is high enough it stays 0, so the BankCard click
                // always opens the screen.
                bankCardMinSdk = minSdk
            }
        } else {
            setVisibilityIfChanged(View.GONE, d)
            setVisibilityIfChanged(View.GONE, f1)
            setVisibilityIfChanged(View.GONE, g)
            setVisibilityIfChanged(View.GONE, s0.terminalsDivider)
            val i = s0.withdrawHeader
            val sb = scratchBuilder
            sb.setLength(0)
            // Without the balance section, the header gets a trailing newline, as setWithdrawText
            // does when fullText is false.
            i.setText(sb.append(i.getText()).append('\n').toString())
        }
        s0.history.setOnClickListener(this)
        val u = s0.buyShifts
        u.setOnClickListener(this)
        // The buy-shifts button shows only when App.lastSyncError is non-null. An empty error
        // gives the default label, marked with buyShiftsTag by identity; any other text is used as
        // the label.
        val error = App.lastSyncError
        if (error == null) {
            setVisibilityIfChanged(View.GONE, u)
        } else {
            setVisibilityIfChanged(View.VISIBLE, u)
            if (error.length == 0) {
                val tag = u.getTag()
                val a3 = buyShiftsTag
                if (tag !== a3) {
                    u.setText(a3!!)
                    u.setTag(a3)
                }
            } else {
                CaseUtils.setButtonText(u, error, true)
            }
        }
        // Binds before views is set, so the first bind can start a request when nothing has loaded
        // yet.
        bindBalance(s0)
        views = s0
        // The restored id wins over the current order, so after a restart a changed order still
        // closes the screen.
        var item: String? = null
        if (b != null) {
            item = b.getString("item", null)
        }
        if (item == null) {
            item = AppUtils.getOrderInfo().orderId
        }
        itemId = item
    }

    override fun onSaveInstanceState(b: Bundle) {
        super.onSaveInstanceState(b)
        b.putString("item", itemId)
    }

    /**
     * Closes the screen when a different non-null order is current; otherwise it rebinds the
     * balance, which may start a new request.
     */
    override fun updateWindowState(whatsNew: Int) {
        super.updateWindowState(whatsNew)
        val orderId = AppUtils.getOrderInfo().orderId
        if (orderId != null && orderId != itemId) {
            finish()
        } else {
            val s0 = views
            if (s0 != null) {
                bindBalance(s0)
            }
        }
    }

    companion object {
        /**
         * The boxed id doubles as a view tag; onPostCreate compares it by reference to skip
         * setting the same label again.
         */
        @JvmField val buyShiftsTag: Int? = StringIds.BuyShifts
        @JvmField var lastCheckTime: Long = 0
    }
}
