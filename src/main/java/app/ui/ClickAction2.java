/*
 * Click listener whose kind picks one of three actions on its target. Kind 0 finishes a passenger
 * review activity, kind 1 sends a profile info activity's options to the server, and any other
 * kind dismisses a snackbar's current message. The target's type must match the kind, because each
 * branch casts it.
 */
package app.ui;

import activities.BaseActivity2;
import activities.PassengerReviewActivity;
import activities.ProfileInfoActivity;

import android.net.Uri;
import android.view.View;

import app.search.ApiRequester;
import app.search.NetInfo;

import app.model.Option;

import app.ui4.SnackbarView;

public final class ClickAction2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BaseActivity2 activity = (PassengerReviewActivity) this.target;
                activity.finish();
                break;
            }

            case 1: {
                ProfileInfoActivity activity = (ProfileInfoActivity) this.target;
                // While a save is in flight, further clicks are ignored; the flag is set below
                // before the request is queued.
                if (activity.saving) {
                    return;
                }

                ProfileInfoAdapter adapter = activity.adapter;
                Option[] items = null;
                if (adapter != null) {
                    items = adapter.items;
                }

                if (items != null && items.length != 0) {
                    activity.saving = true;
                    activity.onBeforeNetwork();
                    ApiRequester requester = new ProfileCallback(activity, 1);
                    // The shared query builder is cleared before use, so text from an earlier
                    // request cannot leak into this one.
                    StringBuilder query = NetInfo.paramsBuilder;
                    query.setLength(0);
                    boolean first = true;
                    int length = items.length;

                    for (int i = 0; i < length; ++i) {
                        Option option = items[i];
                        if (option != null) {
                            // Null options are skipped without leaving a separator, e.g. items [a,
                            // null, b] give "id=a&value=x&id=b&value=y".
                            if (first) {
                                query.append("id=");
                                first = false;
                            } else {
                                query.append("&id=");
                            }

                            // Ids are URL-encoded, but values are appended as they are.
                            query.append(Uri.encode(option.id));
                            query.append("&value=");
                            query.append(option.value);
                        }
                    }

                    // The request is sent only when there is at least one option; an empty or
                    // missing list leaves saving false.
                    requester.enqueue(1, "save_profile_info", query.toString());
                }
                break;
            }

            default:
                ((SnackbarView) this.target).dismissCurrent();
                break;
        }
    }
}
