package app.ui;

import android.location.Location;
import android.os.Parcelable;

import app.App;
import app.AppUtils;
import app.model.AppConfig;
import app.model.DriverProfile;
import app.search.CodecState;
import app.ui4.MainThread;

import kotlin.Lazy;

/**
 * Two request callbacks for MessengerActivity: type 0 expects AppConfig and type 1 a
 * DriverProfile; each retries through its own RunnableDispatcher.
 */
public final class CallbackTask extends ApiCallback {
    public static final int DEFAULT_TYPE;

    public final int type;
    public final MessengerActivity owner;
    public final long timestamp;
    public String phone;
    public Parcelable location;
    public Object argument;
    public Object extra;
    public final RunnableDispatcher retryTask;

    static {
        DEFAULT_TYPE = 0;
    }

    public CallbackTask(MessengerActivity owner, long timestamp, String phone,
                        DriverProfile profile, Object extra, String payload) {
        // For type 0, location holds the profile, argument the extra object and extra the payload
        // string.
        super(owner, AppConfig.class, true);
        this.type = 0;
        this.owner = owner;
        this.timestamp = timestamp;
        this.phone = phone;
        this.location = profile;
        this.argument = extra;
        this.extra = payload;
        this.retryTask = new RunnableDispatcher(8, owner, this);
    }

    public CallbackTask(MessengerActivity owner, Object phone, long timestamp, String extra) {
        super(owner, DriverProfile.class, true);
        this.type = 1;
        this.owner = owner;
        this.argument = phone;
        this.timestamp = timestamp;
        this.phone = extra;
        // Type 1 captures App.lastLocation and App.startLocation at construction; on success they
        // are compared by identity.
        this.extra = App.lastLocation;
        this.location = App.startLocation;
        this.retryTask = new RunnableDispatcher(9, owner, this);
    }

    @Override
    public final void handleResult(Object result, CodecState codecState) {
        int type = this.type;
        RunnableDispatcher retryTask = this.retryTask;
        MessengerActivity owner = this.owner;
        switch (type) {
            case 0: {
                AppConfig appConfig = (AppConfig) result;
                if (codecState.success && appConfig != null) {
                    App.keyLimit = 0;
                    owner.errorCount = 0;
                    owner.attemptCount = 0;
                    owner.requestInFlight = false;
                    int configMode = appConfig.mode;
                    // A mode of 0 or below, or any mode other than 2 without a category, logs in
                    // with phone and token cleared and a timestamp of -1.
                    if (configMode <= 0) {
                        DriverProfile profile = (DriverProfile) this.location;
                        profile.phone = null;
                        profile.token = null;
                        owner.handleLoginResponse(profile, this.argument, -1L, (String) this.extra, false);
                    } else {
                        if (configMode != 2) {
                            String category = appConfig.category;
                            if (category != null && category.length() != 0) {
                                owner.handlePhoneCall(appConfig, this.timestamp, true, category);
                            } else {
                                DriverProfile profile = (DriverProfile) this.location;
                                profile.phone = null;
                                profile.token = null;
                                owner.handleLoginResponse(profile, this.argument, -1L, (String) this.extra, false);
                            }
                        } else {
                            // Mode 2 updates the alarm setting and resends with the original
                            // timestamp and phone.
                            boolean extensionInstalled = codecState.extensionInstalled;
                            AppUtils.alarmEnabled(owner, extensionInstalled);
                            authorize(this.timestamp, this.phone);
                        }
                    }
                } else {
                    // Failures count up since the last success; the fifth one stops retrying and
                    // reports the error.
                    owner.errorCount = owner.errorCount + 1;
                    if (owner.errorCount >= 5) {
                        owner.pendingError = codecState;
                        // While paused the error is only stored in pendingError.
                        if (!owner.paused) {
                            owner.showConnectionError(codecState);
                        }
                    } else {
                        // Server errors retry after 5 s and other failures after 1 s.
                        long delay = codecState.serverError ? 5000 : 1000;
                        MainThread.runOnMainDelayed(retryTask, delay);
                    }
                }
                break;
            }

            default: {
                DriverProfile profile = (DriverProfile) result;
                if (codecState.success && profile != null) {
                    App.keyLimit = 0;
                    owner.errorCount = 0;
                    owner.attemptCount = 0;
                    MessengerActivity.sessionClosed = true;
                    Location requestLocation = (Location) this.extra;
                    // If extra is still the current App.lastLocation, cachedLocation is dropped;
                    // startLocation is cleared only if it has not been replaced since
                    // construction.
                    if (requestLocation != null && requestLocation == App.lastLocation) {
                        App.cachedLocation = null;
                    }
                    if (this.location != null && this.location == App.startLocation) {
                        App.startLocation = null;
                    }
                    owner.requestInFlight = false;
                    owner.handleLoginResponse(profile, this.argument, this.timestamp, this.phone, true);
                } else if (owner.shouldRetryConnect(codecState)) {
                    long delay = codecState.serverError ? 5000 : 1000;
                    MainThread.runOnMainDelayed(retryTask, delay);
                }
                break;
            }
        }
    }
}
