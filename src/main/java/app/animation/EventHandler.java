package app.animation;

import app.theme.ComposeBridge;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.node.LayoutNodeDrawScope;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;

import app.model.BankInfo;
import app.model.UserProfile;
import app.theme.AppLocalState;
import app.ui3.ProfileDataUiState;
import app.ui3.ProfileUpdateAction;
import app.ui3.UiStateViewModel;
import sbp.NoOpDisposable;
import sbp.SbpUiState;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument handler whose behavior is picked by kind. The runtime types of target, payload and
 * argument differ for each kind, and a mismatch fails a cast.
 */
public final class EventHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object target;
    public final Object payload;

    public EventHandler(int kind, Object target, Object payload) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0: {
                TextFieldValue value = (TextFieldValue) arg;
                String text = value.getText();
                MutableState selectionState = (MutableState) payload;
                long selection = ComposeBridge.textFieldSelection(value);
                int start = ComposeBridge.textRangeLength(selection);
                long range;
                // For text "abc": a length of 0 puts the cursor at the end (3,3), and 1 selects the last
                // character (2,3). Any other value keeps the range's start, taken from the high 32
                // bits, and extends it to the end.
                if (start != 0) {
                    range = start != 1 ? TextRangeKt.TextRange((int) (selection >> 32), text.length())
                            : TextRangeKt.TextRange(text.length() - 1, text.length());
                } else {
                    int length = text.length();
                    range = TextRangeKt.TextRange(length, length);
                }
                // The selection is stored before the new text is passed on to target.
                selectionState.setValue(ComposeBridge.boxTextRange(range));
                ((Function1) target).invoke(text);
                return unit;
            }
            case 1: {
                LayoutNodeDrawScope scope = (LayoutNodeDrawScope) arg;
                // Content is drawn first. The bottom shadow is added only while the scroll state can
                // still scroll forward.
                scope.drawContent();
                if (((ScrollState) target).getCanScrollForward()) {
                    GradientDrawers.drawBottomGradient(scope, ((AppLocalState) payload).gradientColors);
                }
                return unit;
            }
            case 2: {
                String s = (String) arg;
                UiStateViewModel viewModel = (UiStateViewModel) target;
                // Whatever ArraysKt.indexOf returns for s, including a result for a missing entry,
                // is passed on as the index.
                int index = ArraysKt.indexOf((String[]) payload, s);
                viewModel.updateState(new ProfileUpdateAction(index, 0));
                return unit;
            }
            case 3: {
                ProfileDataUiState state = (ProfileDataUiState) arg;
                UserProfile profile = (UserProfile) target;
                String firstName = profile.surname;
                // Null name and nickname fields become empty strings. experience and lock pass
                // through unchanged.
                String first = firstName == null ? "" : firstName;
                String lastName = profile.name;
                String last = lastName == null ? "" : lastName;
                String middleName = profile.patronymic;
                String middle = middleName == null ? "" : middleName;
                String extra = (String) payload;
                String email = profile.nickname;
                return ProfileDataUiState.copy(state, first, last, middle, extra, email == null ? "" : email, profile.experience, profile.lock, null, false, false,
                        false, false, false, false, 64896);
            }
            case 4: {
                Iterator iterator = ((SbpUiState) target).phones.iterator();
                // Stays true only when no bank has flags 1. An empty list also sets the state to
                // true.
                boolean noneActive = true;
                while (iterator.hasNext()) {
                    if (((BankInfo) iterator.next()).flags == 1) {
                        noneActive = false;
                    }
                }
                if (noneActive) {
                    ((MutableState) payload).setValue(Boolean.TRUE);
                }
                // The returned disposable does nothing on dispose, so nothing here is undone.
                return new NoOpDisposable();
            }
            case 5: {
                // Kind 5 removes the captured Runnable from the Handler. Every kind not handled above unlocks
                // the Mutex in target with the payload as owner.
                switch (kind) {
                    case 5:
                        ((handler.HandlerHolder) target).handler.removeCallbacks((Runnable) payload);
                        break;
                    default:
                        ((kotlinx.coroutines.sync.Mutex) target).unlock(payload);
                        break;
                }
                return unit;
            }
            default: {
                switch (kind) {
                    case 5:
                        ((handler.HandlerHolder) target).handler.removeCallbacks((Runnable) payload);
                        break;
                    default:
                        ((kotlinx.coroutines.sync.Mutex) target).unlock(payload);
                        break;
                }
                return unit;
            }
        }
    }
}
