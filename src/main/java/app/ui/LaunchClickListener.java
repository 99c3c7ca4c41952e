package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwnerKt;

import util.Builders;

/**
 * On a dialog click, launches a PhotoPickContinuation in the host's lifecycle scope. It passes the
 * clicked index which together with the stored values, range, tag and type.
 */
public final class LaunchClickListener implements DialogInterface.OnClickListener {

    public final PhotoPickHost host;

    public final String tag;

    public final int[] values;

    public final float minValue;

    public final float maxValue;

    public final int type;

    public LaunchClickListener(PhotoPickHost host, String tag, int[] values, float minValue, float maxValue, int type) {
        this.host = host;
        this.tag = tag;
        this.values = values;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String tag = this.tag;
        int[] values = this.values;
        float minValue = this.minValue;
        float maxValue = this.maxValue;
        int type = this.type;
        PhotoPickHost host = this.host;

        // Throws NullPointerException for a null host before any scope is requested.
        host.getClass();
        LifecycleCoroutineScopeImpl scope = LifecycleOwnerKt.a(host);
        aa.Int defaultDispatcher = u9.lpt8.a;
        Builders.launch(scope, z9.goto_.a, 0, new PhotoPickContinuation(which, values, host, minValue, maxValue, tag, type, null), 2);
    }
}
