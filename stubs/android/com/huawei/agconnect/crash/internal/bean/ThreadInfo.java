// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal.bean;

/** Name, state and stack of one thread at crash time. */
public final class ThreadInfo {
    public String name;
    public long id;
    public String state;
    public String stack;

    public static final class Builder {
        private final Thread thread;

        public Builder(Thread thread) {
            this.thread = thread;
        }

        public ThreadInfo build() {
            ThreadInfo info = new ThreadInfo();
            info.name = thread.getName();
            info.id = thread.getId();
            info.state = String.valueOf(thread.getState());
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : thread.getStackTrace()) {
                sb.append("at ").append(element).append('\n');
            }
            info.stack = sb.toString();
            return info;
        }
    }
}
