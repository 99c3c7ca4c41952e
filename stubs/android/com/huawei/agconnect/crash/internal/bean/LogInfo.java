// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal.bean;

/** One custom log line recorded before a crash. */
public final class LogInfo {
    public int level;
    public long logtime;
    public String context;

    public int getLevel() {
        return level;
    }

    public long getLogtime() {
        return logtime;
    }

    public String getContext() {
        return context;
    }

    public static final class Builder {
        private final LogInfo info = new LogInfo();

        public Builder setLevel(int level) {
            info.level = level;
            return this;
        }

        public Builder setLogtime(long logtime) {
            info.logtime = logtime;
            return this;
        }

        public Builder setContext(String context) {
            info.context = context;
            return this;
        }

        public LogInfo build() {
            return info;
        }
    }
}
