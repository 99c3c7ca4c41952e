/*
 * On a dialog click, launches a coroutine on the main dispatcher in the host's lifecycle scope.
 * The coroutine calls pickPhoto with the clicked index and the stored tag, values, bounds and
 * type. The lifecycle scope cancels it when the host is destroyed.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class LaunchClickListener implements DialogInterface.OnClickListener {

    public final BaseCaptureActivity host;

    public final String tag;

    public final int[] values;

    public final float minValue;

    public final float maxValue;

    public final int type;

    public LaunchClickListener(BaseCaptureActivity host, String tag, int[] values, float minValue, float maxValue, int type) {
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
        BaseCaptureActivity host = this.host;

        // Throws NullPointerException at once when host is null.
        host.getClass();
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(host);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // which is the item index or button constant from the dialog and is handed to pickPhoto
        // unchanged.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> PhotoPickContinuationKt.pickPhoto(host, which, values, minValue, maxValue, tag, type, continuation));
    }
}
