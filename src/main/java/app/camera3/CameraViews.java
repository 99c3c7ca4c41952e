/*
 * Holds references to the camera screen's controls, which are filled in by one recursive walk of a
 * view tree that matches children by id. A matched group (flash options, save buttons, camera
 * controls) is not walked further; its inner views are fetched by id or by child position instead.
 * Other activity code reads these public fields after the walk, so a field whose id never appears
 * stays null.
 */
package app.camera3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import app.camera2.IdRes;

public final class CameraViews {
    public ImageView frontButton;
    public ImageView flashButton;
    public ImageView flashAutoIcon;
    public ImageView flashOnIcon;
    public ImageView flashOffIcon;

    public ViewGroup flashOnOption;
    public ViewGroup flashOffOption;
    public ViewGroup flashGroup;
    public ViewGroup cameraGroup;
    public ViewGroup saveGroup;
    public ViewGroup flashAutoOption;

    public TextView flashAutoLabel;
    public TextView flashOnLabel;
    public TextView flashOffLabel;

    public PreviewView previewView;

    public ImageView previewPhoto;
    public View photoButton;
    public View saveButton;
    public View clearButton;
    public View exitButton;

    /**
     * Children are visited from last to first, so when two children at one level share an id, the
     * lower-index one is reached later and overwrites the field.
     */
    public final void findViews(ViewGroup viewGroup) {
        for (int idx = viewGroup.getChildCount() - 1; idx >= 0; --idx) {
            final View v = viewGroup.getChildAt(idx);
            final int id = v.getId();
            if (id == IdRes.previewView) {
                previewView = (PreviewView) v;
                continue;
            }
            if (id == IdRes.previewPhoto) {
                previewPhoto = (ImageView) v;
                continue;
            }
            if (id == IdRes.exit) {
                exitButton = v;
                continue;
            }
            if (id == IdRes.list_flash) {
                // Each flash option must be a ViewGroup whose child 0 is the icon and child 1 is
                // the label, or the casts below throw ClassCastException.
                ViewGroup optionsView = (ViewGroup) v;
                flashGroup = optionsView;
                ViewGroup auto = optionsView.findViewById(IdRes.flash_auto);
                flashAutoIcon = (ImageView) auto.getChildAt(0);
                flashAutoLabel = (TextView) auto.getChildAt(1);
                ViewGroup on = optionsView.findViewById(IdRes.flash_on);
                flashOnIcon = (ImageView) on.getChildAt(0);
                flashOnLabel = (TextView) on.getChildAt(1);
                ViewGroup off = optionsView.findViewById(IdRes.flash_off);
                flashOffIcon = (ImageView) off.getChildAt(0);
                flashOffLabel = (TextView) off.getChildAt(1);
                this.flashAutoOption = auto;
                this.flashOnOption = on;
                this.flashOffOption = off;
                continue;
            }
            if (id == IdRes.saveFile) {
                ViewGroup buttons = (ViewGroup) v;
                saveGroup = buttons;
                clearButton = buttons.findViewById(IdRes.camera_clear);
                saveButton = buttons.findViewById(IdRes.camera_save);
                continue;
            }
            if (id == IdRes.camera) {
                ViewGroup cameraOptions = (ViewGroup) v;
                cameraGroup = cameraOptions;
                flashButton = (ImageView) cameraOptions.findViewById(IdRes.flash);
                photoButton = cameraOptions.findViewById(IdRes.photo);
                frontButton = (ImageView) cameraOptions.findViewById(IdRes.front);
                continue;
            }
            // Only unmatched groups are searched recursively. Every matched branch above ends with
            // continue, so views nested inside those groups are found only through the explicit
            // lookups.
            if (v instanceof ViewGroup) {
                findViews((ViewGroup) v);
            }
        }
    }
}
