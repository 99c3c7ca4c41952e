package app.ui;

import android.app.Notification;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;
import android.webkit.TracingConfig;

/**
 * Each method touches an API added in Android API level 28, so callers must check the SDK level
 * first.
 */
public abstract class CompatApi {
    public static PrecomputedText.Params.Builder newTextParams(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void createTracingConfig() {
        new TracingConfig.Builder();
    }

    public static void setActionSemantic(Notification.Action.Builder builder, int semanticAction) {
        builder.setSemanticAction(semanticAction);
    }

    public static void buildTextParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void allowDisplayCutout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = 1;
    }
}
