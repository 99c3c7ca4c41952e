package taskchain;

import com.huawei.location.lite.common.chain.do_;

/**
 * State shared by the tasks of one chain run.
 */
public class TaskContext {
    public long timeoutMillis;
    public boolean timedOut;
    public String taskId;
    public do_ data;
    public TaskCallback callback;
}
