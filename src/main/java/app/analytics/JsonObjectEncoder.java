package app.analytics;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.EncodingException;

public final class JsonObjectEncoder implements ObjectEncoder {

    @Override
    public final void encode(Object value, Object encoderContext) {
        // The fallback for types without an encoder, as JsonDataEncoderBuilder's default.
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
