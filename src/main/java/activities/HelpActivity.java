/*
 * A help screen whose form logic lives in a SupportFormPresenter. The activity restores the
 * presenter's state on create, loads content after post-create, reloads on resume and saves state
 * with the instance. Topic lookups are queued as "help_topics" requests, and chosen results are
 * sent as help messages. Back first lets the presenter show a fallback, and otherwise finishes.
 */
package activities;

import app.ui.HelpRequestTask;
import app.ui.SearchCallback;
import app.ui.SupportFormPresenter;

import android.net.Uri;
import android.os.Bundle;

import app.App;
import app.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import app.download.DriverHolder;

import app.maps.ResourceUtils;

import java.util.List;

import app.resources.LayoutIds;

import app.search.ApiRequester;
import app.search.NetInfo;

public final class HelpActivity extends BaseActivity2 implements SearchCallback {
    public final SupportFormPresenter helpState = new SupportFormPresenter(this);


    @Override public final void onFinish() {
        if (this.checkSupportService()) {
            this.finish();
        } else {
            this.navigateUp();
        }
    }

    /**
     * The uuid sent with the message is derived by the presenter from the content.
     */
    @Override public final void onResult(String key, String content, List labels) {
        new HelpRequestTask(this, key, 1).sendHelpMessage(labels, key, content, helpState.uuidForKey(content));
    }

    @Override public final boolean checkManagerService(int appState) {
        // While the presenter's requestId is "MANAGER", this check is always false. Otherwise the
        // base class decides.
        return !Intrinsics.areEqual("MANAGER", this.helpState.requestId) && super.checkManagerService(appState);
    }

    @Override public final boolean openSelfieScreen() {
        boolean res = App.locationEnabled;

        // The App.locationEnabled flag is consumed before the selfie screen starts, so it triggers
        // once. The result tells whether that screen was started.
        if (res) {
            App.locationEnabled = false;
            res = this.startActivityOrError(SelfieActivity.class);
        }

        return res;
    }

    @Override public final void onError(String content) {
        final ApiRequester task = new HelpRequestTask(this, content, 0);
        // The shared params builder is emptied first. Content "a b" gives the query "id=a%20b".
        StringBuilder query = NetInfo.paramsBuilder;
        query.setLength(0);
        task.enqueue(0, "help_topics", query.append("id=").append(Uri.encode(content)).toString());
    }

    @Override public final void loadEntries(DriverHolder holder, List entries) {
        // An empty list is dropped without reaching the base class. So is a filtered result of
        // null.
        if (entries.isEmpty()) {
            return;
        }

        if (AppUtils.needsEntryFilter(this)) {
            List newEntries = this.filterManagerEntries(holder, entries);

            if (newEntries == null) {
                return;
            }

            entries = newEntries;
        }

        super.loadEntries(holder, entries);
    }

    @Override public final void closeHelp() {
        // The screen closes, with a transition animation, only when checkSupportService holds;
        // otherwise it stays open.
        if (this.checkSupportService()) {
            ResourceUtils.setTransitionAnimation(this, true);
            this.finish();
        }
    }

    /** The OK of the request-sent dialog: the help screen closes. */
    @Override public final void onRetry() {
        this.finish();
    }

    @Override public final void onStopCleanup() {
        super.onStopCleanup();
        final SupportFormPresenter state = this.helpState;

        // Once the presenter flags the help as done, stopping the screen finishes it, unless it is
        // already finishing.
        if (state.finishHelp && !this.isFinishing()) {
            this.finish();
        }
    }

    @Override public final void onResumeCheck() {
        super.onResumeCheck();
        final SupportFormPresenter state = this.helpState;

        if (this.contentViewSet) {
            state.reloadIfNeeded();
        }
    }

    @Override public final void onBackPressed() {
        final boolean res = this.helpState.showFallbackIfEmpty();

        if (!res) {
            this.finish();
        }
    }

    @Override public final void onCreate(Bundle state) {
        super.onCreate(state);
        this.setContentViewSafe(LayoutIds.help);

        final boolean result = this.contentViewSet;

        if (result) {
            this.helpState.restoreState(state);
        }
    }

    @Override public final void onPostCreate(Bundle state) {
        super.onPostCreate(state);
        final boolean result = this.contentViewSet;

        if (result) {
            this.helpState.loadContent();
        }
    }

    @Override public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        final SupportFormPresenter formState = this.helpState;
        formState.saveState(state);
    }
}
