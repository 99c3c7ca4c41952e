/*
 * One click listener reused by many screens: mode fixes what target is and what a click does. The
 * view-based onItemClick handles help items (1), the login messages screen (3), chat thread rows
 * (4), preference rows (5) and the order map (7). The AdapterView overload opens lessons or rules
 * (2) and rule details (6). onClick runs the advertisement save in mode 0, routes preference
 * clicks in mode 5 and passes every other mode to the base handler. saveAdvertisement checks the
 * ad form field by field; at the first failure it focuses that field and shows a message.
 */
package app.ui;

import activities.AdEditActivity;
import activities.BaseActivity;
import activities.ChatActivity;
import activities.LessonActivity;
import activities.LessonsActivity;
import activities.LoginActivity2;
import activities.PreferencesActivity;
import activities.RuleActivity;
import activities.RulesActivity;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.App;

import app.model.ChatContent;
import app.model.Category;
import app.model.Rule;
import app.model.Questionnaire;
import app.model.ThreadItem;

import app.resources.StringIds;

import app.sound.Range;

import app.ui2.ViewTarget;
import app.ui2.OrderPanel;

import app.ui4.AppUtils;
import app.ui4.DraftEntry;
import app.ui4.ItemClickListenerBase;
import app.ui4.RelativeTimeFormatter;
import app.ui4.TextFormat;
import app.ui4.ToastHelper;

import lesson.ui.Lesson;


import util.XListView;
import util.XSpinner;

import java.util.Calendar;
import java.util.regex.Matcher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public class ViewListener extends ItemClickListenerBase {
	public final Object target;
	/**
	 * Selects the branch in each handler. A mode that a handler has no case for is ignored there,
	 * except in onClick, which sends it to super.
	 */
	public final int mode;

	public ViewListener(Object target, int mode) {
		super();
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onItemClick(View view) {
		Object target = this.target;
		switch (mode) {
			case 1: {
				if (view != null) {
					int position = AppUtils.getPositionOf(view);
					if (position >= 0) {
						HelpItemAdapter adapter = (HelpItemAdapter) target;
						Questionnaire question = (Questionnaire) adapter.getItem(position);
						if (question != null) {
							// A row with no question item does nothing; a found one is bound
							// together with the adapter's controller.
							adapter.callback.bindHelpItem(question, adapter.controller);
						}
					}
				}
				break;
			}
			case 3: {
				LoginActivity2 activity = (LoginActivity2) target;
				activity.openLoginMessagesScreen(null);
				break;
			}
			case 4: {
				if (view != null) {
					final ChatState state = (ChatState) target;
					final RoomListAdapter adapter = state.threadsAdapter;
					if (adapter != null) {
						int position = AppUtils.getPositionOf(view);
						if (position >= 0 && position < adapter.getCount()) {
							ThreadItem item = (ThreadItem) adapter.getItem(position);
							if (item != null) {
								final String key = item.id;
								// Null or empty ids are ignored. The first char picks the action:
								// @ opens ChatActivity, ! opens the client chat, and anything else
								// selects the thread in place.
								if (key != null && key.length() > 0) {
									char firstChar = key.charAt(0);
									BaseActivity activity = state.activity;
									if (firstChar == '@') {
										final Intent intent = new Intent(activity, ChatActivity.class);
										// CLEAR_TOP brings back an existing ChatActivity in the
										// task and closes the screens above it; the key goes in
										// the item extra.
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("item", key);
										if (!activity.startAppScreen(intent)) {
											activity.showMessage(StringIds.ErrorTryAgain);
										}
									} else {
										// For rows whose key does not start with @, the row's
										// draft text is saved to the shared cache before the row
										// is opened.
										Object tag = view.getTag();
										RoomRowViews fourTvs;
										if (tag instanceof RoomRowViews) {
											fourTvs = (RoomRowViews) tag;
										} else {
											fourTvs = null;
										}
										if (fourTvs != null) {
											TextView contentTv = fourTvs.draftView;
											// The content is cached only from a
											// row that shows it.
											if (contentTv != null && contentTv.getVisibility() == View.VISIBLE) {
												ArrayMap<String, DraftEntry> cache = app.AppUtils.getCacheMap();
												DraftEntry entry = cache.get(key);
												long now = SystemClock.elapsedRealtime();
												String content;
												// A cached entry younger than one hour (3600000 ms
												// of elapsedRealtime) wins over the row. Older or
												// missing entries are rebuilt from the view's tag or
												// text.
												if (entry != null && now - entry.time < 3600000L) {
													content = entry.text;
												} else {
													Object preTag = contentTv.getTag();
													if (preTag instanceof String) {
														content = (String) preTag;
													} else {
														content = null;
													}
													if (content == null) {
														// the shown text starts with the draft prefix
														String text = contentTv.getText().toString();
														// Example: a 7-char prefix and a 10-char text leave
														// the last 3 chars as the content. A text no longer
														// than the prefix gives an empty one.
														int draftLen = ((String) adapter.draftPrefix.getValue()).length();
														if (text.length() > draftLen) {
															content = text.substring(draftLen);
															Intrinsics.checkNotNullExpressionValue(content, "substring(...)");
														} else {
															content = "";
														}
													}
												}
												// Empty content is never cached. Non-empty content
												// is stored with the current time, so reusing an
												// entry renews its hour.
												if (content.length() > 0) {
													cache.put(key, new DraftEntry(content, now));
												}
											}
										}
									}
									// A key starting with @ also reaches the else branch, so it
									// becomes the selected thread as well as starting
									// ChatActivity.
									if (firstChar == '!') {
										// The id without its leading ! is passed on to
										// openClientChat.
										String containerUuid = key.substring(1);
										Intrinsics.checkNotNullExpressionValue(containerUuid, "substring(...)");
										activity.openClientChat(containerUuid);
									} else {
										state.thread = item;
										state.refreshView();
										// the screen loads the picked thread's messages
										if (activity instanceof activities.MessagesActivity) ((activities.MessagesActivity) activity).onContactSelected(item, true);
									}
								}
							}
						}
					}
				}
				break;
			}
			// Forwards the clicked view unchanged to the adapter's callback.
			case 5: {
				((ItemClickCallback) ((PreferenceAdapter) target).callback).onItemClick(view);
				break;
			}
			case 7: {
				if (view != null) {
					AppUtils.hideKeyboard(view);
					// The shared selected tab is reset to 0 whether or not a label is set; the map
					// refreshes only for a non-null App.xLabel.
					App.lastSelectedTab = 0;
					final OrderPanel panel = (OrderPanel) target;
					ViewTarget mapOverlay = panel.mapOverlay;
					String xLabel = App.xLabel;
					if (xLabel != null) {
						panel.refreshMap(xLabel, true);
					}
				}
				break;
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, int position) {
		Object target = this.target;
		switch (mode) {
			case 2: {
				LessonsActivity activity = (LessonsActivity) target;
				if (position >= 0) {
					// with rules (a rules timestamp, see LessonsAdapter) the first row opens them
					if (App.lastBalanceTime != 0L) {
						if (position == 0) {
							activity.openActivity(RulesActivity.class);
							return;
						}
						// The shift lines rows up with the array: with rules, row 3 opens
						// lessons[2].
						position--;
					}
					Lesson[] lessons = activity.lessons;
					// Rows past the array do nothing: with rules on and 3 lessons, row 4 becomes
					// 3, which fails this check.
					if (position < lessons.length) {
						Intent intent = new Intent(activity, LessonActivity.class);
						intent.putExtra("item", lessons[position].id);
						if (!activity.startAppScreen(intent)) {
							activity.showMessage(StringIds.ErrorTryAgain);
						}
					}
				}
				break;
			}
			case 6: {
				RulesActivity activity = (RulesActivity) target;
				Object obj;
				// A missing parent, or a row that is not a Rule, does nothing.
				if (parent != null) {
					obj = parent.getItemAtPosition(position);
				} else {
					obj = null;
				}
				Rule rule = (obj instanceof Rule) ? ((Rule) obj) : null;
				if (rule != null) {
					Intent intent = new Intent(activity, RuleActivity.class);
					intent.putExtra("item", rule);
					intent.putExtra("tag", activity.ruleListTag);
					// Started with request code 1; a false return shows a try-again message
					// instead.
					boolean started = activity.startActivityForResultSafe(1, intent);
					if (!started) {
						activity.showMessage(StringIds.ErrorTryAgain);
					}
				}
				break;
			}
		}
	}

	/**
	 * Validates the ad form and starts its save; flag is only passed on to the task. Does nothing
	 * while a save, upload or publish is already running.
	 */
	public final void saveAdvertisement(boolean flag) {
		AdEditActivity activity = (AdEditActivity) this.target;
		if (!activity.isSaving && !activity.isUploading && !activity.isPublishing) {
			ChatContent ad = activity.state;
			ScrollToBottomTask views = activity.views;
			// Without the view holder or the category adapter no check can run, so only a
			// try-again toast is shown.
			if (views == null) {
				ToastHelper.showResource(activity, StringIds.ErrorTryAgain, false);
			} else {
				TextArrayAdapter categoryAdapter = activity.progressListener;
				if (categoryAdapter == null) {
					ToastHelper.showResource(activity, StringIds.ErrorTryAgain, false);
				} else {
					XSpinner categorySpinner = views.spinner;
					int selectedPosition = categorySpinner.getSelectedItemPosition();
					Category category = categoryAdapter.getItem(selectedPosition);
					String date = null;
					String categoryId;
					if (category != null) {
						categoryId = category.id;
					} else {
						categoryId = null;
					}
					// A category counts only with a non-negative position and a non-empty id;
					// otherwise the spinner is focused.
					if (selectedPosition >= 0 && category != null && categoryId != null && categoryId.length() != 0) {
						int photoMode = category.photoMode;
						View photosBlock = views.row2;
						// A photoMode above 1 requires at least one photo, 0 or less forbids
						// visible photos, and exactly 1 accepts either.
						if (photoMode > 1) {
							String[] photos;
							if (ad == null || (photos = ad.images) == null || photos.length == 0) {
								if (photosBlock.getVisibility() == View.VISIBLE) {
									View addPhotoButton = views.pickerButton;
									if (addPhotoButton.getVisibility() == View.VISIBLE) {
										addPhotoButton.requestFocus();
									}
								}
								activity.showMessage(StringIds.AddAtLeastOnePhoto);
								return;
							}
						} else if (photoMode <= 0 && ad != null) {
							String[] photos = ad.images;
							if (photos != null && photos.length != 0 && photosBlock.getVisibility() == View.VISIBLE) {
								views.row2.requestFocus();
								activity.showMessage(StringIds.DeletePhotosForAdvertisementMsg);
								return;
							}
						}
						String adId;
						if (ad != null) {
							adId = ad.id;
						} else {
							adId = null;
						}
						int priceMode = category.priceMode;
						int flags = category.flags;
						EditText titleInput = views.inputOne;
						String title = TextFormat.trimmed(titleInput.getText());
						int length = title.length();
						// The trimmed title must be 1 to 50 chars; both failures put the caret at
						// the end and focus the field.
						if (length <= 0) {
							titleInput.setSelection(titleInput.length());
							titleInput.requestFocus();
							activity.showMessage(StringIds.SpecifyAdvertisementNameMsg);
						} else if (length > 50) {
							titleInput.setSelection(titleInput.length());
							titleInput.requestFocus();
							activity.showMessage(StringIds.SpecifyShorterAdvertisementNameMsg);
						} else {
							// Flag bit 1 together with a visible date block enables the date. Bit
							// 4 makes it required, and bit 2 picks the date-and-time message.
							// Without a Long tag and without bit 4, date stays null.
							if ((flags & 1) != 0 && views.container.getVisibility() == View.VISIBLE) {
								Object tag = views.labelOne.getTag();
								if (tag instanceof Long) {
									// formats the date as yyyy-MM-dd HH:mm:ss
									StringBuilder sb = ViewUtils.getScratchBuilder();
									sb.setLength(0);
									long millis = ((Number) tag).longValue();
									// Sets the shared calendar, so its time zone decides the
									// hours; for example, year 987 is padded to 0987.
									Calendar calendar = RelativeTimeFormatter.calendar;
									calendar.setTimeInMillis(millis);
									int year = calendar.get(Calendar.YEAR);
									if (year < 1000) {
										sb.append('0');
										if (year < 100) {
											sb.append('0');
											if (year < 10) {
												sb.append('0');
											}
										}
									}
									sb.append(year);
									sb.append('-');
									int month = calendar.get(Calendar.MONTH) + 1;
									if (month < 10) {
										sb.append('0');
									}
									sb.append(month);
									sb.append('-');
									int day = calendar.get(Calendar.DAY_OF_MONTH);
									if (day < 10) {
										sb.append('0');
									}
									sb.append(day);
									sb.append(' ');
									int hour = calendar.get(Calendar.HOUR_OF_DAY);
									if (hour < 10) {
										sb.append('0');
									}
									sb.append(hour);
									sb.append(':');
									int minute = calendar.get(Calendar.MINUTE);
									if (minute < 10) {
										sb.append('0');
									}
									sb.append(minute);
									sb.append(':');
									int second = calendar.get(Calendar.SECOND);
									if (second < 10) {
										sb.append('0');
									}
									date = sb.append(second).toString();
								} else if ((flags & 4) != 0) {
									activity.hideKeyboard();
									activity.showMessage((flags & 2) == 0 ? StringIds.SpecifyDate : StringIds.SpecifyDateAndTime);
									views.scrollView.smoothScrollTo(0, 0);
									return;
								}
							}
							int price;
							// A priceMode of 0 or less skips the price and uses 0. Mode 1 makes it
							// optional, with empty input giving 0, and above 1 it is required.
							if (priceMode > 0) {
								EditText priceInput = views.inputTwo;
								Editable text = priceInput.getText();
								Matcher matcher = ViewUtils.getMatcher();
								matcher.reset(text);
								String digits;
								// Every match of the shared matcher is removed before parsing.
								if (matcher.find()) {
									digits = matcher.replaceAll("");
								} else {
									digits = text.toString();
								}
								if (digits.length() != 0) {
									// Text that is not a base-10 int, such as 99999999999, which
									// overflows, is recorded and reported as a missing price.
									try {
										CharsKt.checkRadix(10);
										price = Integer.parseInt(digits, 10);
									} catch (Throwable e) {
										app.AppUtils.recordException(e);
										if (priceInput.getVisibility() == View.VISIBLE) {
											priceInput.setSelection(priceInput.length());
											priceInput.requestFocus();
										}
										activity.showMessage(StringIds.SpecifyPrice);
										return;
									}
								} else {
									if (priceMode > 1) {
										if (priceInput.getVisibility() == View.VISIBLE) {
											priceInput.setSelection(priceInput.length());
											priceInput.requestFocus();
										}
										activity.showMessage(StringIds.SpecifyPrice);
										return;
									}
									price = 0;
								}
							} else {
								price = 0;
							}
							EditText commentInput = views.inputThree;
							String comment = TextFormat.trimmed(commentInput.getText());
							// A comment is required; this is the last check before saving.
							if (comment.length() == 0) {
								commentInput.setSelection(commentInput.length());
								commentInput.requestFocus();
								activity.showMessage(StringIds.InputAdvertisementComment);
							} else {
								// Setting isSaving here makes repeat calls return at the first
								// check while it stays true.
								activity.isSaving = true;
								activity.isUploading = false;
								activity.isPublishing = false;
								activity.onBeforeNetwork();
								ViewUtils.setVisibilityIfChanged(View.GONE, views.row1);
								ViewUtils.setVisibilityIfChanged(View.VISIBLE, views.headerView);
								views.titleText.setText(StringIds.SavingAdvertisement);
								ViewUtils.setVisibilityIfChanged(View.GONE, views.actionButton);
								// An ad with a non-empty id is edited. Otherwise a new one is
								// saved, enqueued with ad_reserve.
								if (ad != null && adId != null && adId.length() != 0) {
									new AdEditTask(activity, adId, category, flag).sendAdEdit(price, adId, categoryId, title, date, comment);
								} else {
									new AdSaveTask(activity, category, categoryId, title, date, price, comment, flag).enqueue(0, "ad_reserve", "");
								}
							}
						}
					} else {
						if (categorySpinner.getVisibility() == View.VISIBLE) {
							categorySpinner.requestFocus();
						}
						activity.showMessage(StringIds.SelectAdvertisementsCategory);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View target) {
		switch (mode) {
			case 0: {
				saveAdvertisement(false);
				return;
			}
			case 5: {
				// In mode 5 the adapter's callback is also cast to PreferencesActivity, so it must
				// be one.
				ItemClickCallback callback = (ItemClickCallback) ((PreferenceAdapter) this.target).callback;
				PreferencesActivity activity = (PreferencesActivity) callback;
				if (target != null) {
					PreferenceAdapter adapter = activity.adapter;
					if (adapter != null) {
						XListView listView = activity.listView;
						if (listView != null) {
							int position = AppUtils.getPositionIn(target, listView);
							if (position >= 0) {
								Range range = adapter.getItem(position);
								// the text size row goes through the base click handling
								if (range != null && range.max == StringIds.TextSize) {
									super.onClick(target);
									return;
								}
							}
						}
					}
				}
				// A click whose row cannot be resolved, or that is not the text size row, ends
				// here at the callback.
				callback.onItemClick(target);
				return;
			}
			default: {
				super.onClick(target);
				return;
			}
		}
	}

}
