// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash.internal.bean;

/** One throwable of a crash: its message and its stack trace as text. */
public final class StackInfo {
    public String message;
    public String stack;
    // True for a cause further down the chain than the reported throwable.
    public boolean cause;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public static final class Builder {
        private final Throwable throwable;
        private final boolean cause;

        public Builder(Throwable throwable, boolean cause) {
            this.throwable = throwable;
            this.cause = cause;
        }

        public StackInfo build() {
            StackInfo info = new StackInfo();
            info.message = String.valueOf(throwable);
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : throwable.getStackTrace()) {
                sb.append("at ").append(element).append('\n');
            }
            info.stack = sb.toString();
            info.cause = cause;
            return info;
        }
    }
}
