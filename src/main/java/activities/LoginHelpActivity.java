/*
 * A help screen on the login path, with the same SupportFormPresenter flow as the in-app help.
 * Leaving goes through consumeResult, which opens the login messages screen with resultBundle.
 * Only if that succeeds does it clear the 0x10 bit of App.orderCount, the bit set in onPostCreate.
 * resultBundle comes from the "result" extra or saved state and is saved again with the instance.
 */
package activities;

import app.ui.LoginHelpRequestTask;
import app.ui.MessengerActivity;
import app.ui.SearchCallback;
import app.ui.SupportFormPresenter;

import android.net.Uri;
import android.os.Bundle;

import app.App;

import app.maps.ResourceUtils;

import java.util.List;

import app.resources.LayoutIds;

import app.search.ApiRequester;
import app.search.NetInfo;

public final class LoginHelpActivity extends MessengerActivity implements SearchCallback {
    /**
     * Handed to the login messages screen when help ends. It may be null if neither the intent nor
     * saved state supplied one.
     */
    public Bundle resultBundle;
    public final SupportFormPresenter helpState = new SupportFormPresenter(this);


    @Override public final void onRetry() {
        this.consumeResult();
    }

    @Override public final void onFinish() {
        // If the hand-over fails, the screen navigates up instead.
        if (!this.consumeResult()) {
            this.navigateUp();
        }
    }

    @Override public final void onResult(String key, String content, List labels) {
        new LoginHelpRequestTask(this, key, 1).sendHelpMessage(labels, key, content, helpState.uuidForKey(content));
    }

    public final boolean consumeResult() {
        Bundle res = this.resultBundle;

        // When the screen cannot be opened, the 0x10 bit stays set and the result is false.
        if (!this.openLoginMessagesScreen(res)) {
            return false;
        }

        App.orderCount &= ~0x10;
        return true;
    }

    @Override public final void onError(String content) {
        final ApiRequester task = new LoginHelpRequestTask(this, content, 0);
        StringBuilder query = NetInfo.paramsBuilder;
        query.setLength(0);
        task.enqueue(0, "help_topics", query.append("id=").append(Uri.encode(content)).toString());
    }

    @Override public final void closeHelp() {
        if (this.consumeResult()) {
            ResourceUtils.setTransitionAnimation(this, true);
        }
    }

    @Override public final void onResumeSession() {
        super.onResumeSession();

        if (!this.isFinishing()) {
            final SupportFormPresenter state = this.helpState;

            // On resume, a finished help session first tries the hand-over; only if that fails or
            // the session is still open does the presenter reload, and only once content is set.
            if (!(state.finishHelp && this.consumeResult()) && this.contentViewSet) {
                state.reloadIfNeeded();
            }
        }
    }

    @Override public final void onBackPressed() {
        boolean res = this.helpState.showFallbackIfEmpty();

        if (!res) {
            this.consumeResult();
        }
    }

    @Override public final void onCreate(Bundle state) {
        super.onCreate(state);
        this.setContentViewSafe(LayoutIds.help);

        if (!this.contentViewSet) {
            return;
        }

        final SupportFormPresenter formState = this.helpState;
        formState.restoreState(state);
        Bundle res = this.getIntent().getBundleExtra("result");
        // The intent's bundle is preferred over the one saved with the instance.
        res = res != null ? res : (state != null ? state.getBundle("result") : null);

        if (res != null) {
            this.resultBundle = res;
        }
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        this.resultBundle = null;
    }

    @Override public final void onPostCreate(Bundle state) {
        super.onPostCreate(state);

        if (this.contentViewSet) {
            // marks the login help screen as open
            App.orderCount |= 0x10;
            this.helpState.loadContent();
        }
    }

    @Override public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        final SupportFormPresenter formState = this.helpState;
        formState.saveState(state);
        // Saved even when null, so a restored screen falls back to the intent's extra.
        state.putBundle("result", this.resultBundle);
    }

    /** The help screen stays open; it never hands over to another screen here. */
    @Override public final boolean tryOpenScreen() {
        return false;
    }

    @Override public final boolean handleLocationStatus(int[] cityValue) {
        return false;
    }

    @Override public final boolean onBeforeNetwork() {
        return false;
    }
}
