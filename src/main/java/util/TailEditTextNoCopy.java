package util;

import android.content.Context;
import android.util.AttributeSet;

import app.ui4.EmptyActionModeCallback;

import app.sound.DeviceConstants;

/**
 * TailEditText whose text action menus are handled by an EmptyActionModeCallback.
 */
public class TailEditTextNoCopy extends TailEditText {

    public TailEditTextNoCopy(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The same callback replaces the selection menu and, where supported, the insertion menu.
        final EmptyActionModeCallback actionModeCallback = new EmptyActionModeCallback();
        setCustomSelectionActionModeCallback(actionModeCallback);

        // The insertion callback exists only from API 23.
        if (DeviceConstants.atLeastMarshmallow) {
            setCustomInsertionActionModeCallback(actionModeCallback);
        } // if
    }

}
