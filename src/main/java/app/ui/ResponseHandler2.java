/*
 * Handles two kinds of server response, chosen by constructor. Mode 0 serves the bank card screen.
 * On failure or an empty message, it schedules the activity again after the given delay, or shows
 * the unavailable state once the delay reaches 8000. Otherwise the status code decides between
 * showing error text, loading the returned URL in a web view with proxy settings, or opening the
 * URL with openUrl. Mode 1 serves the rule screen. After a successful response, it removes the
 * matching rule from the drop list and from App.rulesToAccept, then either finishes or shows the
 * remaining rules.
 */
package app.ui;

import activities.BankCardActivity;
import activities.BaseActivity2;
import activities.RuleActivity;

import android.webkit.WebView;

import app.App;
import app.AppUtils;
import app.model.Rule;
import app.model.ProxySettings;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui4.MainThread;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class ResponseHandler2 extends ManagedCallback {
    public final int mode;
    public final BaseActivity2 activity;
    /**
     * In mode 0 this is the delay passed to runOnMainDelayed and compared with 8000; in mode 1 it
     * is the notification id of the rule being handled.
     */
    public final long requestId;

    public ResponseHandler2(BankCardActivity bankCardActivity, long j) {
        super(bankCardActivity, ProxySettings.class, true);
        this.mode = 0;
        this.activity = bankCardActivity;
        this.requestId = j;
    }

    public ResponseHandler2(RuleActivity ruleActivity, long j) {
        super(ruleActivity, String.class, true);
        this.mode = 1;
        this.activity = ruleActivity;
        this.requestId = j;
    }

    @Override
    public final void handleResult(Object result, CodecState state) {
        switch (this.mode) {
            case 0:
                ProxySettings settings = (ProxySettings) result;
                BankCardActivity bankCardActivity = (BankCardActivity) this.activity;

                boolean success = state.success;

                // On failure or missing settings, retryDelay records this delay, and nothing is
                // scheduled or shown once the activity is destroyed.
                if (success == false || settings == null) {
                    bankCardActivity.retryDelay = this.requestId;
                    if (bankCardActivity.destroyed == false) {
                        long requestId = this.requestId;
                        // Once the delay reaches 8000, the activity stops rescheduling and shows
                        // the unavailable state. For example, a handler built with 4000 schedules
                        // again, and one built with 8000 gives up.
                        if (requestId >= 8000L) {
                            bankCardActivity.showUnavailable(null);
                        } else {
                            MainThread.runOnMainDelayed(bankCardActivity, requestId);
                        }
                    }
                } else {
                    int statusCode = settings.success;
                    String responseMessage = settings.message;
                    // An empty message is handled like a failed call, since there is no text or
                    // URL to act on.
                    if (responseMessage == null || responseMessage.length() == 0) {
                        bankCardActivity.retryDelay = this.requestId;
                        if (bankCardActivity.destroyed == false) {
                            long requestId = this.requestId;
                            if (requestId >= 8000L) {
                                bankCardActivity.showUnavailable(null);
                            } else {
                                MainThread.runOnMainDelayed(bankCardActivity, requestId);
                            }
                        }
                    } else {
                        // A negative status means the message is error text, zero means it is a
                        // URL for the in-app web view, and a positive status means it is opened
                        // with openUrl after the web state is cleared.
                        if (statusCode < 0) {
                            bankCardActivity.showUnavailable(responseMessage);
                        } else if (statusCode == 0) {
                            WebView webView = bankCardActivity.createWebView(null);
                            // Without a web view, the URL is opened through openUrl instead.
                            if (webView == null) {
                                bankCardActivity.openUrl(responseMessage, true);
                            } else {
                                int minPathEnd;
                                int queryPos;
                                String pathEnd = null;
                                int pos;

                                // Keep only scheme and host of an https URL
                                if (StringsKt.startsWith(responseMessage, "https://", false)) {
                                    pos = StringsKt.indexOf(responseMessage, '/', 8, false);

                                    queryPos = StringsKt.indexOf(responseMessage, '?', 8, false);
                                    if (pos >= 0) {
                                        // A '?' before the first '/' ends the host earlier. When
                                        // there is no '/', the '?' position is used, which is -1
                                        // if there is no '?' either.
                                        if (1 <= queryPos && queryPos < pos) {
                                            minPathEnd = queryPos;
                                        } else {
                                            minPathEnd = pos;
                                        }
                                    } else {
                                        minPathEnd = queryPos;
                                    }

                                    // queryPos is reused for the '#' position, which shortens the
                                    // prefix in the same way.
                                    queryPos = StringsKt.indexOf(responseMessage, '#', 8, false);
                                    if (minPathEnd >= 0) {
                                        if (1 <= queryPos && queryPos < minPathEnd) {
                                            minPathEnd = queryPos;
                                        }
                                    } else {
                                        minPathEnd = queryPos;
                                    }

                                    if (minPathEnd > 8) {
                                        pathEnd = responseMessage.substring(0, minPathEnd);
                                    }
                                }

                                // The full URL, its scheme-plus-host prefix and the proxy settings
                                // from the response are stored on the activity before loading
                                // starts.
                                bankCardActivity.urlField = responseMessage;
                                bankCardActivity.from = pathEnd;

                                WebPageActivity.initialized = true;
                                bankCardActivity.setBusy(true);
                                bankCardActivity.webLoading = true;
                                bankCardActivity.proxyHost = settings.proxyHost;
                                bankCardActivity.proxyPort = settings.proxyPort;
                                bankCardActivity.proxyType = settings.proxyType;
                                bankCardActivity.proxyAllowed = settings.proxyAllowed;

                                webView.loadUrl(responseMessage);
                                // An ActivityRefreshRunnable with 0 is scheduled 2000 after
                                // loading starts.
                                MainThread.runOnMainDelayed(new ActivityRefreshRunnable(bankCardActivity, 0), 2000L);
                            }
                        } else {
                            // The stored web state and the busy flag are cleared before the URL is
                            // opened with openUrl.
                            bankCardActivity.pendingUrl = null;
                            bankCardActivity.from = null;
                            bankCardActivity.urlField = null;
                            bankCardActivity.proxyHost = null;

                            WebPageActivity.initialized = false;
                            bankCardActivity.setBusy(false);
                            bankCardActivity.openUrl(responseMessage, true);
                        }
                    }
                }
                return;

            default:
                String responseBody = (String) result;
                RuleActivity ruleActivity = (RuleActivity) this.activity;

                // Progress is hidden before any outcome, including errors.
                ruleActivity.hideProgress();
                if (responseBody == null || state.success == false) {
                    NetInfo.showConnectionError(ruleActivity, state);
                    return;
                }
                Rule rule = ruleActivity.rule;
                // Continues only when no rule is shown or the shown rule has this handler's id; a
                // response for a different rule does nothing.
                if (rule == null || rule.notificationId == this.requestId) {
                    // When no rule is shown, the list is read but nothing is removed from it or
                    // from rulesToAccept.
                    List notifications = AppUtils.getDropList();
                    if (rule != null) {
                        // The search runs from the end, so only the last matching entry is
                        // removed.
                        for (int idx = notifications.size() - 1; idx >= 0; --idx) {
                            if (((Rule) notifications.get(idx)).notificationId == this.requestId) {
                                notifications.remove(idx);
                                break;
                            }
                        }

                        long[] notificationIds = App.rulesToAccept;
                        if (notificationIds != null) {
                            int length = notificationIds.length;
                            // An empty array is treated like null and left unchanged.
                            long[] filtered = length > 0 ? notificationIds : null;
                            if (filtered != null) {
                                int position = ArraysKt.indexOf(filtered, this.requestId);
                                int lastIndex = filtered.length - 1;
                                // With one element, the array becomes null whether or not that
                                // element is this id.
                                if (length < 2) {
                                    App.rulesToAccept = null;
                                } else if (position == 0) {
                                    App.rulesToAccept = ArraysKt.copyOfRange(filtered, 1, length);
                                } else if (position == lastIndex) {
                                    App.rulesToAccept = ArraysKt.copyOfRange(filtered, 0, lastIndex);
                                } else if (position > 0) {
                                    long[] filteredCopy = new long[lastIndex];
                                    System.arraycopy(filtered, 0, filteredCopy, 0, position);
                                    System.arraycopy(filtered, position + 1, filteredCopy, position, lastIndex - position);
                                    App.rulesToAccept = filteredCopy;
                                }
                            }
                        }
                    }

                    long lastBalanceTime = App.lastBalanceTime;
                    // Finishes when lastBalanceTime is 0 or no rules remain; otherwise passes both
                    // to onPendingRules.
                    if (lastBalanceTime == 0L || notifications.isEmpty()) {
                        ruleActivity.finish();
                        return;
                    }

                    ruleActivity.onPendingRules(lastBalanceTime, notifications);
                }
                return;
        }
    }
}
