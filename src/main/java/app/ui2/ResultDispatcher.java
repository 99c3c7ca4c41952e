/*
 * Forwards a finished task result to one of two static HaBridge helpers chosen by kind. Kind 0
 * passes first as a HaBridge and second as a HaSyncCallBack to HaBridge.a. Every other kind passes
 * first as a String and second as a Bundle to HaBridge.e.
 */
package app.ui2;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huawei.agconnect.common.api.HaBridge;
import com.huawei.agconnect.common.api.HaSyncCallBack;


import app.taskapi.TaskCompleteListener;
import app.taskapi.TaskResult;


public final class ResultDispatcher implements SwipeRefreshLayout.OnRefreshListener, TaskCompleteListener {
    /**
     * kind fixes how onComplete casts first and second, so the arguments given to the constructor
     * must have the types that match it.
     */
    public final int kind;
    public final Object second;
    public final Object first;

    public ResultDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onRefresh() {
        // No kind of this dispatcher handles a refresh.
    }

    @Override
    public final void onComplete(TaskResult taskResult) {
        switch (this.kind) {
            case 0:
                HaBridge.a((HaBridge) this.first, (HaSyncCallBack) this.second, taskResult);
                return;
            default:
                HaBridge.e((String) this.first, (Bundle) this.second, taskResult);
                return;
        }
    }
}
