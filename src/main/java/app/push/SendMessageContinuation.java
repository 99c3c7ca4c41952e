/*
 * A one-shot suspend lambda that reports the market detection outcome for one chat message. It
 * reads a status from request.value, using the codes documented on MarketDetector, and error
 * detail from detection.value. Failure codes send a status string through PushService.sendStatus,
 * and any other code tags the message with its market code and processes it. All of this runs
 * under the pendingMessages lock.
 */
package app.push;

import android.net.Uri;
import android.os.Bundle;

import kotlin.coroutines.Continuation;
import app.model.ChatMessage;
import app.ui4.IntHolder;
import app.ui4.StringHolder;

import java.util.ArrayList;

import push.PushService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.ArraysKt;

public final class SendMessageContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PushService service;
    public final IntHolder request;
    public final StringHolder detection;
    public final ChatMessage message;

    public SendMessageContinuation(PushService service, IntHolder request, StringHolder detection, ChatMessage message, Continuation completion) {
        super(2, completion);
        this.service = service;
        this.request = request;
        this.detection = detection;
        this.message = message;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        PushService service = this.service;
        int status = request.value;
        String detail = (String) detection.value;
        ChatMessage message = this.message;
        ArrayList messages = PushNotifier.pendingMessages;
        synchronized (messages) {
            if (status < 0) {
                // A negative status sends error with the encoded detail, or detection_timeout when
                // the detail is null or empty.
                service.sendStatus(message, "error", detail != null && detail.length() != 0 ? Uri.encode(detail) : "detection_timeout");
            } else if (status == 0) {
                service.sendStatus(message, "no_app", null);
            } else if (status == 2) {
                service.sendStatus(message, "disabled", null);
            } else if (status == 3) {
                service.sendStatus(message, "no_activity", null);
            } else {
                long[] pendingIds = PushNotifier.pendingIds;
                int index = ArraysKt.indexOf(pendingIds, message.id);
                if (index >= 0) {
                    pendingIds[index] = 0L;
                }
                Bundle extras = message.extras;
                if (extras == null) {
                    extras = new Bundle();
                    message.extras = extras;
                }
                extras.putInt("market", status);
                service.processMessages(messages, message, false, false);
                PushNotifier.update();
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SendMessageContinuation(service, request, detection, message, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SendMessageContinuation continuation = (SendMessageContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded and Unit is returned, since nothing here suspends.
        continuation.invokeSuspend(unit);
        return unit;
    }
}
