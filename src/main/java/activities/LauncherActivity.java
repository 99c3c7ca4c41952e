/*
 * A launcher with no screen of its own. On create and on every new intent, it starts
 * LoginActivity2 and then finishes and removes its own task. Each finish variant retries the
 * platform call once if it throws, and records only the second failure.
 */
package activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.AppUtils;

public final class LauncherActivity extends Activity {
    public final void openLoginScreen() {
        try {
            final Intent intent = new Intent(this, LoginActivity2.class);
            intent.addFlags(335609856);
            this.startActivity(intent);
        } catch (Throwable th) {
            AppUtils.recordException(th);
        }

        // This runs even when starting the login screen failed, so the launcher task never stays
        // open.
        this.finishAndRemoveTask();
    }


    @Override public final void finish() {
        try {
            super.finish();
        } catch (Throwable th) {
            try {
                super.finish();
            } catch (Throwable th2) {
                AppUtils.recordException(th2);
            }
        }
    }

    @Override public final void finishAffinity() {
        try {
            super.finishAffinity();
        } catch (Throwable th) {
            try {
                super.finishAffinity();
            } catch (Throwable th2) {
                AppUtils.recordException(th2);
            }
        }
    }

    @Override public final void finishAndRemoveTask() {
        try {
            super.finishAndRemoveTask();
        } catch (Throwable th) {
            try {
                super.finishAndRemoveTask();
            } catch (Throwable th2) {
                AppUtils.recordException(th2);
            }
        }
    }

    @Override public final void onCreate(Bundle state) {
        super.onCreate(state);
        this.openLoginScreen();
    }


    @Override public final void onNewIntent(Intent it) {
        super.onNewIntent(it);
        this.openLoginScreen();
    }
}
