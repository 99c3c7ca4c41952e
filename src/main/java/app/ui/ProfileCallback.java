/*
 * Provides two hooks for ProfileInfoActivity: transform reshapes a decoded result, and
 * handleResult applies a result to the activity. In loading mode the option array is compacted in
 * place to its usable entries. The result then fills the list adapter, closes the activity when
 * nothing remains, or after a failure schedules a task with a rate-limited error message. In
 * saving mode the activity leaves its saving state, then shows an error or a message, or finishes,
 * depending on the response.
 */
package app.ui;

import activities.ProfileInfoActivity;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

import app.model.ApiResponse;
import app.model.Option;
import app.model.OptionsHolder;
import app.resources.StringIds;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui4.MainThread;
import app.ui4.ToastHelper;

// Callback for ProfileInfoActivity: mode 0 loads the profile options,
// mode 1 handles the result of saving them.
public final class ProfileCallback extends ManagedCallback {

    public final ProfileInfoActivity activity;

    public final int mode;

    @Override
    public final Object transform(final Object result) {
        switch (mode) {
            case 0: {
                final OptionsHolder oh = (OptionsHolder) result;
                final Option[] options = oh.options;
                Option[] filtered = null;
                if (options != null) {
                    final int n = options.length;
                    int i = 0;
                    // Keep only options with a label, an id and at least one value.
                    for (int j = 0; j < n; j++) {
                        final Option option = options[j];
                        if (option != null) {
                            String name = option.name;
                            // A missing name is accepted when comment is non-empty; the id and
                            // values checks still apply.
                            if (name == null || name.length() == 0) {
                                name = option.comment;
                                if (name == null || name.length() == 0)
                                    continue;
                            }
                            if ((name = option.id) != null && name.length() != 0) {
                                final int[] values = option.values;
                                if (values != null && values.length != 0) {
                                    // Kept options are moved toward the front of the same array in
                                    // their original order, and i counts them. Example: [ok, bad,
                                    // ok] gives i = 2, with the third entry moved to index 1.
                                    if (i < j)
                                        options[i] = option;
                                    i++;
                                }
                            }
                        }
                    }
                    // No kept entries yields the shared EMPTY_ITEMS, a partial count yields a
                    // trimmed copy, and a full count keeps the original array. A null array stays
                    // null.
                    if (i <= 0) {
                        filtered = ProfileInfoActivity.EMPTY_ITEMS;
                    } else if (i < n) {
                        filtered = Arrays.copyOf(options, i);
                    } else {
                        filtered = options;
                    }
                }
                oh.options = filtered;
                return oh;
            }
            default:
                return result;
        }
    }

    @Override
    public final void handleResult(final Object result, final CodecState descriptor) {
        switch (mode) {
            case 0: {
                final OptionsHolder data = (OptionsHolder) result;
                final ProfileInfoActivity context = activity;
                context.profileRequested = false;
                if (data == null || !descriptor.success) {
                    // The error message appears at most once per 5 seconds, measured with
                    // elapsedRealtime. Example: a failure at 100000 ms shows it and sets 105000,
                    // so a failure at 103000 ms stays silent. The TaskRunnable2 is scheduled
                    // either way, after 10 s on a server error or 1 s otherwise.
                    final long now = SystemClock.elapsedRealtime();
                    if (now >= context.timestamp) {
                        context.timestamp = now + 5000;
                        NetInfo.showConnectionError(context, descriptor);
                    }
                    final long delay = (descriptor.serverError) ? 10000 : 1000;
                    MainThread.runOnMainDelayed(new TaskRunnable2(context, 14), delay);
                } else {
                    final OptionsHolder oh = data;
                    final LinearLayout layoutProgressView = context.loadingLayout;
                    if (layoutProgressView != null) {
                        ViewUtils.setVisibilityIfChanged(View.GONE, layoutProgressView);
                    }
                    final Option[] options = oh.options;
                    // An empty option list closes the activity instead of showing an empty form.
                    if (options != null && options.length != 0) {
                        final View button = context.saveButton;
                        if (button != null) {
                            button.setEnabled(true);
                        }
                        if (context.listView != null) {
                            ProfileInfoAdapter adapter = context.adapter;
                            // The adapter is created once and reused, and later results only
                            // replace its items. Without a listView, only the save button is
                            // enabled.
                            if (adapter == null) {
                                adapter = new ProfileInfoAdapter(context, 1, options);
                                adapter.items = options;
                                context.adapter = adapter;
                                context.listView.setAdapter(adapter);
                            }
                            adapter.items = options;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        context.finish();
                    }

                }
                return;
            }
            default: {
                final ApiResponse response = (ApiResponse) result;
                final ProfileInfoActivity context = activity;
                // onErrorHook runs and saving is cleared before every save result is checked,
                // whether it succeeded or not.
                context.onErrorHook();
                context.saving = false;
                final Resources resources = context.getResources();
                if (response == null || !descriptor.success) {
                    ToastHelper.showText(context, resources.getString((descriptor.serverError) ? StringIds.ServerFault : StringIds.NoConnection), true);
                } else {
                    final int success = response.success;
                    // success <= 0 shows the server message or the CanNotSaveСhanges text, success
                    // > 1 finishes the activity, and exactly 1 changes nothing more.
                    if (success <= 0) {
                        final String message = response.message;
                        context.showMessage((message == null || message.length() == 0) ? resources.getString(StringIds.CanNotSaveСhanges) : message);
                    } else if (success > 1) {
                        context.finish();
                    }
                }
            }
        }
    }

    public ProfileCallback(final ProfileInfoActivity activity, final int mode) {
        // Mode 1 decodes into ApiResponse, and every other mode decodes into OptionsHolder.
        super(activity, mode != 1 ? OptionsHolder.class : ApiResponse.class, true);
        this.activity = activity;
        this.mode = mode;
    }
}
