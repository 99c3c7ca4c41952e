/*
 * Hosts the phone list screen: it sets up a Compose UI, gets a PhonesViewModel through
 * ViewModelLazy, and collects its state in a coroutine tied to the lifecycle. When started or
 * re-delivered with an "item" extra, it opens AddPhoneActivity for result with request code 1.
 * finishOnCancel records whether that add flow was started from the intent, so a cancelled add can
 * close this screen too. The flag is saved under "item" and read back on restore. The add result
 * either pushes the returned PhoneEntry objects into the view model or, when no array comes back,
 * triggers a reload while the view model is idle.
 */
package activities.phones;

import app.screens.CreationExtrasProducer;
import app.screens.ErrorLoggingHandler;
import app.ui.PlatformCompat;

import activities.AddPhoneActivity;
import activities.BaseActivity2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import app.screens.ScreenContent;
import app.screens.ViewModelStoreProvider;
import app.screens.SharedLambdaDispatcher;

import app.phones.ui.PhoneViewModelInitializer;
import app.phones.ui.PhonesViewModel;
import phonelist.PhonesStateCollector;

import app.model.PhoneEntry;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PhonesActivity extends BaseActivity2 {
    /**
     * Built lazily, so getPhonesViewModel creates the view model on first use and keeps returning
     * that one instance afterwards.
     */
    public final ViewModelLazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(PhonesViewModel.class), new ViewModelStoreProvider(this, 1), new PhoneViewModelInitializer(this), new CreationExtrasProducer(this, 1));
    /**
     * True only while an add flow started from an "item" extra is pending; onActivityResult then
     * finishes on a non-OK result instead of staying on the list.
     */
    public boolean finishOnCancel;


    public PhonesActivity() {
    }

    public final PhonesViewModel getPhonesViewModel() {
        return (PhonesViewModel) this.viewModel.getValue();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        PhoneEntry[] phoneEntryArr;
        super.onActivityResult(i, i2, intent);
        // 1 is the request code passed to startForResult for AddPhoneActivity in onCreate and
        // onNewIntent; other codes are ignored here.
        if (i == 1) {
            // -1 is Activity.RESULT_OK; any other result either closes the screen or leaves it
            // unchanged, depending on finishOnCancel.
            if (i2 != -1) {
                if (this.finishOnCancel) {
                    finish();
                    return;
                }
                return;
            }
            Parcelable[] resultParcelables = null;
            if (intent != null) {
                // From API 34 the array is read through the PlatformCompat helper; older versions
                // copy the "result" extra by hand below.
                if (Build.VERSION.SDK_INT >= 34) {
                    resultParcelables = (Parcelable[]) PlatformCompat.getResultParcelables(intent);
                } else {
                    Parcelable[] parcelableArr = intent.getParcelableArrayExtra("result");
                    // An empty result array is treated like no result
                    if (parcelableArr != null && parcelableArr.length > 0) {
                        int length = parcelableArr.length;
                        resultParcelables = new Parcelable[length];
                        for (int i3 = 0; i3 < length; i3++) {
                            resultParcelables[i3] = parcelableArr[i3];
                        }
                    }
                }
            }
            if (resultParcelables != null) {
                if (resultParcelables.length > 0) {
                    ArrayList arrayList = new ArrayList();
                    // Keeps only the PhoneEntry items, so other Parcelable types in the array are
                    // dropped silently; if none remain, the shared PhoneEntry.EMPTY is used rather
                    // than a new empty array.
                    Iterator iterator = ArrayIteratorKt.iterator(resultParcelables);
                    while (iterator.hasNext()) {
                        Parcelable parcelable = (Parcelable) iterator.next();
                        if (parcelable instanceof PhoneEntry) {
                            arrayList.add(parcelable);
                        }
                    }
                    phoneEntryArr = arrayList.size() <= 0 ? PhoneEntry.EMPTY : (PhoneEntry[]) arrayList.toArray(new PhoneEntry[0]);
                } else {
                    phoneEntryArr = PhoneEntry.EMPTY;
                }
                // A result array, even an empty one, replaces the state directly and skips the
                // reload below.
                getPhonesViewModel().updateState(new SharedLambdaDispatcher(phoneEntryArr, 1));
                return;
            }
            // With no usable array (null intent or missing extra), the list is reloaded, but only
            // when the view model is idle, which avoids starting a second load.
            if (getPhonesViewModel().isIdle()) {
                getPhonesViewModel().loadPhones();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before setContent, so the base class sees the content as already supplied.
        this.contentViewSet = true;
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-1057259302, true, new ScreenContent(this, 1)));
        // On a fresh start, startForResult is called only when the 'item' extra is present, and
        // the flag is true only if that call returns true. On a restore, the saved 'item' flag is
        // read back.
        boolean hasExtra = bundle == null ? (getIntent().hasExtra("item") && startForResult(AddPhoneActivity.class, 1)) : bundle.getBoolean("item", false);
        this.finishOnCancel = hasExtra;
        // Starts PhonesStateCollector in the lifecycle scope, so it is cancelled when the activity
        // is destroyed; its failures go to ErrorLoggingHandler.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), new ErrorLoggingHandler(2), CoroutineStart.DEFAULT, new PhonesStateCollector(this, null));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "item" key that onCreate reads back on restore, so a pending add
        // flow still finishes the screen on cancel after recreation.
        outState.putBoolean("item", this.finishOnCancel);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean z = false;
        if (intent != null && intent.hasExtra("item")) {
            // Removing the extra keeps this intent from starting the add flow again. With no
            // extra, the flag is reset to false.
            intent.removeExtra("item");
            z = startForResult(AddPhoneActivity.class, 1);
        }
        this.finishOnCancel = z;
    }
}
