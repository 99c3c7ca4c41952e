package app.analytics;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonObjectEncoder implements ObjectEncoder {

    @Override
    public final void encode(Object value, Object encoderContext) {
        JsonDataEncoderBuilder.a(value, (ObjectEncoderContext) encoderContext);
    }
}
