/*
 * A Compose screen backed by a lazily created CarsViewModel. On first launch, or on a new intent
 * carrying an "item" extra, it opens AddCarActivity for request 1 and remembers that it did.
 * Results for request 1 keep only their Car entries and are pushed into the view model. A
 * cancelled result closes this screen when it had opened AddCarActivity. A lifecycle-scope
 * coroutine runs CarsLifecycleCollector, and updateWindowState finishes the screen once an order
 * id or saved preorders exist.
 */
package activities.cars;

import app.screens.CreationExtrasProducer;
import app.screens.ErrorLoggingHandler;
import app.ui.PlatformCompat;

import activities.AddCarActivity;
import activities.BaseActivity2;

import android.app.Activity;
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

import app.App;
import app.AppUtils;

import app.screens.SharedLambdaDispatcher;
import app.screens.CarsLifecycleCollector;
import app.screens.CarsStoreInitializer;
import app.screens.CarsViewModel;
import app.screens.ScreenContent;
import app.screens.ViewModelStoreProvider;

import app.model.Car;
import app.model.OrderItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CarsActivity extends BaseActivity2 {
	/**
	 * The view model is created on the first getValue call, from the store, factory and extras
	 * given here.
	 */
	public final ViewModelLazy viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(CarsViewModel.class), new ViewModelStoreProvider(this, DEFAULT_ARGS), new CarsStoreInitializer(this), new CreationExtrasProducer(this, DEFAULT_ARGS));
	/**
	 * True when AddCarActivity was opened for the "item" extra; it is kept across recreation
	 * through onSaveInstanceState.
	 */
	public boolean launchedFromAddCar;

	public static final int DEFAULT_ARGS = 0;

	@Override
	public void updateWindowState(int state) {
		super.updateWindowState(state);
		// The screen stays only while there is no order id and the saved preorders are null or
		// empty.
		if (AppUtils.getOrderInfo().orderId == null) {
			final OrderItem[] jumpTargets = App.savedPreorders;
			if (jumpTargets == null || jumpTargets.length == 0) {
				return;
			}
		}
		finish();
	}

	/** The cars request failed or its reply carried no order: the driver service is stopped. */
	public final void stopDriverService() {
		AppUtils.shutdownService(this);
	}

	public final CarsViewModel getViewModel() {
		return (CarsViewModel) viewModel.getValue();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is Compose, so contentViewSet is set directly and no layout is inflated.
		contentViewSet = true;

		final ScreenContent screen = new ScreenContent(this, DEFAULT_ARGS);
		ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-390484212, true, screen));

		if (savedInstanceState == null) {
			// The flag is set only when startForResult reports that AddCarActivity was started.
			if (getIntent().hasExtra("item") && startForResult(AddCarActivity.class, 1)) launchedFromAddCar = true;
		} else {
			// After recreation the saved "item" flag is read back; AddCarActivity is already open.
			launchedFromAddCar = savedInstanceState.getBoolean("item", false);
		}

		// The coroutine runs in the lifecycle scope and is cancelled with it when the activity is
		// destroyed.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), new ErrorLoggingHandler(DEFAULT_ARGS), CoroutineStart.DEFAULT, (Function2) (scope, c) -> new CarsLifecycleCollector(this).collect((kotlin.coroutines.Continuation) c));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("item", launchedFromAddCar);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The extra is removed from the delivered intent before AddCarActivity is opened again.
		// Without the extra, the flag is cleared.
		if (intent != null && intent.hasExtra("item")) {
			intent.removeExtra("item");
			launchedFromAddCar = startForResult(AddCarActivity.class, 1);
		} else {
			launchedFromAddCar = false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				Parcelable[] result = null;
				if (data != null) {
					// From API 34 the array is read through PlatformCompat. Before that, the
					// "result" array is copied, and an empty or missing one becomes null.
					if (Build.VERSION.SDK_INT >= 34) {
						result = (Parcelable[]) PlatformCompat.getResultParcelables(data);
					} else {
						result = data.getParcelableArrayExtra("result");
						int size;
						if (result != null && (size = result.length) > 0) {
							Parcelable[] items = new Parcelable[size];
							for (int index = 0; index < size; ++index) {
								items[index] = result[index];
							}
							result = items;
						} else {
							result = null;
						}
					}
				}

				// A null result clears any selection. Otherwise state is replaced with the Car
				// entries. Other types are dropped, and an empty array is used when none remain.
				if (result != null) {
					Car[] typedResult;
					// An empty array is possible here from the API 34 path, and it replaces the
					// state with no cars.
					if (result.length <= 0) {
						typedResult = new Car[0];
					} else {
						ArrayList<Car> items = new ArrayList<>();
						for (Parcelable item : result) {
							Car car;
							if (item instanceof Car) {
								car = (Car) item;
							} else {
								car = null;
							}

							if (car != null) {
								items.add(car);
							}
						}

						if (items.size() > 0) {
							typedResult = new Car[items.size()];
							items.toArray(typedResult);
						} else {
							typedResult = new Car[0];
						}
					}

					getViewModel().updateState(new SharedLambdaDispatcher(typedResult, DEFAULT_ARGS));
				} else if (getViewModel().hasSelection()) {
					getViewModel().clearSelection();
				}
			} else if (launchedFromAddCar) {
				finish();
			}
		}
	}
}
