/*
 * Shows one rule's title and text and, while locked, holds the user on it until it is accepted.
 * onCreate reads the rule, tag and lock flag from the intent or the saved state. onPostCreate
 * binds the views and either shows the text or posts delayedShowTask while the text is missing,
 * and requestRule, run and onRuleLoaded fetch missing text through the driver service. In locked
 * mode a CountdownTask keeps the accept check box disabled, and onClick first pages the scroll
 * view down, then either asks for the check box or sends confirm_rule. The callbacks branch on the
 * fields rule, ruleTag and locked, which onSaveInstanceState stores for recreation.
 */
package activities;

import app.ui.CountdownTask;
import app.ui.ActionClickListener;
import app.ui.ScrollYProperty;
import app.ui.Constants;
import app.ui.ResponseHandler2;
import app.ui.TaskRunnable2;
import app.ui.PlatformCompat;
import app.ui.ViewUtils;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import app.App;
import app.AppState;

import app.download.DriverHolder;

import com.markupartist.android.widget.ActionBar;

import app.resources.StringIds;
import app.resources.ResourceIds;
import app.resources.LayoutIds;

import app.model.ChatMessage;
import app.model.Rule;

import java.util.List;
import java.util.TimerTask;

import app.ui4.AppUtils;
import app.ui4.TypefaceHelper;
import app.ui4.ToastHelper;
import app.ui4.MainThread;

import app.sound.RecyclableItem;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import app.search.NetInfo;
import app.search.ApiRequester;

import service.DriverService;

import util.XScrollView;

public final class RuleActivity extends BaseActivity2 implements View.OnClickListener, Runnable {

	/**
	 * Bound in onPostCreate and set to null in onDestroy, so code that can run outside that window
	 * checks them for null first.
	 */
	public XScrollView scrollView;
	public View progressView;
	public TextView titleView;
	public TextView bodyView;
	public CompoundButton acceptCheckBox;
	public View confirmPane;
	public Button confirmButton;
	
	/**
	 * ruleTag comes from the intent, the saved state, App.lastBalanceTime or a loaded rule, and is
	 * sent as the timestamp parameter of confirm_rule; locked selects the acceptance flow in
	 * nearly every callback.
	 */
	public Rule rule;
	public long ruleTag;
	public boolean locked;
	
	/**
	 * The current counter, if any; updateAcceptButton cancels any counter passed to it that is not
	 * this one, so replacing this field retires an older task.
	 */
	public CountdownTask countdownTimer;
	/**
	 * Label text loaded lazily from resources on the first updateAcceptButton call and reused for
	 * every later label.
	 */
	public String acceptCheckText;
	/**
	 * Created on the first paging tap and retargeted on later ones.
	 */
	public ObjectAnimator scrollAnimator;
	
	/**
	 * Puts a rule on screen: the body text is linkified and hidden when null or empty, the scroll
	 * view is returned to the top and the progress view is hidden. With lock it shows the in-page
	 * title, the check box and the confirm pane and starts the countdown at 10. Otherwise it moves
	 * the title into the activity title and hides the acceptance controls.
	 */
	public final void showRule(Rule rule, boolean lock)
	{
		String text = rule.text;
		TextView textView = bodyView;
		if (textView != null) {
			if (text == null) {
				// Only rule.text becomes empty; the local text stays null, so the lock branch
				// below still hides the check box and the confirm pane.
				rule.text = "";
				ViewUtils.setVisibilityIfChanged(View.GONE, textView);
			} else if (text.length() == 0) {
				ViewUtils.setVisibilityIfChanged(View.GONE, textView);
			} else {
				CharSequence old = textView.getText();
				// Text and links are reset only when the content differs, so repeated calls with
				// the same rule keep the existing spans.
				if (!text.contentEquals(old)) {
					textView.setText(text);
					// Links are added for e-mail, phone and web patterns in that order; a
					// NullPointerException is swallowed and other failures are recorded, so a
					// linkify error never stops the rule from showing.
					try {
						Linkify.addLinks(textView, AppUtils.emailPattern(), "mailto:");
						Linkify.addLinks(textView, AppUtils.phonePattern(), "tel:", AppUtils.phoneMatchFilter, Linkify.sPhoneNumberTransformFilter);
						Linkify.addLinks(textView, AppUtils.urlPattern(), null);
					} catch (NullPointerException npe) {
					} catch (Throwable ex2) {
						app.AppUtils.recordException(ex2);
					}
				}
				ViewUtils.setVisibilityIfChanged(View.VISIBLE, textView);
			}
		}
		XScrollView scrollView = this.scrollView;
		if (scrollView != null) {
			ViewUtils.setVisibilityIfChanged(View.VISIBLE, scrollView);
			// The immediate scrollTo after the smooth one makes the top position take effect at
			// once.
			if (scrollView.getScrollY() > 0) {
				scrollView.smoothScrollTo(0, 0);
				scrollView.scrollTo(0, 0);
			}
		}

		// The text is on screen now, so the delayed task posted while waiting for it is dropped.
		MainThread.cancelOnMain(delayedShowTask);
		View view = progressView;
		if (view != null) ViewUtils.setVisibilityIfChanged(View.GONE, view);
		TextView titleView = this.titleView;
		CompoundButton checkBox = acceptCheckBox;
		View confirmPane = this.confirmPane;
		String title = rule.title;
		if (lock) {
			ActionBar actionBar = this.actionBar;
			if (actionBar != null) actionBar.c();
			if (titleView == null) ;
			else if (title == null || title.length() == 0) {
				ViewUtils.setVisibilityIfChanged(View.GONE, titleView);
			} else {
				if (!title.contentEquals(titleView.getText())) {
					titleView.setText(title);
				}
				ViewUtils.setVisibilityIfChanged(View.VISIBLE, titleView);
			}
			if (checkBox != null) {
				// The check box and the confirm pane appear only when the rule has text.
				ViewUtils.setVisibilityIfChanged(text == null ? View.GONE : View.VISIBLE, checkBox);
				checkBox.setChecked(false);
				checkBox.setEnabled(false);
				// The label first reads "(10)" with the box disabled. The new task then becomes
				// countdownTimer, so an older counter passed to updateAcceptButton later is
				// cancelled there instead of changing the label.
				updateAcceptButton(null, checkBox, 10);
				CountdownTask timer = new CountdownTask(this, checkBox);
				AppUtils.scheduleTimer(timer, 1000L, 1000L);
				countdownTimer = timer;
			}
			if (confirmPane != null) {
				ViewUtils.setVisibilityIfChanged(text == null ? View.GONE : View.VISIBLE, confirmPane);
			}
		} else {
			if (titleView != null) {
				ViewUtils.setVisibilityIfChanged(View.GONE, titleView);
			}
			if (title == null || title.length() == 0) {
				setActivityTitle(StringIds.app_name);
			} else {
				setActivityTitle(title);
			}
			if (checkBox != null) {
				ViewUtils.setVisibilityIfChanged(View.GONE, checkBox);
			}
			if (confirmPane != null) {
				ViewUtils.setVisibilityIfChanged(View.GONE, confirmPane);
			}
		}
	}

	/**
	 * Sets the accept label for n steps left. While n > 0 it reads the cached text plus " (n)",
	 * for example "text (3)", and the box stays disabled. At n <= 0 the plain text returns, the
	 * box is enabled, and a calling counter is cancelled with the timers cleared. A counter other
	 * than countdownTimer is only cancelled, so a superseded task never touches the label.
	 */
	public final void updateAcceptButton(CountdownTask counter, CompoundButton checkBox, long n)
	{
		if (counter != null && counter != countdownTimer) {
			counter.cancel();
			return;
		}
		String text = acceptCheckText;
		if (text == null) {
			text = getString(StringIds.RuleAcceptCheckText);
			acceptCheckText = text;
		}
		if (n > 0) {
			// The shared scratch builder is cleared first so nothing from an earlier use ends up
			// in the label.
			StringBuilder sb = ViewUtils.getScratchBuilder();
			sb.setLength(0);
			sb.append(text).append(" (").append(n).append(')');
			checkBox.setText(sb.toString());
			checkBox.setEnabled(false);
		} else {
			// The initial call passes no counter, so nothing is cancelled on that path.
			if (counter != null) {
				counter.cancel();
				AppUtils.clearTimers();
				countdownTimer = null;
			}
			checkBox.setEnabled(true);
			checkBox.setText(text);
		}
	}

	/** While a rule waits for acceptance, back leaves the app (after confirmExit). */
	@Override
	public final boolean exitOnBack() {
		return locked;
	}

	/**
	 * Does nothing without a rule. It checks the box, disables the controls through
	 * onBeforeNetwork and queues confirm_rule with the query
	 * "timestamp=<ruleTag>&id=<notificationId>"; for example, tag 1700 and id 42 give
	 * "timestamp=1700&id=42". The ResponseHandler2 is built with this activity and the same id.
	 */
	public final void confirmAcceptance()
	{
		Rule rule = this.rule;
		if (rule != null) {
			CompoundButton checkBox = acceptCheckBox;
			if (checkBox != null) checkBox.setChecked(true);
			onBeforeNetwork();
			long id = rule.notificationId;
			ApiRequester handler = new ResponseHandler2(this, id);
			long tag = ruleTag;
			// The shared parameter builder is reset before use so earlier parameters are not sent
			// again.
			StringBuilder sb = NetInfo.paramsBuilder;
			sb.setLength(0);
			sb.append("timestamp=").append(tag);
			sb.append("&id=").append(id);
			String query = sb.toString();
			handler.enqueue(1, "confirm_rule", query);
		}
	}

	/**
	 * Finishes when there is no rule. It asks the driver service to load the text only while
	 * rule.text is null, tagging the request with App.lastBalanceTime. It does nothing when the
	 * text is present or the service is absent.
	 */
	public final void requestRule()
	{
		Rule rule = this.rule;
		if (rule == null) {
			finish();
		} else if (rule.text == null) {
			DriverHolder driver = driverService;
			if (driver != null) {
				long tag = App.lastBalanceTime;
				long id = rule.notificationId;
				((DriverService) driver).loadRule(tag, id);
			}
		}
	}

	/**
	 * With an active order (non-null orderId), a locked screen finishes and returns true, and an
	 * unlocked one returns false unchanged. Otherwise list must be non-empty, and its first rule
	 * is shown locked unless that same object is already shown in locked mode. The result is set
	 * to RESULT_CANCELED (0), the scheduler is stopped and the action bar title is kept on one
	 * line.
	 */
	@Override
	public final boolean onPendingRules(long tag, List list)
	{
		if (app.AppUtils.getOrderInfo().orderId != null) {
			if (locked) {
				finish();
				return true;
			}
		} else {
			Rule notification = (Rule) list.get(0);
			if (notification != rule || !locked) {
				
				rule = notification;
				ruleTag = tag;
				locked = true;
				showRule(notification, true);
				setResult(0);
				AppState.stopScheduler();
				
				ActionBar bar = actionBar;
				TextView view = null;
				if (bar != null) {
					view = bar.getTitleView();
				}
				if (view != null) view.setSingleLine(true);
			}
		}
		return false;
	}

	@Override
	public final int getScreenId() {
		return 8;
	}

	@Override
	public final void onServiceConnected(android.content.ComponentName name, android.os.IBinder binder) {
		super.onServiceConnected(name, binder);
		// the rule's text is asked for as soon as the service is there
		if (!locked) requestRule();
	}

	@Override
	public final void onRefreshUi() {
		super.onRefreshUi();
		// a rule whose text has not arrived yet is asked for again
		requestRule();
	}

	@Override
	public final boolean isNavigationBlocked() {
		return !locked;
	}

	@Override
	public final void onBackPressed()
	{
		if (locked) confirmExit();
		else finish();
	}

	/**
	 * The confirm button works in two stages. While at least getMinScrollDistance() remains below,
	 * it animates the scroll by 90% of the page height, capped at the bottom; for example, page
	 * 1000, content 3000 and y 500 give maximumY 2000 and target min(900 + 500, 2000) = 1400. Near
	 * the bottom, an unchecked box opens a dialog asking for acceptance and a checked one calls
	 * confirmAcceptance.
	 */
	public void onClick(View v)
	{
		XScrollView scrollView = this.scrollView;
		if (scrollView != null) {
			int pageHeight = scrollView.getHeight();
			View view = scrollView.getChildAt(0);
			int maximumY = view.getHeight() - pageHeight;
			int y = scrollView.getScrollY();
			// Not yet at the bottom: scroll down by most of a page first
			if (maximumY - y >= getMinScrollDistance()) {
				scrollView.smoothScrollBy(0, 0);
				ScrollYProperty property = (ScrollYProperty) Constants.SCROLL_Y_PROPERTY.getValue();
				property.scrolling = false;
				int targetY = Math.min((pageHeight * 9) / 10 + y, maximumY);
				// A running animation is cancelled and retargeted rather than a second one
				// started, so repeated taps page on from the current position.
				ObjectAnimator anim = scrollAnimator;
				if (anim != null) {
					anim.cancel();
					anim.setIntValues(targetY);
				} else {
					anim = ObjectAnimator.ofInt(scrollView, property, new int[] { targetY });
					anim.setDuration(333);
					scrollAnimator = anim;
				}
				anim.start();
				return;
			}
		}
		CompoundButton checkBox = acceptCheckBox;
		if (checkBox == null || !checkBox.isChecked()) {
			Resources res = getResources();
			String msg = res.getString(StringIds.RuleAcceptMsg);
			DialogBuilder builder = DialogBuilderPool.obtain(msg);
			String acceptBtn = res.getString(StringIds.RuleAcceptButton);
			builder.positiveText = acceptBtn;
			String backBtn = res.getString(StringIds.Back);
			builder.neutralText = backBtn;
			builder.positiveListener = new ActionClickListener(this, 10);
			builder.cancelWhich = -2;
			showDialog(builder);
		} else confirmAcceptance();
	}

	/**
	 * On a first start the rule, tag and lock come from the intent extras "item", "tag" and
	 * "lock"; on recreation they come from the same keys in the saved bundle. API 34 and later
	 * read the rule through PlatformCompat, while older releases drop a parcelable that is not a
	 * Rule. A missing rule finishes before the layout is set.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (isFinishing()) return;
		Rule rule;
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if ((android.os.Build.VERSION.SDK_INT >= 34)) {
				rule = (Rule)PlatformCompat.getItemExtra(intent);
			}
			else {
				Object aux = intent.getParcelableExtra("item");
				if (!(aux instanceof Rule)) aux = null;
				rule = (Rule)aux;
			}
			
			if (intent == null || rule == null) {
				finish();
				return;
			}
			ruleTag = intent.getLongExtra("tag", 0);
			if (intent.getBooleanExtra("lock", false)) {
				locked = true;
			}
		} else {
			if ((android.os.Build.VERSION.SDK_INT >= 34)) {
				rule = (Rule)PlatformCompat.getItemFromBundle(savedInstanceState);
			}
			else {
				Object aux = savedInstanceState.getParcelable("item");
				if (!(aux instanceof Rule)) aux = null;
				rule = (Rule)aux;
			}
			
			if (rule == null) {
				finish();
				return;
			}
			ruleTag = savedInstanceState.getLong("tag", 0);
			if (savedInstanceState.getBoolean("lock", false)) {
				locked = true;
			}
		}
		this.rule = rule;
		setContentViewSafe(LayoutIds.rule);
	}

	/**
	 * Drops the view and rule references and stops a running countdown, clearing the timers so the
	 * counter does not keep running after destruction.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		scrollView = null;
		progressView = null;
		titleView = null;
		bodyView = null;
		acceptCheckBox = null;
		confirmPane = null;
		confirmButton = null;
		rule = null;
		TimerTask timer = countdownTimer;
		if (timer != null) {
			countdownTimer = null;
			timer.cancel();
			AppUtils.clearTimers();
		}
	}

	/**
	 * Ignored while locked. A rule in the intent replaces the shown one, but if pending rules
	 * exist the first of them is shown instead, locked and tagged App.lastBalanceTime. Without
	 * text the scroll view is hidden, delayedShowTask is posted after 667 ms and the text is
	 * requested; with text it is shown from the top and linkified. An intent without a rule
	 * finishes the screen.
	 */
	@Override
	public final void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (!locked && intent != null) {
			Rule rule;
			if ((android.os.Build.VERSION.SDK_INT >= 34)) {
				rule = (Rule)PlatformCompat.getItemExtra(intent);
			}
			else {
				Object aux = intent.getParcelableExtra("item");
				if (!(aux instanceof Rule)) aux = null;
				rule = (Rule)aux;
			}
			if (rule != null) {
				// Drops a retry of run() that onRuleLoaded may have posted for the previous rule.
				MainThread.cancelOnMain(this);
				ScrollView scrollView = this.scrollView;
				TextView titleView = this.titleView;
				TextView bodyView = this.bodyView;
				View confirmPane = this.confirmPane;
				long tag;
				String text;
				List<Rule> list = app.AppUtils.getDropList();
				if (list.isEmpty()) {
					tag = intent.getLongExtra("tag", 0);
					text = rule.text;
					String title = rule.title;
					if (titleView != null) {
						ViewUtils.setVisibilityIfChanged(View.GONE, titleView);
					}
					if (title == null || title.length() == 0) {
						setActivityTitle(StringIds.app_name);
					} else {
						setActivityTitle(title);
					}
					if (confirmPane != null) {
						// 8 is View.GONE.
						ViewUtils.setVisibilityIfChanged(8, confirmPane);
					}
				} else {
					rule = list.get(0);
					tag = App.lastBalanceTime;
					text = rule.text;
					String title = rule.title;
					locked = true;
					ruleTag = tag;
					if (titleView != null) {
						if (title == null || title.length() == 0) {
							ViewUtils.setVisibilityIfChanged(8, titleView);
						} else {
							titleView.setText(title);
							ViewUtils.setVisibilityIfChanged(View.VISIBLE, titleView);
						}
					}
					setActivityTitle(StringIds.app_name);
					if (confirmPane != null) {
						ViewUtils.setVisibilityIfChanged(text == null ? View.GONE : View.VISIBLE, confirmPane);
					}
				}
				
				View progressView = this.progressView;
				if (progressView != null) {
					ViewUtils.setVisibilityIfChanged(View.GONE, progressView);
				}
				TaskRunnable2 task = this.delayedShowTask;
				MainThread.cancelOnMain(task);
				if (text == null) {
					MainThread.runOnMainDelayed(task, 667);
					requestRule();
					if (scrollView != null) {
						ViewUtils.setVisibilityIfChanged(View.GONE, scrollView);
					}
				} else {
					if (scrollView != null) {
						ViewUtils.setVisibilityIfChanged(View.VISIBLE, scrollView);
						scrollView.scrollTo(0, 0);
					}
					if (bodyView != null) {
						bodyView.setText(text);
						try {
							Linkify.addLinks(bodyView, AppUtils.emailPattern(), "mailto:");
							Linkify.addLinks(bodyView, AppUtils.phonePattern(), "tel:", AppUtils.phoneMatchFilter, Linkify.sPhoneNumberTransformFilter);
							Linkify.addLinks(bodyView, AppUtils.urlPattern(), null);
						} catch (NullPointerException el) {
						}
						catch (Throwable e) {
							app.AppUtils.recordException(e);
						}
					}
				}
				this.rule = rule;
				ruleTag = tag;
			}
			else {
				contentViewSet = false;
				finish();
			}
		}
	}

	/**
	 * Binds the views only when the content view was set, then chooses what to show. With no
	 * pending rules, a locked screen finishes and an unlocked one shows its own rule with its
	 * title in the action bar. With pending rules, the first is shown locked and tagged
	 * App.lastBalanceTime; when it has text, the check box and confirm pane appear and the
	 * countdown starts at 10. Present text is linkified and shown, and missing text posts
	 * delayedShowTask after 667 ms.
	 */
	@Override
	public final void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		if (contentViewSet) {
			XScrollView scrollView;
			View rootView;
			View progressView;
			TextView titleView;
			TextView bodyView;
			CompoundButton checkBox;
			View confirmPane;
			Button confirmButton;
			String content;
			
			if (rule == null) {
				finish();
				return;
			}
			rootView = findViewById(ResourceIds.Container);
			progressView = rootView.findViewById(ResourceIds.Progress);
			scrollView = (XScrollView)rootView.findViewById(ResourceIds.Scroll);
			scrollView.setIndicator(rootView.findViewById(ResourceIds.BottomShadow));
			titleView = (TextView)scrollView.findViewById(ResourceIds.Title);
			bodyView = (TextView)scrollView.findViewById(ResourceIds.Text);
			checkBox = (CompoundButton)scrollView.findViewById(ResourceIds.Check);
			confirmPane = rootView.findViewById(ResourceIds.ConfirmPane);
			confirmButton = (Button)confirmPane.findViewById(ResourceIds.Confirm);
			this.scrollView = scrollView;
			this.progressView = progressView;
			this.titleView = titleView;
			this.bodyView = bodyView;
			this.acceptCheckBox = checkBox;
			this.confirmPane = confirmPane;
			this.confirmButton = confirmButton;

			TypefaceHelper.resetMain(titleView);
			TypefaceHelper.resetRegular(bodyView);
			TypefaceHelper.resetTitleDefault(confirmButton);
			
			List<Rule> list = app.AppUtils.getDropList();
			if (list.isEmpty()) {
				if (locked) {
					finish();
					return;
				}
				else {
					String text = rule.text;
					String title = rule.title;
					titleView.setVisibility(View.GONE);
					if (title == null || title.length() == 0) {
						setActivityTitle(StringIds.app_name);
					} else {
						setActivityTitle(title);
					}
					content = text;
				}
			} else {
				Rule pf = list.get(0);
				rule = pf;
				content = pf.text;
				String title = pf.title;
				locked = true;
				ruleTag = App.lastBalanceTime;
				if (title == null || title.length() == 0) {
					titleView.setVisibility(View.GONE);
				} else {
					titleView.setText(title);
				}
				setActivityTitle(StringIds.app_name);
				if (content != null) {
					checkBox.setVisibility(View.VISIBLE);
					confirmPane.setVisibility(View.VISIBLE);
					updateAcceptButton(null, checkBox, 10);
					CountdownTask timer = new CountdownTask(this, checkBox);
					AppUtils.scheduleTimer(timer, 1000L, 1000L);
					countdownTimer = timer;
				}
			}
			
			// Every tap on the confirm button goes through onClick's paging and acceptance stages.
			confirmButton.setOnClickListener(this);
			
			TaskRunnable2 task = delayedShowTask;
			if (content == null) {
				MainThread.runOnMainDelayed(task, 667);
			} else {
				MainThread.cancelOnMain(task);
				scrollView.setVisibility(View.VISIBLE);
				bodyView.setText(content);
				try {
					Linkify.addLinks(bodyView, AppUtils.emailPattern(), "mailto:");
					Linkify.addLinks(bodyView, AppUtils.phonePattern(), "tel:", AppUtils.phoneMatchFilter, Linkify.sPhoneNumberTransformFilter);
					Linkify.addLinks(bodyView, AppUtils.urlPattern(), null);
				} catch (NullPointerException el) {
				}
				catch (Throwable e) {
					app.AppUtils.recordException(e);
				}
			}
		}

	}

	/**
	 * Only values that differ from onCreate's defaults are written; a missing tag reads back as 0
	 * and a missing lock as false.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Rule rule = this.rule;
		if (rule != null) {
			outState.putParcelable("item", rule);
		}
		long tag = ruleTag;
		if (tag != 0) {
			outState.putLong("tag", tag);
		}
		if (locked) {
			outState.putBoolean("lock", true);
		}
	}

	/**
	 * Ignored while locked. A null rule counts as a failed load: it shows an error toast and posts
	 * run() to retry after 1000 ms. A rule with the expected id and a tag no older than
	 * App.lastBalanceTime is shown unlocked and returned as RESULT_OK with "item" and "tag"; for
	 * example, with id 42 expected and lastBalanceTime 90, tag 100 is accepted and tag 80 is not.
	 * An id of Long.MIN_VALUE finishes, and any other mismatch reloads the expected id with the
	 * current tag.
	 */
	@Override
	public final void onRuleLoaded(long tag, Rule rule)
	{
		if (locked) return;
		Rule expectedRule = this.rule;
		if (expectedRule == null) {
			finish();
		} else {
			Runnable runnable;
			if (rule == null) {
				long now = SystemClock.elapsedRealtime();
				// Show the error toast at most once every 5 seconds
				if (now >= nextErrorToastTime) {
					// The field is static, so the 5-second spacing holds across instances of this
					// screen.
					nextErrorToastTime = now + 5000;
					ToastHelper.showResource(this, StringIds.Error, false);
				}
				runnable = this;
				MainThread.runOnMainDelayed(runnable, !locked ? 1000 : 5000);
			} else {
				long expectedId = expectedRule.notificationId;
				long ruleId = rule.notificationId;
				long now = App.lastBalanceTime;
				if (ruleId == expectedId && tag >= now) {
					this.rule = rule;
					ruleTag = tag;
					showRule(rule, false);
					Intent result = new Intent();
					result.putExtra("item", rule);
					result.putExtra("tag", tag);
					setResult(-1, result);
				} else if (ruleId == Long.MIN_VALUE) {
					finish();
				} else {
					DriverHolder driver = driverService;
					if (driver != null) {
						((DriverService) driver).loadRule(now, expectedId);
					}
				}
			}
		}
	}

	/**
	 * Retry posted by onRuleLoaded. It stops once the screen is destroyed and finishes without a
	 * rule. Unlike requestRule, it also reloads when the text is empty, not only when it is null.
	 */
	@Override
	public final void run()
	{
		if (destroyed) return;
		Rule rule = this.rule;
		if (rule == null) {
			finish();
		} else {
			CharSequence text = rule.text;
			if (text == null || text.length() == 0) {
				DriverHolder driver = driverService;
				if (driver != null) {
					long tag = App.lastBalanceTime;
					long id = rule.notificationId;
					((DriverService) driver).loadRule(tag, id);
				}
			}
		}
	}

	/**
	 * When locked, it finishes once no pending rules remain and otherwise passes them to
	 * onPendingRules. When unlocked, a non-zero tag different from ruleTag calls requestRule,
	 * which loads only while the text is still null.
	 */
	@Override
	public final void onDriverTick(DriverHolder driver, long tag)
	{
		if (locked) {
			List<Rule> list = app.AppUtils.getDropList();
			if (list.isEmpty()) {
				finish();
			} else {
				onPendingRules(tag, list);
			}
		} else if (tag != 0 && tag != ruleTag) requestRule();
	}

	/**
	 * While locked, only entries whose message has dialogType 3 go to processEntry; the rest are
	 * dropped and the base display is bypassed.
	 */
	@Override
	public final void showEntry(DriverHolder driver, RecyclableItem item, boolean offline)
	{
		if (locked) {
			ChatMessage message = item.target;
			if (message != null && message.dialogType == 3) {
				((DriverService) driver).processEntry(this, item, 0);
			}
		} else super.showEntry(driver, item, offline);
	}

	@Override
	public final void loadEntries(DriverHolder driver, List items)
	{
		if (!locked) super.loadEntries(driver, items);
		else {
			ChatMessage message;
			RecyclableItem item;
			// Entries are processed from last to first, each matching one in turn.
			for (int i = items.size() - 1; i >= 0; --i) {
				item = (RecyclableItem) items.get(i);
				message = item.target;
				if (message != null && message.dialogType == 3) {
					((DriverService) driver).processEntry(this, item, 0);
				}
			}
		}
	}

	@Override
	public final void configureActionBar(ActionBar actionBar)
	{
		// While locked, the base action bar setup is skipped entirely.
		if (!locked) super.configureActionBar(actionBar);
	}
	
	/**
	 * Disables every bound control and sets the busy state for the confirm request; onErrorHook
	 * re-enables the same set.
	 */
	@Override
	public final void onBeforeNetwork()
	{
		View scroll = scrollView;
		if (scroll != null) scroll.setEnabled(false);
		TextView view = titleView;
		if (view != null) view.setEnabled(false);
		view = bodyView;
		if (view != null) view.setEnabled(false);
		view = acceptCheckBox;
		if (view != null) view.setEnabled(false);
		view = confirmButton;
		if (view != null) view.setEnabled(false);
		setBusy(true);
	}

	/**
	 * When unlocked, each window state change re-requests missing text. When locked, the screen
	 * closes once an order is active, as onPendingRules does.
	 */
	@Override
	public final void updateWindowState(int state)
	{
		super.updateWindowState(state);
		if (!locked) requestRule();
		else {
			if (app.AppUtils.getOrderInfo().orderId != null) finish();
		}
	}
	
	/**
	 * Undoes onBeforeNetwork: it re-enables the same controls and clears the busy state.
	 */
	@Override
	public final void onErrorHook()
	{
		View scroll = scrollView;
		if (scroll != null) scroll.setEnabled(true);
		TextView view = titleView;
		if (view != null) view.setEnabled(true);
		view = bodyView;
		if (view != null) view.setEnabled(true);
		view = acceptCheckBox;
		if (view != null) view.setEnabled(true);
		view = confirmButton;
		if (view != null) view.setEnabled(true);
		setBusy(false);
	}

	/**
	 * Shared by all instances; the earliest elapsedRealtime at which onRuleLoaded may show another
	 * error toast.
	 */
	public static long nextErrorToastTime;
	
	/**
	 * Posted with a 667 ms delay while the text is missing and cancelled as soon as text is shown.
	 */
	public final TaskRunnable2 delayedShowTask = new TaskRunnable2(this, 16);
}
