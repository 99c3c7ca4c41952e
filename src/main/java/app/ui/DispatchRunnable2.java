/*
 * Packs one deferred call and its arguments into a Runnable, and kind chooses the action when it
 * runs. Kind 0 hands a captured photo and its metadata to AccountConfirmActivity, and kind 1 asks
 * DriverService for an ad. Any other kind builds a camera selector and binds the camera of a
 * BaseCameraActivity. The four Object fields are cast back to the types each kind expects, so
 * callers must pass them in the slots that kind reads.
 */
package app.ui;

import activities.AccountConfirmActivity;
import activities.PassengerReviewActivity;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.impl.CameraFilters;
import androidx.camera.extensions.ExtensionsManager;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import app.camera2.StringRes;
import app.camera3.BaseCameraActivity;
import app.download.DriverHolder;
import service.DriverService;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final Object label;

    /**
     * Fixes kind at 0; the photo saver goes into extra and the text into label.
     */
    public DispatchRunnable2(AccountConfirmActivity activity, String title, PhotoSaver photoSaver, String text) {
        this.kind = 0;
        this.target = activity;
        this.payload = title;
        this.extra = photoSaver;
        this.label = text;
    }

    /**
     * The argument order puts label before extra. Kind 1 expects a DriverService target, the
     * address name as payload, the address as label and a token as extra. Other kinds expect a
     * camera activity, an ExtensionsManager future, a LifecycleOwner and a ProcessCameraProvider.
     */
    public DispatchRunnable2(Object target, Object payload, Object label, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object extra = this.extra;
        Object label = this.label;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                AccountConfirmActivity activity = (AccountConfirmActivity) target;
                String title = (String) payload;
                PhotoSaver photoSaver = (PhotoSaver) extra;
                String text = (String) label;
                activity.setCurrentPhoto(title, photoSaver.drawable, text, photoSaver.place, photoSaver.latitude, photoSaver.longitude, photoSaver.rotation, photoSaver.caption);
                break;
            case 1:
                DriverHolder driverHolder = (DriverHolder) target;
                String desiredAddressName = (String) payload;
                String desiredAddress = (String) label;
                String token = (String) extra;
                ((DriverService) driverHolder).requestAd(desiredAddressName, desiredAddress, token, false);
                return;
            // Every kind other than 0 and 1 lands here and binds the camera.
            default:
                BaseCameraActivity baseCameraActivity = (BaseCameraActivity) target;
                ListenableFuture listenableFuture = (ListenableFuture) payload;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) label;
                ProcessCameraProvider processCameraProvider = (ProcessCameraProvider) extra;
                try {
                    // selfieMode is read once, so the lens choice and the flag passed to
                    // bindCamera agree.
                    boolean selfie = baseCameraActivity.selfieMode;
                    // get blocks the running thread until the ExtensionsManager future completes;
                    // a failed or interrupted wait goes to the catch, which shows the capture
                    // error.
                    ExtensionsManager extensionsManager = (ExtensionsManager) listenableFuture.get();
                    CameraSelector.Builder builder = new CameraSelector.Builder();
                    builder.addCameraFilter(CameraFilters.ANY);
                    // Requires lens 0 in selfie mode and 1 otherwise. CameraX uses 0 for the front
                    // lens and 1 for the back lens.
                    builder.requireLensFacing(!selfie ? 1 : 0);
                    CameraSelector selector = builder.build();
                    selector.filter(new ArrayList());
                    // bindCamera receives 2 (HDR) when the selector has that extension,
                    // otherwise 0.
                    if (extensionsManager.isExtensionAvailable(selector, 2)) {
                        baseCameraActivity.bindCamera(lifecycleOwner, processCameraProvider, extensionsManager, selector, 2, selfie);
                    } else {
                        baseCameraActivity.bindCamera(lifecycleOwner, processCameraProvider, extensionsManager, selector, 0, selfie);
                    }
                } catch (ExecutionException | InterruptedException e) {
                    baseCameraActivity.showError(StringRes.errorCapturePhoto);
                }
                return;
        }
    }
}
