/*
 * Runs the screen where the user enters a phone number, asks for a password for it, and then sends
 * the phone and password to add the phone. Both the Get Password and No Password buttons take one
 * path: if the phone field is locked they unlock it, otherwise they check the digits and send a
 * "get_password_methods" request, unless the wait from App.nextGetPasswordTime is still running.
 * The add button checks the phone and the password, locks the form and sends "add_phone". The
 * resend cooldown for a phone lives in the static fields App.cityName and App.lastUpdateTime, so
 * onStartCheck can resume it. startResendTimer starts that cooldown and a repeating
 * InputCheckTask, and onTimerTick cancels the task.
 */
package activities;

import app.ui.AddPhoneCallback;
import app.ui.PasswordPromptTask;
import app.ui.ScrollOnFocusListener;
import app.ui.DeferredClickAction;
import app.ui.ButtonEnableWatcher;
import app.ui.PasswordFormHolder;
import app.ui.InputCheckTask;
import app.ui.ScrollOnLayoutListener;
import ui.StringBuilders;
import app.ui.ViewUtils;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.App;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import app.search.ApiRequester;
import app.search.NetInfo;

import app.ui4.AppUtils;
import app.ui4.PhoneNumberWatcher;
import app.ui4.RelativeTimeFormatter;
import app.ui4.TextFormat;
import app.ui4.ToastHelper;
import app.ui4.TypefaceHelper;

import java.util.TimerTask;
import java.util.regex.Matcher;

import kotlin.jvm.internal.Intrinsics;

import util.XScrollView;

public class AddPhoneActivity extends BaseActivity2 implements
		DialogInterface.OnClickListener, View.OnClickListener {
	/**
	 * Static and incremented before each get-password request, so every PasswordPromptTask across
	 * all instances gets a new number.
	 */
	public static int requestCounter;
	/**
	 * The repeating task of the resend cooldown, or null when no cooldown runs; only
	 * cancelResendTimer sets it back to null.
	 */
	public InputCheckTask resendTask;
	/**
	 * True while the please-wait dialog for a get-password request is up; onStartCheck shows the
	 * dialog again when this is set.
	 */
	public boolean waitDialogShown;
	/**
	 * Set in onPostCreate and cleared in onDestroy; both click branches stop early when it is
	 * null.
	 */
	public PasswordFormHolder formHolder;

	/**
	 * Any button of the wait dialog clears the flag before dismissing, so a later onStartCheck
	 * does not bring the dialog back.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		waitDialogShown = false;
		dismissDialog();
		scheduleUpdate();
	}

	@Override
	public void onClick(final View v) {
		if (v == null)
			return;
		final int viewId = v.getId();
		if (viewId == ResourceIds.GetPassword
				|| viewId == ResourceIds.NoPasswordButton) {
			final PasswordFormHolder holder = formHolder;
			if (holder == null)
				return;
			EditText phone = (EditText) holder.phone;
			// The add branch disables the phone field; a disabled field is cleared and reopened
			// here, Get Password is shown again, No Password is hidden and the keyboard is raised.
			if (!phone.isEnabled()) {
				phone.setEnabled(true);
				phone.setText("");
				((TextView) holder.phonePrefix).setEnabled(true);
				phone.requestFocus();
				ViewUtils.setVisibilityIfChanged(View.VISIBLE, holder.getPassword);
				ViewUtils.setVisibilityIfChanged(View.GONE,
						(Button) holder.noPassword);
				showSoftInput(phone);
			} else {
				if (phone.isEnabled()) {
					// Formatting is first removed by TextFormat.removeMatches, then the shared
					// ViewUtils matcher strips whatever it matches; removeSpaces holds what is
					// left.
					final String phoneString = TextFormat.removeMatches(
							phone.getText());
					final Matcher matcher = ViewUtils.getMatcher();
					matcher.reset(phoneString);
					final String removeSpaces = matcher.find() ? matcher
							.replaceAll("") : phoneString;
					final int length = removeSpaces.length();
					// Fewer than 10 characters is rejected: an empty value gets InputPhoneMsg0,
					// and 1 to 9 characters get InputPhoneMsg. This early return leaves the
					// password field untouched.
					if (length < 10) {
						showInputError(length <= 0 ? StringIds.InputPhoneMsg0
								: StringIds.InputPhoneMsg, phone);
						return;
					} else {
						// App.nextGetPasswordTime is a deadline on the elapsedRealtime clock;
						// while it lies ahead, a wait message is shown instead of a request being
						// sent.
						final long remaining = App.nextGetPasswordTime
								- SystemClock.elapsedRealtime();
						if (remaining > 0L) {
							// Example: 61000 ms left gives mins = 1 with a remainder of 1000, so
							// minutes = 2; exactly 120000 ms left gives 2.
							final int mins = (int) (remaining / 60000L);
							// round the remaining time up to whole minutes
							final int minutes = mins
									+ ((remaining % 60000L) != 0L ? 1 : 0);
							final Resources res = getResources();
							// The minute word is a string resource picked for the count, so it
							// agrees with the number inside the WaitForFormat text.
							final String minutesString = res
									.getString(RelativeTimeFormatter
											.getMinutesAccusativeRes(minutes));
							final String message = res.getString(
									StringIds.WaitForFormat, minutes,
									minutesString);
							showMessage(message);
							return;
						} else {
							// The flag is set before the dialog appears, so a restart while the
							// request is open shows the dialog again.
							waitDialogShown = true;
							showWaitDialog(StringIds.PleaseWait, this);
							final ApiRequester request = new PasswordPromptTask(this,
									removeSpaces, phoneString, ++requestCounter);
							// NetInfo.paramsBuilder is a shared static builder, so it is emptied
							// first; the digits 1234567890 give the body "phone=71234567890".
							final StringBuilder params = NetInfo.paramsBuilder;
							params.setLength(0);
							request.enqueue(1, "get_password_methods", params
									.append("phone=7").append(removeSpaces).toString());
						}
					}
				}
			}
			// Reached after the unlock path or after a request is sent, never after the error or
			// wait returns above; any typed password is cleared.
			final EditText password = (EditText) holder.password;
			if (password.length() > 0)
				password.setText("");
		} else if (viewId == ResourceIds.Add) {
			final PasswordFormHolder holder = formHolder;
			String rowId = null;
			if (holder == null)
				ToastHelper.showResource(this, StringIds.Error, false);
			else {
				final EditText phone = (EditText) holder.phone;
				final Matcher matcher = ViewUtils.getMatcher();
				final Editable text = phone.getText();
				matcher.reset(text);
				final String removeSpaces = matcher.find() ? matcher
						.replaceAll("") : text.toString();
				final int length = removeSpaces.length();
				// On a short number the field is opened again and the cursor put at the end, so
				// the user can go on typing.
				if (length < 10) {
					phone.setEnabled(true);
					phone.requestFocus();
					phone.setSelection(phone.length());
					showInputError(length <= 0 ? StringIds.InputPhoneMsg0
							: StringIds.InputPhoneMsg, phone);
				} else {
					// The scratch builder holds "7" plus the digits. Long.parseLong passes only if
					// the whole string is a number that fits in a long, so "7" plus "12345abcde"
					// fails and reopens the field.
					final StringBuilder sb = ViewUtils.getScratchBuilder();
					sb.setLength(0);
					sb.append('7');
					sb.append(removeSpaces);
					try {
						Long.parseLong(sb.toString());
					} catch (Throwable e) {
						phone.setEnabled(true);
						phone.requestFocus();
						phone.setSelection(phone.length());
						showInputError(StringIds.InputPhoneMsg, phone);
						return;
					}
					EditText password = (EditText) holder.password;
					final String phoneString = sb.toString();
					rowId = phoneString;
					final Editable pwEditable = password.getText();
					int pwLength = pwEditable.length();
					// With an empty password nothing is sent; focus moves to the password field
					// with an error.
					if (pwLength == 0) {
						password.requestFocus();
						password.setSelection(password.length());
						showInputError(StringIds.InputPasswordMsg, password);
					} else {
						// Every button and the password field are disabled and loading is shown,
						// so the request cannot go out twice. setResult(-1) is Activity.RESULT_OK.
						holder.getPassword.setEnabled(false);
						password.setEnabled(false);
						((Button) holder.add).setEnabled(false);
						((Button) holder.noPassword).setEnabled(false);
						setLoading(true);
						setResult(-1);
						final String phoneNumber = rowId;
						// Records whether the phone field was editable and passes that to
						// AddPhoneCallback; the field and its prefix are locked only if they were
						// enabled.
						boolean wasEnabled = phone.isEnabled();
						if (wasEnabled) {
							((TextView) holder.phonePrefix).setEnabled(false);
							phone.setEnabled(false);
						}
						final ApiRequester request = new AddPhoneCallback(this,
								phoneNumber, wasEnabled);
						final String passwordString = pwEditable.toString();
						// The body is "phone=" plus the number that already starts with 7, then
						// "&password=". Uri.encode escapes the password, so characters such as &
						// or = cannot split the body.
						final StringBuilder params = NetInfo.paramsBuilder;
						StringBuilders.appendAll(params, 0, "phone=", phoneNumber,
								"&password=");
						request.enqueue(1, "add_phone",
								params.append(Uri.encode(passwordString)).toString());
					}
				}
			}
		}
	}

	/**
	 * This container is also the root view that onPostCreate hands to PasswordFormHolder.
	 */
	@Override
	public final int getSnackbarParentId() {
		return ResourceIds.SnackBarContainer;
	}

	/**
	 * Always cancels any running cooldown task first, then returns without starting one unless
	 * phoneNumber matches the phone field's current text exactly, formatting included.
	 */
	public final void startResendTimer(String phoneNumber) {
		cancelResendTimer();

		final PasswordFormHolder holder = formHolder;
		if (holder == null)
			return;
		EditText inputField = (EditText) holder.phone;
		if (!phoneNumber.contentEquals(inputField.getText()))
			return;
		Button resendButton = holder.getPassword;
		long totalDelay;
		// The same phone as the stored one continues the stored deadline; for example, a deadline
		// 30000 ms ahead gives a totalDelay of 30000.
		if (Intrinsics.areEqual(phoneNumber, App.cityName)) {
			totalDelay = App.lastUpdateTime - SystemClock.elapsedRealtime();
			if (totalDelay <= 500L) {
				// the resend delay has run out
				resendButton.setEnabled(true);
				resendButton.setText(inputField.isEnabled() ? StringIds.SendPassword
						: StringIds.NoPasswordQst);
				App.cityName = null;
				App.lastUpdateTime = 0L;
				return;
			}
		} else {
			// A different phone replaces the stored one and gets a fresh 60000 ms deadline.
			App.cityName = phoneNumber;
			App.lastUpdateTime = SystemClock.elapsedRealtime() + (totalDelay = 60000L);
		}

		// The button stays disabled for the cooldown. The check task first runs after 1 ms and
		// then every 1000 ms.
		resendButton.setEnabled(false);
		startCooldown(resendButton, totalDelay);

		resendTask = new InputCheckTask(this, null, inputField, resendButton);
		AppUtils.scheduleTimer(resendTask, 1L, 1000L);
	}

	/**
	 * Does nothing when no task is running, so the stop and destroy paths can call it every time.
	 */
	public final void cancelResendTimer() {
		final TimerTask task = resendTask;
		if (task != null) {
			task.cancel();
			AppUtils.clearTimers();
			resendTask = null;
		}
	}

	/**
	 * Ticks from a task that is no longer resendTask cancel that task. The current task keeps
	 * running until isCheckPending returns false.
	 */
	@Override
	public final void onTimerTick(InputCheckTask task) {
		if (task == resendTask) {
			if (!isCheckPending(task))
				cancelResendTimer();
		} else {
			task.cancel();
			AppUtils.clearTimers();
		}
	}

	/**
	 * Only the timer stops; the deadline stays in the App fields, so onStartCheck resumes from the
	 * time that is left.
	 */
	@Override
	public final void onStopCleanup() {
		super.onStopCleanup();
		cancelResendTimer();
	}

	/**
	 * Resumes the cooldown of the stored phone; startResendTimer returns early if the field now
	 * holds other text.
	 */
	@Override
	public final void onStartCheck() {
		super.onStartCheck();
		if (contentViewSet && !isFinishing()) {
			String city = App.cityName;
			if (city != null && city.length() != 0) {
				startResendTimer(city);
			}
			if (waitDialogShown)
				showWaitDialog(StringIds.PleaseWait, this);
		}
	}

	/**
	 * The layout is set only when the activity is not finishing; onPostCreate checks
	 * contentViewSet before binding views.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing())
			setContentViewSafe(LayoutIds.add_phone);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		cancelResendTimer();
		formHolder = null;
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!contentViewSet)
			return;
		setTitleRes(StringIds.AddPhone);
		View root = findViewById(ResourceIds.SnackBarContainer);
		formHolder = new PasswordFormHolder((ViewGroup) root, 1);
		final PasswordFormHolder holder = formHolder;
		final XScrollView scrollView = (XScrollView) holder.scrollContainer;
		View shadow = (View) holder.bottomShadow;
		scrollView.setIndicator(shadow);
		TextView phonePrefix = (TextView) holder.phonePrefix;
		EditText phone = (EditText) holder.phone;
		Button getPassword = holder.getPassword;
		EditText password = (EditText) holder.password;
		Button add = (Button) holder.add;
		Button noPassword = (Button) holder.noPassword;

		// The scale is capped at 1.0, so a larger App.textSize never enlarges these views, while a
		// smaller one shrinks them.
		final float typefaceScale = Math.min(1.0f, App.textSize);
		TypefaceHelper.scaleRegular(typefaceScale, phonePrefix, phone, password);
		TypefaceHelper.scaleTitle(typefaceScale, add, getPassword, noPassword);
		AppUtils.attachPrefix(phonePrefix, phone);
		// The formatting watcher is added before the restore, so restored text is formatted.
		// ButtonEnableWatcher comes later, so the add button is enabled by hand.
		final TextWatcher watcher = new PhoneNumberWatcher(phone);
		phone.addTextChangedListener(watcher);
		int passwordLength = 0;
		// Restores the phone and password drafts. A missing key gives null, which EditText shows
		// as empty text.
		if (savedInstanceState != null) {
			phone.setText(savedInstanceState.getCharSequence("phone", null));
			phone.setSelection(phone.length());
			final CharSequence passwordDraft = savedInstanceState.getCharSequence("password",
					null);
			password.setText(passwordDraft);
			password.setSelection(passwordLength = password.length());
			if (passwordLength > 0) add.setEnabled(true);
		}
		getPassword.setOnClickListener(this);
		add.setOnClickListener(this);
		noPassword.setOnClickListener(this);
		// The keyboard action and key events of each field go to its button: the phone field to
		// getPassword, the password field to add.
		final DeferredClickAction sendClick = new DeferredClickAction(
				getPassword);
		phone.setOnEditorActionListener(sendClick);
		phone.setOnKeyListener(sendClick);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ScrollOnLayoutListener(scrollView, password, phone, add));
		password.setOnFocusChangeListener(new ScrollOnFocusListener(scrollView, scrollView,
				phone, add));
		final DeferredClickAction addClick = new DeferredClickAction(add);
		password.setOnEditorActionListener(addClick);
		password.setOnKeyListener(addClick);
		// One watcher follows both fields and drives the add button; it is attached after the
		// restore, so restoring text does not trigger it.
		final ButtonEnableWatcher watcher3 = new ButtonEnableWatcher(phone, password, add);
		phone.addTextChangedListener(watcher3);
		password.addTextChangedListener(watcher3);
	}
}
