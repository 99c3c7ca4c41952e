// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** One crash event: summary, time, stacks, threads, user and logs. */
public final class Event {
    public int level;
    public String type = "JAVA";
    public String summary;
    public long eventtime;
    public String userId;
    public DeviceInfo device;
    public List<StackInfo> stack = new ArrayList<>();
    public List<ThreadInfo> threads = new ArrayList<>();
    public List<StatusInfo> statusInfos;
    public List<LogInfo> logInfos;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setEventtime(long eventtime) {
        this.eventtime = eventtime;
    }

    public void setLogInfos(List<LogInfo> logInfos) {
        this.logInfos = logInfos;
    }

    public void setStatusInfos(List<StatusInfo> statusInfos) {
        this.statusInfos = statusInfos;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStack(List<StackInfo> stack) {
        this.stack = stack;
    }

    public static final class Builder {
        private final Event event = new Event();

        public Builder(Context context) {
        }

        public void level(int level) {
            event.level = level;
        }

        public void device(DeviceInfo device) {
            event.device = device;
        }

        public void now() {
            event.eventtime = System.currentTimeMillis();
        }

        public void summary(Throwable throwable) {
            event.summary = String.valueOf(throwable);
        }

        public void addStack(StackInfo stackInfo) {
            event.stack.add(stackInfo);
        }

        public void addThread(ThreadInfo threadInfo) {
            event.threads.add(threadInfo);
        }

        public void userId(String userId) {
            event.userId = userId;
        }

        public void statusInfoList(List<StatusInfo> statusInfos) {
            event.statusInfos = statusInfos;
        }

        public void logInfoList(List<LogInfo> logInfos) {
            event.logInfos = logInfos;
        }

        public Event build() {
            return event;
        }
    }
}
