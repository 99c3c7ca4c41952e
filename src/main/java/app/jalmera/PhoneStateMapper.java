package app.jalmera;

import app.model.PhoneEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The key and content-type functions of the Sberbank phone rows; both take a PhoneEntry.
 * CLEAR_STATE gives the row key (the number, which is never empty in the list) and EXTRACT_TEXT
 * the content type (always null: every phone row has the same layout).
 */
public final class PhoneStateMapper extends Lambda implements Function1 {
    public static final PhoneStateMapper CLEAR_STATE = new PhoneStateMapper(0);
    public static final PhoneStateMapper EXTRACT_TEXT = new PhoneStateMapper(1);

    public final int kind;

    public PhoneStateMapper(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        PhoneEntry entry = (PhoneEntry) item;
        switch (this.kind) {
            case 0:
                return entry.number;
            default:
                return null;
        }
    }
}
