/*
 * Receives messages through a Messenger on the owner's main looper, for one of two owners held
 * weakly. Mode 0 serves a MessengerActivity and mode 1 serves the DriverService. If the owner has
 * been collected, the handler answers on replyTo with what=2 and the client id instead of handling
 * the message. Codes 5 and 6 deliver or clear a push token and may trigger one re-registration, 7
 * carries an error text, 9 and 10 carry one or several ChatMessage parcels, 1 reports setup, and
 * 15 finishes the activity. The activity branch keeps token state in static MessengerActivity
 * fields with an expiry in ManagerCache. The service branch keeps it on the service and stamps
 * LocationCache.minTime.
 */
package app.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.SystemClock;

import app.App;

import device.DeviceUtils;

import app.download.LocationCache;



import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.model.ChatMessage;

import service.DriverService;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;

public final class MessengerHandler extends Handler {

    /**
     * The activity is wrapped in a new WeakReference, while the service supplies its own selfRef.
     */
    public final WeakReference ownerRef;

    public final Messenger replyTo;

    /**
     * Set to 0 or 1 by the constructors. The switch handles 0 explicitly, and every other value
     * takes the service branch.
     */
    public final int mode;
    public final int clientId;

    public MessengerHandler(MessengerActivity activity, Messenger replyTo, int clientId) {
        super(activity.getMainLooper());
        this.mode = 0;
        this.replyTo = replyTo;
        this.clientId = clientId;
        this.ownerRef = new WeakReference(activity);
    }

    public MessengerHandler(DriverService service, Messenger replyTo, int clientId) {
        super(service.getMainLooper());
        this.mode = 1;
        this.replyTo = replyTo;
        this.clientId = clientId;
        this.ownerRef = service.selfRef;
    }

    @Override
    public final void handleMessage(Message message) {
        Parcelable[] parcelableArr;
        ChatMessage chatMessage;
        Object weakReference = this.ownerRef;
        int i = this.clientId;
        Messenger messenger = this.replyTo;
        // This is the registration state recorded for any token type other than 1.
        String str = "hpk";
        switch (this.mode) {
            case 0:
                MessengerActivity bindingActivity = (MessengerActivity) ((WeakReference) weakReference).get();
                if (bindingActivity == null) {
                    // The owner is gone: tell the client this connection is dead
                    Message obtain = new Message();
                    obtain.what = 2;
                    obtain.arg1 = i;
                    ViewUtils.sendMessageSafely(messenger, obtain);
                    return;
                }
                switch (message.what) {
                    case 1:
                        // Message 1 only matters for an overlay screen (screen mode 5); for any
                        // other screen it is dropped.
                        if (bindingActivity.getScreenMode() == 5) {
                            bindingActivity.onSetupComplete();
                            return;
                        }
                        return;
                    case 5:
                        // Every token message arms pingFailed. A later code 6 then triggers
                        // exactly one re-registration and disarms it.
                        bindingActivity.pingFailed = true;
                        Bundle data2 = message.peekData();
                        // A missing bundle or missing token is handled the same as an empty token.
                        String string = data2 != null ? data2.getString("token", null) : null;
                        if (string != null && string.length() != 0) {
                            String encode = Uri.encode(string);
                            int tokenType = data2.getInt("token_type", 0);
                            // The token is kept URL-encoded and compared in that form. Only a
                            // changed token resets tokenType and tokenRejected; the same token
                            // keeps them.
                            if (!Intrinsics.areEqual(encode, MessengerActivity.pushToken)) {
                                MessengerActivity.tokenType = tokenType;
                                MessengerActivity.pushToken = encode;
                                MessengerActivity.tokenRejected = false;
                            }
                            MessengerActivity.pushRegistrationState = tokenType == 1 ? "gcm" : str;
                            // The cache expiry is set 1800000 ms, which is 30 minutes, from now.
                            ManagerCache.expiry = SystemClock.elapsedRealtime() + 1800000L;
                            return;
                        }
                        // An empty token retries registration once, only while notBound is set,
                        // and clears the flag. A second empty token ends in unregistered with the
                        // expiry zeroed.
                        MessengerActivity.pushToken = null;
                        if (bindingActivity.notBound) {
                            MessengerActivity.pushRegistrationState = "registering";
                            bindingActivity.notBound = false;
                            bindingActivity.pingService();
                            return;
                        } else {
                            MessengerActivity.pushRegistrationState = "unregistered";
                            ManagerCache.expiry = 0L;
                            return;
                        }
                    case 6:
                        // An unregister always drops the token. Whether it retries depends on
                        // pingFailed, which only a token message arms.
                        MessengerActivity.pushToken = null;
                        if (bindingActivity.pingFailed) {
                            MessengerActivity.pushRegistrationState = "registering";
                            bindingActivity.pingFailed = false;
                            bindingActivity.pingService();
                            return;
                        } else {
                            MessengerActivity.pushRegistrationState = "unregistered";
                            ManagerCache.expiry = 0L;
                            return;
                        }
                    case 7:
                        Bundle data3 = message.peekData();
                        String string2 = data3 != null ? data3.getString("message", null) : null;
                        HashMap hashMap = ManagerCache.cacheMap;
                        String encode2 = Uri.encode(string2);
                        String str2 = MessengerActivity.userLogin;
                        MessengerActivity.pushRegistrationState = Utils2.concatStrings("error_", encode2);
                        return;
                    case 9:
                        Bundle data4 = message.peekData();
                        if (data4 != null) {
                            // The class loader is set so the bundle can unparcel ChatMessage.
                            data4.setClassLoader(bindingActivity.getClass().getClassLoader());
                            Parcelable parcelable;
                            // On API 34 and above the ParcelExtras helper reads the message. Below
                            // that, the "message" entry is read and kept only when it is a
                            // ChatMessage.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                parcelable = (Parcelable) ParcelExtras.getMessageFromBundle(data4);
                            } else {
                                Parcelable parcelable1 = data4.getParcelable("message");
                                parcelable = parcelable1 instanceof ChatMessage ? parcelable1 : null;
                            }
                            chatMessage = (ChatMessage) parcelable;
                            if (chatMessage != null) {
                                bindingActivity.handleMessage(chatMessage);
                                return;
                            }
                            return;
                        }
                        return;
                    case 10:
                        Bundle data5 = message.peekData();
                        if (data5 != null) {
                            Class<?> cls = bindingActivity.getClass();
                            data5.setClassLoader(cls.getClassLoader());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                parcelableArr = (Parcelable[]) ParcelExtras.getMessagesFromBundle(data5);
                            } else {
                                // Below API 34, an empty array is treated as null, and a non-empty
                                // one is copied element by element.
                                Parcelable[] parcelableArray = data5.getParcelableArray("messages");
                                if (parcelableArray != null) {
                                    int length = parcelableArray.length;
                                    if (length <= 0) {
                                        parcelableArray = null;
                                    }
                                    if (parcelableArray != null) {
                                        parcelableArr = new Parcelable[length];
                                        for (int i4 = 0; i4 < length; i4++) {
                                            parcelableArr[i4] = parcelableArray[i4];
                                        }
                                    } else {
                                        parcelableArr = null;
                                    }
                                } else {
                                    parcelableArr = null;
                                }
                            }
                            // Messages are delivered in array order, and entries that are not
                            // ChatMessage are skipped.
                            if (parcelableArr != null) {
                                int length2 = parcelableArr.length;
                                for (int i5 = 0; i5 < length2; i5++) {
                                    Parcelable parcelable2 = parcelableArr[i5];
                                    if (!(parcelable2 instanceof ChatMessage)) {
                                        parcelable2 = null;
                                    }
                                    chatMessage = (ChatMessage) parcelable2;
                                    if (chatMessage != null) {
                                        bindingActivity.handleMessage(chatMessage);
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    case 15:
                        // Code 15 closes the activity; every other unlisted code is ignored.
                        bindingActivity.finish();
                        return;
                    default:
                        return;
                }
            default:
                DriverService driverService = (DriverService) ((WeakReference) weakReference).get();
                if (driverService == null) {
                    Message obtain2 = new Message();
                    obtain2.what = 2;
                    obtain2.arg1 = i;
                    // When App.xLabel is set, arg2 is 1. This reply goes through
                    // LocationCache.trySend, unlike the activity branch.
                    if (App.xLabel != null) {
                        obtain2.arg2 = 1;
                    }
                    LocationCache.trySend(messenger, obtain2);
                    return;
                }
                switch (message.what) {
                    case 1:
                        // Setup marks the service connected and stamps minTime with the current
                        // elapsed time.
                        driverService.connected = true;
                        LocationCache.minTime = SystemClock.elapsedRealtime();
                        return;
                    case 5:
                        // As in the activity branch, each token message arms one retry for a
                        // following code 6.
                        driverService.retryOnUnregister = true;
                        Bundle data6 = message.peekData();
                        String string3 = data6 != null ? data6.getString("token", null) : null;
                        if (string3 != null && string3.length() != 0) {
                            LocationCache.minTime = SystemClock.elapsedRealtime();
                            int tokenType = data6.getInt("token_type", 0);
                            // The raw token is compared, and an encoded copy is kept alongside it.
                            // Type and confirmation are reset only when the token changes.
                            if (!Intrinsics.areEqual(string3, driverService.pushToken)) {
                                driverService.tokenType = tokenType;
                                driverService.pushToken = string3;
                                driverService.encodedPushToken = Uri.encode(string3);
                                driverService.tokenConfirmed = false;
                            }
                            driverService.registrationState = tokenType == 1 ? "gcm" : str;
                            return;
                        }
                        driverService.pushToken = null;
                        driverService.encodedPushToken = null;
                        // The retry happens once while the flag is set, and the flag is cleared,
                        // so a second empty token ends in unregistered.
                        if (driverService.retryOnEmptyToken) {
                            driverService.registrationState = "registering";
                            driverService.retryOnEmptyToken = false;
                            driverService.requestRegistration();
                            return;
                        } else {
                            driverService.registrationState = "unregistered";
                            LocationCache.minTime = SystemClock.elapsedRealtime();
                            return;
                        }
                    case 6:
                        driverService.pushToken = null;
                        driverService.encodedPushToken = null;
                        // Unlike the empty-token path of code 5, an unregister also clears
                        // tokenConfirmed.
                        driverService.tokenConfirmed = false;
                        if (driverService.retryOnUnregister) {
                            driverService.registrationState = "registering";
                            driverService.retryOnUnregister = false;
                            driverService.requestRegistration();
                            return;
                        } else {
                            driverService.registrationState = "unregistered";
                            LocationCache.minTime = SystemClock.elapsedRealtime();
                            return;
                        }
                    case 7:
                        Bundle data7 = message.peekData();
                        String string4 = data7 != null ? data7.getString("message", null) : null;
                        LocationCache.minTime = SystemClock.elapsedRealtime();
                        driverService.registrationState = Utils2.concatStrings("error_", Uri.encode(string4));
                        return;
                    case 9:
                        Bundle data8 = message.peekData();
                        if (data8 != null) {
                            data8.setClassLoader(DriverService.class.getClassLoader());
                            // The service reads the "message" entry the same way on every API
                            // level.
                            chatMessage = (ChatMessage) data8.getParcelable("message");
                            if (chatMessage != null) {
                                LocationCache.minTime = SystemClock.elapsedRealtime();
                                driverService.onChatMessage(chatMessage);
                                return;
                            }
                            return;
                        }
                        return;
                    case 10:
                        Bundle data9 = message.peekData();
                        if (data9 != null) {
                            data9.setClassLoader(DriverService.class.getClassLoader());
                            Parcelable[] parcelableArray = data9.getParcelableArray("messages");
                            // A missing or empty array returns without stamping minTime.
                            if (parcelableArray == null || parcelableArray.length == 0) {
                                return;
                            }
                            LocationCache.minTime = SystemClock.elapsedRealtime();
                            Iterator iterator = DeviceUtils.arrayIterator(parcelableArray);
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                // Entries that are not ChatMessage are skipped, and the rest are
                                // passed on in order.
                                if (next instanceof ChatMessage) {
                                    driverService.onChatMessage((ChatMessage) next);
                                }
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
        }
    }
}
