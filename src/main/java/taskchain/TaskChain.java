package taskchain;

import com.huawei.location.lite.common.chain.do_;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Runs tasks in order. It stands in as the context's callback, keeps the outcome and releases the
 * waiting caller through latch; the caller then relays the outcome to callback.
 */
public class TaskChain implements TaskCallback {
    public List tasks;
    public TaskContext context;
    public TaskCallback callback;
    public CountDownLatch latch;
    public volatile boolean success;
    public volatile do_ result;

    @Override
    public void onResult(do_ data) {
        finish(false, data);
    }

    @Override
    public void onTaskSuccess(do_ data) {
        finish(true, data);
    }

    private void finish(boolean success, do_ data) {
        // Once timed out, the waiting caller has gone, so a late outcome is dropped.
        if (context != null && context.timedOut) return;
        this.success = success;
        this.result = data;
        if (latch != null) latch.countDown();
    }
}
