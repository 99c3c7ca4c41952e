package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui4.UiUtils;

import com.google.android.material.tabs.XTabLayout;

import app.search.PlateKind;
import app.search.PlateAlphabets;
import app.search.PlateFormatter;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class InputHelper {
    public static final Lazy primaryStyle = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant20);
    public static final Lazy secondaryStyle = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant25);
    public static final Lazy tertiaryStyle = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant26);
    /** The first word of a text (group 1), after any leading characters that are no letters or digits. */
    public static final Lazy<java.util.regex.Matcher> firstWordMatcher = LazyKt.lazy(LazyThreadSafetyMode.NONE,
            () -> java.util.regex.Pattern.compile("^[^\\p{L}\\p{N}]*([\\p{L}\\p{N}]+)").matcher(""));
    /** A word right after a character that is no letter or digit, so never a word that starts the text. */
    public static final Lazy<java.util.regex.Matcher> wordMatcher = LazyKt.lazy(LazyThreadSafetyMode.NONE,
            () -> java.util.regex.Pattern.compile("(?<=[^\\p{L}\\p{N}])[\\p{L}\\p{N}]+").matcher(""));
    /** The last word of a text (group 1), with whatever trails it. */
    public static final Lazy<java.util.regex.Matcher> lastWordMatcher = LazyKt.lazy(LazyThreadSafetyMode.NONE,
            () -> java.util.regex.Pattern.compile("([\\p{L}\\p{N}]+)[^\\p{L}\\p{N}]*$").matcher(""));

    public static final boolean fillInputField(PlateKind item, EditText mainText, EditText maskedText, ViewGroup keyboard, String value, Button space, Button[] rows, Button[] rows2, Button[] moreRows, View action) {

        String[] entries = item.letters;
        String hint = item.hint;
        if (entries == null) {
            if (value != null) {
                mainText.setText(item.format(value));
            }
            mainText.setHint(hint);
            ViewUtils.setVisibilityIfChanged(View.GONE, maskedText);
            ViewUtils.setVisibilityIfChanged(View.GONE, keyboard);
            return true;
        } else {
            if (value != null) {
                maskedText.setText(item.format(value));
            }
            ViewUtils.setVisibilityIfChanged(View.GONE, mainText);
            ViewUtils.setVisibilityIfChanged(View.GONE, space);
            maskedText.setHint(hint);
            maskedText.requestFocus();
            updateKeypad(rows, rows2, moreRows, action, maskedText, item, entries, hint);
            return false;
        }
    }

    public static final void setTabText(XTabLayout.Tab tab, String text) {
        CharSequence current = tab.getText();
        if (current == null || !text.contentEquals(current)) {
            tab.setText(text);
            tab.setTag(text);
            View custom = tab.getCustomView();
            if (custom != null) {
                custom.requestLayout();
            }
        }
    }

    public static final void setTabTextAndTag(XTabLayout.Tab tab, String text, String tag) {
        CharSequence current = tab.getText();
        if (current == null || !text.contentEquals(current) || !Intrinsics.areEqual(tag, tab.getTag())) {
            tab.setText(text);
            tab.setTag(tag);
            View custom = tab.getCustomView();
            if (custom != null) {
                custom.requestLayout();
            }
        }
    }

    public static final void updateKeypad(Button[] primaryButtons, Button[] secondaryButtons, Button[] tertiaryButtons, View clearButton, TextView display, PlateKind item, String[] allowedChars, String previousText) {
        String[] keypadChars = allowedChars;
        int allowedLength = allowedChars.length;
        int length = display.length();
        clearButton.setEnabled(length > 0);
        int previousLength = previousText.length();
        char digit = '\u0000';
        int buttonIndex = -1;

        // next expected character of the mask: a digit or the first letter of a key
        scanAhead:
        for (int i = length; i < previousLength; ++i) {
            char current = previousText.charAt(i);
            if ('0' <= current && current < ':') {
                digit = current;
                break;
            }

            for (int j = 0; j < allowedLength; ++j) {
                String candidate = allowedChars[j];
                if (candidate != null && candidate.length() != 0 && candidate.charAt(0) == current) {
                    digit = current;
                    buttonIndex = j;
                    break scanAhead;
                }
            }
        }

        boolean allowFurther;
        if (length >= item.maxLength) {
            allowFurther = false;
        } else {
            switch (((PlateFormatter) item).variant) {
                case 1:
                    if (length < 11) {
                        allowFurther = true;
                        break;
                    }
                    char tenth = display.getText().charAt(9);
                    allowFurther = '1' <= tenth && tenth < ':';
                    break;
                default:
                    allowFurther = true;
                    break;
            }
        }

        // nothing left in the mask: look back at the characters already typed
        if (digit == 0) {
            scanBack:
            for (int i = Math.min(length, previousLength) - 1; -1 < i; --i) {
                char current = previousText.charAt(i);
                if ('0' <= current && current < ':') {
                    digit = current;
                    break;
                }

                for (int j = 0; j < allowedLength; ++j) {
                    String candidate = allowedChars[j];
                    if (candidate != null && candidate.length() != 0 && candidate.charAt(0) == current) {
                        digit = current;
                        buttonIndex = j;
                        break scanBack;
                    }
                }
            }
        }

        boolean secondaryHidden = secondaryButtons[0].getVisibility() == View.GONE;

        boolean allowZero = true;
        if (buttonIndex < 0) {
            keypadChars = secondaryHidden ? PlateAlphabets.DIGITS_A : PlateAlphabets.DIGITS_B;
            if (allowFurther && Intrinsics.compare(digit, '1') >= 0 && Intrinsics.compare(digit, '9') <= 0) {
                // a leading zero is only allowed after a non-zero digit
                CharSequence typed = display.getText();
                int i = length - 1;
                while (-1 < i && typed.charAt(i) == '0') {
                    --i;
                }
                allowZero = -1 < i && '1' <= typed.charAt(i) && typed.charAt(i) < ':';
            }
        }

        Button[] buttonRow = secondaryHidden ? primaryButtons : tertiaryButtons;
        for (int currentIndex = keypadChars.length - 1; currentIndex >= 0; --currentIndex) {
            String key = keypadChars[currentIndex];
            Button button = buttonRow[currentIndex];
            CharSequence label = button.getText();
            if (key == null || key.length() == 0) {
                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, button);
            } else {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, button);
                if (label != null && label.length() != 0) {
                    if (!key.contentEquals(label)) {
                        UiUtils.resetButton(button);
                        button.setText(key);
                    }
                } else {
                    button.setText(key);
                }
            }

            button.setEnabled(allowFurther && (allowZero || !Intrinsics.areEqual("0", key)));
        }
    }
}
