package taskchain;

import com.huawei.location.lite.common.chain.do_;

/**
 * Receives the end of a task chain: onTaskSuccess when every task passed, onResult otherwise.
 */
public interface TaskCallback {
    void onResult(do_ data);

    void onTaskSuccess(do_ data);
}
