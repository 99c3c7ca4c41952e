/*
 * Writes one value into a ValueEncoderContext, and the type code passed to the constructor picks
 * the form: code 0 adds the value as a String, and any other code adds it as a boolean.
 */
package app.analytics;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonValueEncoder implements ValueEncoder {

    public JsonValueEncoder(int type) {
        this.type = type;
    }

    public final int type;

    @Override
    public final void encode(Object p1, Object p2) throws java.io.IOException {
        switch (type) {
            case 0:
                ((ValueEncoderContext) p2).add((String) p1);
                break;
            // Every code other than 0 lands here, so the value must then be a Boolean or the cast
            // throws.
            default:
                ((ValueEncoderContext) p2).add(((Boolean) p1).booleanValue());
        }
    }
}
