/*
 * Runs a CameraX capture screen that picks a capture resolution from precomputed size lists, binds
 * preview, capture and (for the back camera) brightness analysis, and then shows the saved photo
 * before the user saves or discards it. onCreate reads the intent and precomputes the back and
 * front size lists. Focus and resume callbacks then call requestCameraStart, which reaches
 * bindCamera through the provider future. A shutter click writes the photo to resultFilePath, and
 * showCapturedImage decodes that file with its EXIF orientation. Flags such as selfieMode,
 * showingImage and resumeOnFocus decide which of these paths runs next.
 */
package app.camera3;

import app.AppUtils;
import app.camera2.BrightnessAnalyzer;
import app.camera2.ColorRes;
import app.camera2.DrawableRes;
import app.camera2.FocusTouchListener;
import app.camera2.IdRes;
import app.camera2.LayoutRes;
import app.camera2.SizeSelector;
import app.camera2.StringRes;
import app.net.ChecksumHolder;
import app.resources.StyleResources;
import app.ui.ActivityDialogListener;
import app.ui.RunnableDispatcher;
import app.ui.Utils2;

import activities.CameraActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.ResolutionInfo;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.extensions.ExtensionsManager;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Subclasses must be CameraActivity, because the error and resolution dialogs cast this to it to
 * read nightMode.
 */
public abstract class BaseCameraActivity extends AppCompatActivity implements View.OnClickListener {
	public Camera camera;
	public ImageCapture imageCapture;
	public ImageCapture.Builder backCaptureBuilder;
	public ImageCapture.Builder frontCaptureBuilder;
	public Preview backPreview;
	public Preview frontPreview;

	public ListenableFuture cameraProviderFuture;
	/**
	 * A single worker thread shared by the brightness analyzer and the capture callback, so their
	 * work never overlaps. onDestroy shuts it down.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	public String resultFilePath;
	public CameraViews views;
	public SizeSelector resolutionSelector;
	/**
	 * Both resolutions are compared as width/1000 × height/1000, so they are megapixels. A
	 * 4000×3000 sensor counts as 12.
	 */
	public float minResolution;
	public float targetResolution;
	public int yellowColor;
	public int whiteColor;
	public int flashMode;
	public OrientationListener orientationListener;
	public FocusTouchListener orientationHelper;
	public ImageSaveCallback captureCallback;
	public RotateIconsTask photoSaveListener;
	public FocusMeteringAction focusAction;
	public final FlashTintTask clickDelegate = new FlashTintTask(this);
	/**
	 * Filled by SizeSelector in onCreate. They stay null when that camera is masked out, or when
	 * the lookup fails or returns nothing.
	 */
	public Size[] backSizes;
	public Size[] frontSizes;
	public Size previewSize;
	/**
	 * deviceRotation is expected to hold -180, -90, 0 or 90 degrees. The photo click copies the
	 * matching 0–270 value into imageRotation, which later rotates the saved bitmap for display.
	 */
	public int deviceRotation;
	public int imageRotation;
	public boolean canStartCamera;
	public boolean writeLocation;
	public boolean showingImage;
	public boolean selfieMode;
	public boolean hasFlash;
	public boolean inMultiWindow;
	/**
	 * resumeOnFocus is true until requestCameraStart runs. onPause and onStop set it back, so a
	 * later window-focus gain restarts the camera only after the camera was released.
	 */
	public final boolean pauseOnMultiWindow = true;
	public boolean resumeOnFocus = true;

	/**
	 * A metering point at the center of a 1×1 surface, covering 15% of it, used to test whether
	 * center autofocus is supported.
	 */
	public static final MeteringPoint centerMeteringPoint = new SurfaceOrientedMeteringPointFactory(1f, 1f).createPoint(0.5f, 0.5f, 0.15f);

	public static void applyTint(ImageView icon, TextView text, int color) {
		icon.setColorFilter(color);
		text.setTextColor(color);
	}

	@SuppressLint({"RestrictedApi", "UnsafeOptInUsageError"})
	public final void bindCamera(@NonNull LifecycleOwner lifecycleOwner, ProcessCameraProvider cameraProvider, ExtensionsManager manager, CameraSelector cameraSelector, int extensionMode, boolean front) {
		cameraProvider.unbindAll();
		CameraViews views = this.views;
		if (views == null) {
			return;
		}
		cameraSelector = manager.getExtensionEnabledCameraSelector(cameraSelector, extensionMode);
		Size[] sizes = front ? frontSizes : backSizes;
		ImageCapture.Builder builder = front ? frontCaptureBuilder : backCaptureBuilder;
		if (builder == null) {
			builder = new ImageCapture.Builder();
			if (front) {
				frontCaptureBuilder = builder;
			} else {
				backCaptureBuilder = builder;
			}
			builder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY);
		}
		builder.setFlashMode(front ? ImageCapture.FLASH_MODE_OFF : flashMode);
		// With a positive target, one size is chosen and becomes the only JPEG resolution offered.
		// Otherwise the last entry is used as the target and the whole list stays available.
		if (sizes != null && sizes.length > 0) {
			Size sz;
			int count = sizes.length;
			float targetPixels = targetResolution;
			if (targetPixels > 0) {
				// Two candidates are tracked: the best regular-aspect size (starting from the first entry)
				// and the best square-ish or very wide size; the latter wins only if it is clearly better.
				sz = sizes[0];
				float picsWidth = sz.getWidth();
				float picsHeight = sz.getHeight();
				float picsMinSide = Math.min(picsWidth, picsHeight);
				float picsMaxSide = Math.max(picsWidth, picsHeight);
				float picsPixels = picsWidth / 1000f * (picsHeight / 1000f);
				float picsAspectRatio = picsMaxSide / picsMinSide;
				float bestDelta = Float.MAX_VALUE;
				float bestDeltaPixels = targetPixels;
				float bestValidMinSide = 0f;
				float bestValidMaxSide = 0f;
				float bestValidPixels = 0f;
				Size bestValidSize = null;
				boolean first = true;
				boolean second = true;
				float bestValidAspect = 1f;
				// Sizes with aspect ≤ 1.2 or ≥ 1.87 go to the second candidate. All others go to
				// the first. A size above 4× the target disables its own group once that group's
				// best reaches 0.75× the target, and it stops the loop if the other group is
				// already disabled.
				for (int i = 1; i < count; i++) {
					Size size = sizes[i];
					int height = size.getHeight();
					int width = size.getWidth();
					float pixels = width / 1000f * (height / 1000f);
					float minSide = Math.min(width, height);
					float maxSide = Math.max(width, height);
					float aspectRatio = maxSide / minSide;
					boolean mostlyWide = aspectRatio <= 1.2f;
					if (mostlyWide || aspectRatio >= 1.87f) {
						if (!second) {
							continue;
						}
						float delta;
						if (pixels > targetPixels) {
							if (pixels > targetPixels * 4 && bestValidPixels >= targetPixels * 0.75) {
								if (first) {
									second = false;
									continue;
								} else {
									break;
								}
							}
							// An oversized size is judged by its quarter-area equivalent. With a 2
							// MP target, 3000×2000 (6 MP) becomes 1.5 MP with sides 1000 and 1500,
							// giving a delta of 0.5.
							while (pixels > targetPixels) {
								pixels /= 4;
								minSide /= 2;
								maxSide /= 2;
							}
							delta = targetPixels - pixels;
							// A candidate must also beat the current best by side length: a
							// near-square size needs 85% of the best max side, and a very wide one
							// needs 10% more min side.
							if (delta < bestDelta && (mostlyWide ? maxSide >= bestValidMaxSide * 0.85f : minSide >= bestValidMinSide * 1.1f)) {
								bestValidMaxSide = maxSide;
								bestValidMinSide = minSide;
								bestValidPixels = pixels;
								bestDelta = delta;
								bestValidSize = size;
								bestValidAspect = aspectRatio;
							}
						} else if (pixels > bestValidPixels && (mostlyWide ? maxSide >= bestValidMaxSide * 0.85f : minSide >= bestValidMinSide * 1.1f)) {
							bestValidMaxSide = maxSide;
							bestValidMinSide = minSide;
							bestValidPixels = pixels;
							bestDelta = targetPixels - pixels;
							bestValidSize = size;
							bestValidAspect = aspectRatio;
						}
					} else if (!first) {
						continue;
					} else {
						float pixelsDelta;
						if (pixels > targetPixels) {
							if (pixels > targetPixels * 4 && picsPixels >= targetPixels * 0.75) {
								if (second) {
									first = false;
									continue;
								} else {
									break;
								}
							}
							while (pixels > targetPixels) {
								pixels /= 4;
								minSide /= 2;
								maxSide /= 2;
							}
							pixelsDelta = targetPixels - pixels;
							if (pixelsDelta < bestDeltaPixels && minSide >= picsMinSide * 1.1f) {
								picsMaxSide = maxSide;
								picsMinSide = minSide;
								picsPixels = pixels;
								bestDeltaPixels = pixelsDelta;
								sz = size;
								picsAspectRatio = aspectRatio;
							}
						} else if (pixels > picsPixels && minSide >= picsMinSide * 1.1f) {
							bestDeltaPixels = targetPixels - pixels;
							picsMaxSide = maxSide;
							picsMinSide = minSide;
							picsPixels = pixels;
							sz = size;
							picsAspectRatio = aspectRatio;
						}
					}
				}
				// The alternative replaces the regular size only with a smaller delta and a side
				// check. If it is less elongated, its max side must reach 0.9× the regular one's.
				// Otherwise its min side must be 1.15× larger.
				if (bestValidSize != null && bestDelta < bestDeltaPixels && (bestValidAspect < picsAspectRatio ? bestValidMaxSide >= picsMaxSide * 0.9f : bestValidMinSide >= picsMinSide * 1.15f)) {
					sz = bestValidSize;
				}
				sizes = new Size[]{sz};
			} else {
				sz = sizes[count - 1];
			}
			previewSize = sz;
			// noinspection unchecked,RedundantCast
			builder.setTargetResolution((Size) sz);
			// Restricts JPEG to the chosen array, so with a positive target the capture cannot
			// fall back to another size.
			ArrayList<Pair<Integer, Size[]>> list = new ArrayList<>();
			list.add(new Pair<>(ImageFormat.JPEG, sizes));
			builder.setSupportedResolutions(list);
		}


		ImageCapture imageCapture = builder.build();
		this.imageCapture = imageCapture;

		Preview preview = front ? this.frontPreview : this.backPreview;
		// The preview's aspect is fixed when the preview is first built for that facing. 4000×3000
		// (1.33) gives 4:3, and 1920×1080 (1.78) gives 16:9.
		if (preview == null) {
			Preview.Builder previewBuilder = new Preview.Builder();
			Size sz = previewSize;
			if (sz != null) {
				float sz_width = sz.getWidth();
				float sz_height = sz.getHeight();
				float aspect = Math.max(sz_width, sz_height) / Math.min(sz_width, sz_height);
				previewBuilder.setTargetAspectRatio(aspect >= 1.5f ? AspectRatio.RATIO_16_9 : AspectRatio.RATIO_4_3);
			}
			preview = previewBuilder.build();
			if (front) {
				frontPreview = preview;
			} else {
				backPreview = preview;
			}
		}

		PreviewView viewFinder = views.previewView;
		viewFinder.setController(new LifecycleCameraController(this));
		preview.setSurfaceProvider(viewFinder.getSurfaceProvider());

		ImageAnalysis imageAnalysis = null;
		if (!front) {
			imageAnalysis = new ImageAnalysis.Builder()
				.build();
			// Only the back camera gets brightness analysis, run on the shared executor.
			BrightnessAnalyzer brightnessAnalyzer = new BrightnessAnalyzer(new ChecksumHolder(this));
			imageAnalysis.setAnalyzer(executor, brightnessAnalyzer);
		}
		Camera camera;
		try {
			try {
				if (front) {
					camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageCapture);
				} else {
					camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageCapture, imageAnalysis);
				}
			} catch (IllegalArgumentException e1) {
				camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageCapture);
			}
		} catch (Throwable e) {

			AppUtils.logException(e);
			showError(StringRes.CameraOpenError);
			return;
		}


		CameraInfo cameraInfoImpl = camera.getCameraInfo();

		cameraInfoImpl.getCameraState().removeObservers(lifecycleOwner);
		FocusMeteringAction.Builder focusMeteringActionBuilder = new FocusMeteringAction.Builder(centerMeteringPoint, FocusMeteringAction.FLAG_AF);
		FocusMeteringAction focusMeteringAction = focusMeteringActionBuilder.build();
		int deviceLevel = Camera2CameraInfo.from(cameraInfoImpl).getCameraCharacteristic(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue();
		// Hardware level 2 is treated as the legacy implementation, where tap-to-focus is not set
		// up.
		String implementationType = deviceLevel == 2 ?
			"androidx.camera.camera2.legacy" : "androidx.camera.camera2";
		if (!implementationType.equals("androidx.camera.camera2.legacy") && cameraInfoImpl.isFocusMeteringSupported(focusMeteringAction)) {
			// The touch-focus helper is created once. On a rebind, its ring fades out, focus on
			// the old camera is cancelled, and the helper is pointed at the new camera.
			if (this.orientationHelper == null) {
				this.orientationHelper = new FocusTouchListener(viewFinder, camera, this);
			} else {
				FocusTouchListener.fadeOut(orientationHelper.focusRing);
				Camera camera1 = orientationHelper.camera;
				camera1.getCameraControl().cancelFocusAndMetering();
				this.orientationHelper.camera = camera;
			}
		}


		LiveData<PreviewView.StreamState> previewStreamStateData = viewFinder.getPreviewStreamState();
		// The stream observer is attached once per PreviewView, so repeated binds do not stack
		// observers.
		if (!previewStreamStateData.hasObservers()) {
			PreviewStreamObserver previewStreamObserver = new PreviewStreamObserver(views.cameraGroup);
			previewStreamStateData.observe(lifecycleOwner, previewStreamObserver);
		}
		ResolutionInfo resolutionInfo = imageCapture.getResolutionInfo();
		if (resolutionInfo != null) {
			Size sz = resolutionInfo.getResolution();
			float height = sz.getHeight() / 1000f;
			float width = sz.getWidth() / 1000f;
			float pixels = width * height;
			// Only a bound resolution that meets MinResolution publishes this.camera. Without a
			// current camera, a shutter click falls through to the capture error. Otherwise a
			// dialog is built with a close listener, plus a flip entry when the front button is
			// visible.
			if (pixels >= minResolution) {
				previewSize = sz;
				this.camera = camera;
			} else {
				CameraActivity activity = (CameraActivity) this;
				XAlertDialog.Builder dialogBuilder = new XAlertDialog.Builder(activity, activity.nightMode ? StyleResources.XThemeAlertDialog_Dark : StyleResources.XThemeAlertDialog);
				ActivityDialogListener closeListener = new ActivityDialogListener(this, 4);
				dialogBuilder.c(StringRes.CameraHasSmallResolution);
				dialogBuilder.e(StringRes.Close, closeListener);
				XAlertController.AlertParams params = dialogBuilder.b;
				params.m = closeListener;
				params.l = true;
				CameraViews currentViews = this.views;
				if (currentViews != null && currentViews.frontButton.getVisibility() == View.VISIBLE) {
					dialogBuilder.f(StringRes.FlipCamera, new DialogClickListener(this, 1));
				}
				dialogBuilder.i().setCanceledOnTouchOutside(false);
			}
		}

	}

	/**
	 * The provider future is requested once and cached. Each call adds another listener, run on
	 * the main thread once the provider is ready. The listener is a RunnableDispatcher with code
	 * 27, which toggleSelfie, back press and discard rely on for rebinding.
	 */
	public final void bindCameraProvider() {
		ListenableFuture cameraProviderFuture = this.cameraProviderFuture;
		if (cameraProviderFuture == null) {
			cameraProviderFuture = ProcessCameraProvider.getInstance(this);
			this.cameraProviderFuture = cameraProviderFuture;
		}

		cameraProviderFuture.addListener(new RunnableDispatcher(27, this, cameraProviderFuture), ContextCompat.getMainExecutor(this));
	}

	/**
	 * Skipping unchanged values avoids redundant visibility updates when these helpers are called
	 * repeatedly.
	 */
	public static void setVisibilityIfChanged(int value, View view) {
		if (view.getVisibility() != value) {
			view.setVisibility(value);
		}
	}

	public final void showPreview(boolean show) {
		CameraViews views = this.views;
		if (views == null) {
			return;
		}
		ViewGroup cameraFrame = views.cameraGroup, framePhotoButtons = views.saveGroup;
		PreviewView preview = views.previewView;
		View mPhoto = views.photoButton;
		ImageView mPhotoImage = views.previewPhoto;
		// Showing the preview hides the save buttons and the photo, and clears showingImage.
		// Hiding it reveals the save buttons, and reveals the photo only if showingImage is
		// already true.
		if (show) {
			setVisibilityIfChanged(View.VISIBLE, views.exitButton);
			setVisibilityIfChanged(View.INVISIBLE, framePhotoButtons);
			setVisibilityIfChanged(View.VISIBLE, preview);
			setVisibilityIfChanged(View.INVISIBLE, mPhoto);
			setVisibilityIfChanged(View.INVISIBLE, mPhotoImage);
			showingImage = false;
		} else {
			setVisibilityIfChanged(View.INVISIBLE, cameraFrame);
			setVisibilityIfChanged(View.VISIBLE, framePhotoButtons);
			setVisibilityIfChanged(View.INVISIBLE, preview);
			if (showingImage) {
				setVisibilityIfChanged(View.VISIBLE, mPhoto);
				setVisibilityIfChanged(View.VISIBLE, mPhotoImage);
			}
		}
	}

	/**
	 * The chosen option is tinted yellow and the other two white. The flash mode is applied and
	 * the selector is closed. An unknown id only closes the selector.
	 */
	public final void selectFlashMode(int id) {
		CameraViews views = this.views;
		if (views == null) {
			return;
		}
		ImageView flash = views.flashButton;
		int selectedColor = yellowColor;
		int defaultColor = whiteColor;
		if (id == IdRes.flash_on) {
			flash.setImageResource(DrawableRes.flash_on_24px_2_white);
			flash.setColorFilter(selectedColor);
			applyFlashMode(ImageCapture.FLASH_MODE_ON);
			applyTint(views.flashAutoIcon, views.flashAutoLabel, defaultColor);
			applyTint(views.flashOnIcon, views.flashOnLabel, selectedColor);
			applyTint(views.flashOffIcon, views.flashOffLabel, defaultColor);
		} else if (id == IdRes.flash_off) {
			flash.setImageResource(DrawableRes.flash_off_24px_2_white);
			flash.setColorFilter(getColor(ColorRes.white));
			applyFlashMode(ImageCapture.FLASH_MODE_OFF);
			applyTint(views.flashAutoIcon, views.flashAutoLabel, defaultColor);
			applyTint(views.flashOnIcon, views.flashOnLabel, defaultColor);
			applyTint(views.flashOffIcon, views.flashOffLabel, selectedColor);
		} else if (id == IdRes.flash_auto) {
			flash.setImageResource(DrawableRes.flash_auto_24px_2_white);
			applyFlashMode(ImageCapture.FLASH_MODE_AUTO);
			applyTint(views.flashAutoIcon, views.flashAutoLabel, selectedColor);
			applyTint(views.flashOnIcon, views.flashOnLabel, defaultColor);
			applyTint(views.flashOffIcon, views.flashOffLabel, defaultColor);
		}
		setVisibilityIfChanged(View.INVISIBLE, views.flashGroup);
	}

	public final void showCapturedImage() {
		CameraViews views = this.views;
		if (views == null || resultFilePath == null) {
			return;
		}
		// EXIF failures are swallowed. Orientation then stays UNDEFINED, which loadScaledBitmap
		// treats as no transform, and the image is still shown.
		File file = new File(resultFilePath);
		int orientationExif = ExifInterface.ORIENTATION_UNDEFINED;
		try {
			ExifInterface exif = new ExifInterface(resultFilePath);
			orientationExif = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (writeLocation) {
				// The cached location is tried first and then a network fix, both keyed on elapsed
				// realtime. Nothing is written when neither exists.
				long mLocationMillis = SystemClock.elapsedRealtime();
				Location location = AppUtils.expireCachedLocation(mLocationMillis);
				if (location == null) {
					location = AppUtils.getNetworkFix(mLocationMillis);
				}
				if (location != null) {
					exif.setLatLong(location.getLatitude(), location.getLongitude());
					exif.saveAttributes();
				}
			} else {
				// Clear any GPS position already stored in the file
				double[] latlong = exif.getLatLong();
				// Only a stored position with a non-zero latitude or longitude is overwritten, so
				// files without one are not rewritten.
				if (latlong != null && latlong.length > 0 && (latlong[0] != 0.0 || (latlong.length > 1 && latlong[1] != 0f))) {
					Location location = new Location("gps");
					exif.setGpsInfo(location);
					exif.saveAttributes();
				}
			}
		} catch (Throwable e) {
		}
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the bounds, to size the real decode against the display.
			options.inJustDecodeBounds = true;
			in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, options);
			Point dst = new Point();
			getWindowManager().getDefaultDisplay().getSize(dst);
			Bitmap bitmap = loadScaledBitmap(resultFilePath, options.outWidth, options.outHeight, dst.x, dst.y, orientationExif, imageRotation);
			// The camera is unbound only after a bitmap loads. On failure the live preview stays.
			if (bitmap != null) {
				ImageView mPhotoImage = views.previewPhoto;
				mPhotoImage.setImageBitmap(bitmap);
				unbindCamera();
				showPreview(false);
			}
		} catch (Throwable e) {
			AppUtils.logException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * Returns null when the source is 1 pixel or smaller in either direction, or when halving
	 * leaves it that small. A target dimension of 0 or less is ignored.
	 */
	public static Bitmap loadScaledBitmap(String path, int width, int height, int inSrcSizeX, int inSrcSizeY, int orientation, int rotation) throws FileNotFoundException {
		if (width <= 1 || height <= 1) {
			return null;
		}
		int scale = 1;
		// Halves until the image fits the display. Example: 4000×3000 on a 1080×2340 screen goes
		// to 2000×1500, then 1000×750, giving inSampleSize 4.
		while ((inSrcSizeX > 0 && width > inSrcSizeX) || (inSrcSizeY > 0 && height > inSrcSizeY)) {
			width >>= 1;
			height >>= 1;
			scale <<= 1;
		}
		if ((inSrcSizeX > 0 && width <= 1) || (inSrcSizeY > 0 && height <= 1)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		Bitmap bitmap;
		FileInputStream stream = new FileInputStream(path);
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} finally {
			try {
				stream.close();
			} catch (Throwable e) {
			}
		}
		// A null decode is retried once with a fresh stream before giving up.
		if (bitmap == null) {
			FileInputStream retryStream = new FileInputStream(path);
			try {
				bitmap = BitmapFactory.decodeStream(retryStream, null, options);
			} finally {
				try {
					retryStream.close();
				} catch (Throwable e) {
				}
			}
			if (bitmap == null) {
				return null;
			}
		}
		Matrix matrix = new Matrix();
		int degrees;
		// Flips are pre-scaled, and their rotation is added after. ROTATE_90 is set directly on
		// the matrix and its degrees are reset to 0, so it is not rotated twice. The capture
		// rotation is then added on top for every case.
		switch (orientation) {
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				degrees = 0;
				matrix.preScale(-1.0f, 1.0f);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				degrees = 0;
				matrix.preScale(1.0f, -1.0f);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				degrees = 90;
				matrix.preScale(1.0f, -1.0f);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				matrix.setRotate(degrees);
				degrees = 0;
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				degrees = 90;
				matrix.preScale(-1.0f, 1.0f);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
				break;
		}
		degrees += rotation;
		matrix.postRotate(degrees);
		Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap may return the same object, so the source is recycled only when a new
		// bitmap was made.
		if (scaledBitmap != bitmap) {
			bitmap.recycle();
		}
		return scaledBitmap;
	}

	public final void unbindCamera() {
		//noinspection unchecked
		Future<ProcessCameraProvider> providerFuture = cameraProviderFuture;
		if (providerFuture != null) {
			try {
				// get() blocks until the provider is ready. Errors are ignored because this runs
				// on exit and error paths.
				ProcessCameraProvider cameraProvider = providerFuture.get();
				cameraProvider.unbindAll();
			} catch (Throwable e) {
			}
		}
	}

	public final void toggleSelfie() {
		CameraViews views = this.views;
		if (views == null) {
			return;
		}
		// The flash button reappears only when leaving selfie mode on a device with flash.
		// bindCameraProvider then rebinds with the other facing.
		if (selfieMode) {
			selfieMode = false;
			ImageView flash = views.flashButton;
			setVisibilityIfChanged(hasFlash ? View.VISIBLE : View.INVISIBLE, flash);
		} else {
			selfieMode = true;
			ImageView flash = views.flashButton;
			setVisibilityIfChanged(View.INVISIBLE, flash);
		}
		bindCameraProvider();
		setVisibilityIfChanged(View.INVISIBLE, views.flashGroup);
	}

	/**
	 * The mode is validated and applied only while a capture use case exists, and stored either
	 * way. The focus listener's flashOn is updated either way.
	 */
	public final void applyFlashMode(int flashMode) {
		ImageCapture imageCapture = this.imageCapture;
		if (imageCapture != null) {
			if (flashMode != ImageCapture.FLASH_MODE_AUTO && flashMode != ImageCapture.FLASH_MODE_ON && flashMode != ImageCapture.FLASH_MODE_OFF) {
				throw new IllegalArgumentException(Utils2.concatInt("Invalid flash mode: ", flashMode));
			}
			imageCapture.setFlashMode(flashMode);
		}
		this.flashMode = flashMode;
		FocusTouchListener focusHelper = orientationHelper;
		if (focusHelper != null) {
			focusHelper.flashOn = flashMode == ImageCapture.FLASH_MODE_ON;
		}

	}

	public final void showError(int messageResId) {
		try {
			// While resumeOnFocus is still true, no dialog is shown and the activity just
			// finishes. On the first start from onCreate that is always the case. A dialog is used
			// after a start attempt, and a failure building it also closes the activity.
			if (resumeOnFocus) {
				unbindCamera();
				finish();
			} else {
				CameraActivity activity = (CameraActivity) this;
				XAlertDialog.Builder dialogBuilder = new XAlertDialog.Builder(activity, activity.nightMode ? StyleResources.XThemeAlertDialog_Dark : StyleResources.XThemeAlertDialog);
				dialogBuilder.c(messageResId);
				dialogBuilder.f(StringRes.OK, new DialogClickListener(this, 0));
				dialogBuilder.i();
			}
		} catch (Throwable e) {
			AppUtils.logException(e);
			unbindCamera();
			finish();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		resolutionSelector = null;
		camera = null;
		imageCapture = null;
		cameraProviderFuture = null;
		resultFilePath = null;
		orientationListener = null;
		// Closing the executor stops further analysis and capture callbacks from being queued.
		executor.shutdown();
		views = null;
		if (orientationHelper != null) {
			FocusTouchListener.fadeOut(orientationHelper.focusRing);
			orientationHelper.camera.getCameraControl().cancelFocusAndMetering();
			orientationHelper = null;
		}
	}

	/**
	 * Clears resumeOnFocus so a later focus gain does not start the camera again until onPause or
	 * onStop re-arms it.
	 */
	public final void requestCameraStart() {
		resumeOnFocus = false;
		if (isFinishing()) {
			return;
		}
		if (hasWindowFocus() && !inMultiWindow) {
			resumeOnFocus = false;
			if (isFinishing()) {
				return;
			}
		}
		// canStartCamera is false when onCreate found no usable camera, so nothing is bound.
		if (!canStartCamera) {
			return;
		}
		if (orientationListener == null) {
			orientationListener = new OrientationListener(this, this);
		}
		orientationListener.enable();
		// After a recreation with a shown photo, the saved file is displayed again instead of
		// reopening the camera.
		if (showingImage) {
			showCapturedImage();
		} else {
			boolean granted;
			try {
				// The permission check is retried once if it throws, and a second failure counts
				// as denied. Denial finishes with a non-OK result code.
				granted = PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
			} catch (Throwable e) {
				try {
					granted = PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
				} catch (Throwable e1) {
					AppUtils.logException(e1);
					granted = false;
				}
			}
			if (granted) {
				bindCameraProvider();
			} else {
				setResult(0xdeadbeef);
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.camerax);
		Intent intent = getIntent();
		Window window = getWindow();
		if (window != null) {
			// FLAG_SECURE keeps the camera screen out of screenshots and recent-app thumbnails.
			window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		if (pauseOnMultiWindow && (isInMultiWindowMode() || isInPictureInPictureMode())) {
			inMultiWindow = true;
		}
		String resultFilePath = intent.getStringExtra("ResultFile");
		if (resultFilePath != null && !resultFilePath.isEmpty()) {
			this.resultFilePath = resultFilePath;
		} else {
			// Without a result file there is nowhere to save. resumeOnFocus is still true here, so
			// showError finishes immediately.
			showError(StringRes.CameraErrorTryAgainReboot);
		}

		long mask = intent.getLongExtra("ManagementFlags", 0L);
		writeLocation = intent.getBooleanExtra("writeLocation", false);
		float minRes = minResolution = intent.getFloatExtra("MinResolution", 0.0f);
		float maxRes = intent.getFloatExtra("MaxResolution", 0.0f);
		targetResolution = intent.getFloatExtra("TargetResolution", 0.0f);
		ViewGroup coordinator = findViewById(IdRes.frame);
		CameraViews views = new CameraViews();
		views.findViews(coordinator);
		this.views = views;
		views.frontButton.setOnClickListener(this);
		views.saveButton.setOnClickListener(this);
		views.clearButton.setOnClickListener(this);
		views.flashButton.setOnClickListener(this);
		views.flashAutoOption.setOnClickListener(this);
		views.flashOnOption.setOnClickListener(this);
		views.flashOffOption.setOnClickListener(this);
		views.photoButton.setOnClickListener(this);
		views.exitButton.setOnClickListener(this);
		if (savedInstanceState == null) {
			selfieMode = getIntent().getBooleanExtra("StartSelfie", false);
		} else {
			if (savedInstanceState.getBoolean("image")) {
				showingImage = true;
			}
			selfieMode = savedInstanceState.getBoolean("StartSelfie");
		}
		yellowColor = getColor(ColorRes.yellow700);
		whiteColor = getColor(ColorRes.white);
		SizeSelector sizeSelector = resolutionSelector;
		if (sizeSelector == null) {
			resolutionSelector = sizeSelector = new SizeSelector();
		}
		// A set mask bit disables that feature: 0x1 the back camera, 0x2 the front camera, 0x4 the
		// flash-on option, 0x8 flash auto. A clear bit leaves it enabled.
		boolean hasBack = (mask & 0x1L) == 0L;
		boolean hasFront = (mask & 0x2L) == 0L;
		boolean noFlashOn = (mask & 0x4L) == 0L;
		boolean noFlashAuto = (mask & 0x8L) == 0L;
		// Flash is offered when at least one of on or auto is allowed and the device reports a
		// flash. The default becomes auto when auto is allowed, otherwise off. No capture exists
		// yet, so this only stores flashMode.
		hasFlash = (noFlashOn || noFlashAuto) && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		if (hasFlash) {
			if (!noFlashOn) {
				setVisibilityIfChanged(View.GONE, views.flashOnOption);
			}
			if (noFlashAuto) {
				selectFlashMode(IdRes.flash_auto);
			} else {
				setVisibilityIfChanged(View.GONE, views.flashAutoOption);
				selectFlashMode(IdRes.flash_off);
			}
		}

		boolean badCamera1 = false, badCamera2 = false;
		CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		if (cameraManager != null) {
			if (hasBack) {
				try {
					// Facing 0 is looked up for the back camera and 1 for the front, bounded by
					// the min and max megapixels. An empty result marks that camera unusable.
					Size[] sizes = sizeSelector.findSizes(0, cameraManager, minRes, maxRes);
					if (sizes == null || sizes.length == 0) {
						badCamera1 = true;
					} else {
						backSizes = sizes;
					}
				} catch (Throwable e) {
				}
			} else {
				selfieMode = true;
				setVisibilityIfChanged(View.INVISIBLE, views.frontButton);
			}
			if (hasFront) {
				try {
					Size[] sizes = sizeSelector.findSizes(1, cameraManager, minRes, maxRes);
					if (sizes == null || sizes.length == 0) {
						badCamera2 = true;
					} else {
						frontSizes = sizes;
					}
				} catch (Throwable e) {
				}
			} else {
				selfieMode = false;
				setVisibilityIfChanged(View.INVISIBLE, views.frontButton);
			}

		}
		boolean canStartCamera = true;
		// When exactly one camera has usable sizes, the activity locks to it and hides the flip
		// button.
		if (badCamera1 && !badCamera2 && hasFront) {
			selfieMode = true;
			setVisibilityIfChanged(View.INVISIBLE, views.frontButton);
		} else if (!badCamera1 && badCamera2 && hasBack) {
			selfieMode = false;
			setVisibilityIfChanged(View.INVISIBLE, views.frontButton);
		}
		// Both cameras lacking a usable size blocks starting, and a dialog is built with a close
		// listener. If both are masked out, the no-cameras error is shown.
		if (badCamera1 && badCamera2) {
			setVisibilityIfChanged(View.INVISIBLE, views.frontButton);
			CameraActivity activity = (CameraActivity) this;
			XAlertDialog.Builder dialogBuilder = new XAlertDialog.Builder(activity, activity.nightMode ? StyleResources.XThemeAlertDialog_Dark : StyleResources.XThemeAlertDialog);
			ActivityDialogListener closeListener = new ActivityDialogListener(this, 4);
			dialogBuilder.c(StringRes.CameraHasSmallResolution);
			XAlertController.AlertParams params = dialogBuilder.b;
			params.m = closeListener;
			params.l = true;
			dialogBuilder.f(StringRes.Close, closeListener);
			dialogBuilder.i().setCanceledOnTouchOutside(false);
			canStartCamera = false;
		} else if (!hasBack && !hasFront) {
			showError(StringRes.NoCameras);
			canStartCamera = false;
		}
		this.canStartCamera = canStartCamera;
		ImageView flash = views.flashButton;
		setVisibilityIfChanged(hasFlash && !selfieMode ? View.VISIBLE : View.INVISIBLE, flash);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CameraViews views = this.views;
		if (views != null) {
			// The photo's current visibility becomes the showingImage flag read back in onCreate.
			outState.putBoolean("image", views.previewPhoto.getVisibility() == View.VISIBLE);
			outState.putBoolean("StartSelfie", selfieMode);
		}
	}

	@Override
	public final void onPause() {
		// In multi-window or picture-in-picture mode, the camera stays bound while paused, and
		// onStop releases it instead.
		if (pauseOnMultiWindow) {
			if (isInMultiWindowMode() || isInPictureInPictureMode()) {
				super.onPause();
				return;
			}
		}
		super.onPause();
		// Re-arms resumeOnFocus so the next window-focus gain restarts the camera after it is
		// released here.
		resumeOnFocus = true;
		super.onPause();
		unbindCamera();
	}

	@Override
	public final void onStop() {
		super.onStop();
		if (pauseOnMultiWindow) {
			if (isInMultiWindowMode() || isInPictureInPictureMode()) {
				resumeOnFocus = true;
				unbindCamera();
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Starting waits for window focus outside multi-window. Otherwise onWindowFocusChanged
		// starts the camera once focus arrives.
		if (hasWindowFocus() && !inMultiWindow) {
			requestCameraStart();
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && (resumeOnFocus)) {
			requestCameraStart();
		}
	}

	@Override
	public final void onBackPressed() {
		// Back first discards a shown photo and rebinds, then closes an open flash selector, and
		// only then exits.
		CameraViews views = this.views;
		if (views != null) {
			if (views.previewPhoto.getVisibility() == View.VISIBLE) {
				views = this.views;
				if (views != null) {
					ImageView mPhotoImage = views.previewPhoto;
					mPhotoImage.setImageBitmap(null);
					setVisibilityIfChanged(View.INVISIBLE, mPhotoImage);
					setVisibilityIfChanged(View.VISIBLE, views.exitButton);
				}
				showPreview(true);
				bindCameraProvider();
				return;
			}
			View flashSelector = views.flashGroup;
			if (flashSelector.getVisibility() == View.VISIBLE) {
				flashSelector.setVisibility(View.INVISIBLE);
				return;
			}
		}
		unbindCamera();
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.front) {
			toggleSelfie();
		} else if (id == IdRes.exit) {
			unbindCamera();
			finish();
		} else if (id == IdRes.flash) {
			CameraViews views = this.views;
			if (views != null) {
				View flashSelector = views.flashGroup;
				if (flashSelector.getVisibility() == View.INVISIBLE) {
					flashSelector.setVisibility(View.VISIBLE);
				} else {
					flashSelector.setVisibility(View.INVISIBLE);
				}
			}

		} else if (id == IdRes.flash_auto || id == IdRes.flash_on || id == IdRes.flash_off) {
			selectFlashMode(v.getId());
		} else if (id == IdRes.camera_save) {
			// The result carries the file URI and a camera-type extra chosen by selfieMode. With
			// no file path, an empty intent is still returned as OK.
			Intent result = new Intent();
			if (resultFilePath != null) {
				result.setData(Uri.fromFile(new File(resultFilePath)));
				result.putExtra("extra_camera_type", selfieMode ? "selfie" : "front");
			}
			setResult(Activity.RESULT_OK, result);
			finish();
		} else if (id == IdRes.camera_clear) {
			CameraViews views = this.views;
			if (views != null) {
				ImageView mPhotoImage = views.previewPhoto;
				mPhotoImage.setImageBitmap(null);
				setVisibilityIfChanged(View.INVISIBLE, mPhotoImage);
				setVisibilityIfChanged(View.VISIBLE, views.exitButton);
			}
			showPreview(true);
			bindCameraProvider();
		} else if (id == IdRes.photo) {
			CameraViews views = this.views;
			if (views != null) {
				ImageCapture imageCapture = this.imageCapture;
				if (imageCapture != null && resultFilePath != null && camera != null) {
					try {
						File file = new File(resultFilePath);
						File parent = file.getParentFile();
						// The shot proceeds when the file already exists, has no parent, or its
						// parent directory exists or can be created.
						if (file.exists() || parent == null || parent.isDirectory() || parent.mkdirs() || parent.isDirectory()) {
							setVisibilityIfChanged(View.INVISIBLE, views.flashGroup);
							setVisibilityIfChanged(View.INVISIBLE, views.cameraGroup);
							ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();

							int rotation;
							// Maps the tracked device rotation to a Surface constant for capture.
							// The same angle in degrees is kept for rotating the bitmap when it is
							// shown.
							if (deviceRotation == -90) {
								rotation = Surface.ROTATION_270;
								imageRotation = 270;
							} else if (deviceRotation == -180) {
								rotation = Surface.ROTATION_180;
								imageRotation = 180;
							} else if (deviceRotation == 90) {
								rotation = Surface.ROTATION_90;
								imageRotation = 90;
							} else {
								rotation = Surface.ROTATION_0;
								imageRotation = 0;
							}
							imageCapture.setTargetRotation(rotation);
							ImageSaveCallback callback;
							// The callback is created once and reused across shots. The lock
							// prevents two callbacks from being created at the same moment.
							synchronized (this) {
								callback = captureCallback;
								if (callback == null) {
									callback = new ImageSaveCallback(this);
									captureCallback = callback;
								}
							}
							imageCapture.takePicture(options,
								executor, callback);
							return;
						}

					} catch (Throwable e) {
						AppUtils.logException(e);
					}
				}

			}
			// Reached when there is no capture use case, camera or file path, when the directory
			// cannot be prepared, or when the capture call throws.
			showError(StringRes.errorCapturePhoto);
		}
	}
}
