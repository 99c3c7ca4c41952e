/*
 * Text-change callback for a form field. handleInput wraps the new text in a FieldUpdate whose
 * second argument is picked by actionIndex, then passes it to UiStateViewModel.updateState. Only
 * index 2 changes the text first: it drops characters that fail a filter built on CharTables and
 * Character.getType, so the stored value can differ from what was typed.
 */
package app.ui3;

import java.util.regex.Matcher;

import app.sound.Preferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FieldInputHandler extends Lambda implements Function1 {
    public final UiStateViewModel viewModel;
    public final int actionIndex;

    public FieldInputHandler(UiStateViewModel viewModel, int actionIndex) {
        super(1);
        this.actionIndex = actionIndex;
        this.viewModel = viewModel;
    }

    public final void handleInput(String input) {
        UiStateViewModel target = this.viewModel;
        // Index 0 maps to FieldUpdate code 4, index 1 to code 1, index 2 to code 3 after
        // filtering, and any other index to code 2.
        switch (this.actionIndex) {
            case 0:
                target.getClass();
                target.updateState(new FieldUpdate(input, 4));
                return;
            case 1:
                target.getClass();
                target.updateState(new FieldUpdate(input, 1));
                return;
            case 2:
                target.getClass();
                Matcher whitespaceMatcher = Preferences.WHITESPACE_MATCHER;
                whitespaceMatcher.reset(input);
                // matches() tests the whole input, so the text is cleared only when all of it is
                // accepted by the pattern.
                if (whitespaceMatcher.matches()) {
                    input = "";
                } else {
                    // Keeps characters of the allowed range, the allowed symbols, letters, dashes and single spaces
                    char[][] ranges = CharTables.ranges;
                    char[] symbols = CharTables.symbols;
                    int len = input.length();
                    // Stays null while every character so far is kept, so unchanged input is
                    // passed on as is. It is first filled with the prefix that comes before the
                    // first dropped character.
                    StringBuilder acc = null;
                    // Set to 1 after a kept space separator and reset to 0 only by a letter or
                    // dash that reaches the type check, so a second such space in a row is
                    // dropped. Characters inside the range or among the symbols leave it
                    // unchanged.
                    int afterSpace = 0;
                    for (int i = 0; i < len; i++) {
                        char ch = input.charAt(i);
                        char[] range = ranges[0];
                        if (Intrinsics.compare(ch, range[0]) < 0 || Intrinsics.compare(ch, range[1]) > 0) {
                            int j = 0;
                            while (true) {
                                // The symbol scan stops early once ch is below the current symbol,
                                // so a match is found only if symbols are in ascending order.
                                if (j < 4) {
                                    char sym = symbols[j];
                                    if (ch == sym) {
                                        if (acc != null) {
                                            acc.append(ch);
                                        }
                                        break;
                                    }
                                    if (Intrinsics.compare(ch, sym) >= 0) {
                                        j++;
                                        continue;
                                    }
                                }
                                int type = Character.getType((int) ch);
                                // Types 1, 2, 3 and 5 are the letter categories and 20 is dash
                                // punctuation, and these are kept. Type 12 is the space separator,
                                // handled below; every other type is dropped.
                                if (type != 1 && type != 2 && type != 3 && type != 5) {
                                    if (type == 12) {
                                        if (afterSpace == 0) {
                                            if (acc != null) acc.append(ch);
                                            afterSpace = 1;
                                            break;
                                        }
                                        if (acc == null) {
                                            // CharTables.builder is a shared buffer, reset here
                                            // with setLength(0). The result is copied out with
                                            // toString before handleInput returns.
                                            acc = CharTables.builder;
                                            acc.setLength(0);
                                            acc.append(input, 0, i);
                                        }
                                        break;
                                    }
                                    if (type != 20) {
                                        if (acc == null) {
                                            acc = CharTables.builder;
                                            acc.setLength(0);
                                            if (i > 0) acc.append(input, 0, i);
                                        }
                                        break;
                                    }
                                }
                                if (acc != null) acc.append(ch);
                                afterSpace = 0;
                                break;
                            }

                        } else if (acc != null) {
                            acc.append(ch);
                        }
                    }
                    if (acc != null) {
                        String result = acc.toString();
                        if (result != null) input = result;
                    }
                }
                target.updateState(new FieldUpdate(input, 3));
                return;
            default:
                target.getClass();
                target.updateState(new FieldUpdate(input, 2));
                return;
        }
    }

    @Override
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        switch (this.actionIndex) {
            case 0:
                handleInput((String) o);
                return unit;
            case 1:
                handleInput((String) o);
                return unit;
            case 2:
                handleInput((String) o);
                return unit;
            default:
                handleInput((String) o);
                return unit;
        }
    }
}
