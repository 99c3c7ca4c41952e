package app.ui3;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.theme.ThemeColors;

public final class ProgressIndicatorContent extends device.Byte implements i9.try_ {
    public static final ProgressIndicatorContent INSTANCE = new ProgressIndicatorContent(3);

    public ProgressIndicatorContent(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ((Number) obj3).intValue();
        Modifier.Companion companion = Modifier.a_4;
        Dp.Companion companion2 = Dp.b;
        // The 8 padding goes on before the 16 size, giving a 16-wide indicator inside an 8 margin
        // on each side, 32 across in total.
        Modifier modifierE = PaddingKt.e(companion, 8);
        long colorErrorColor = ThemeColors.errorColor;
        ProgressIndicatorKt.a(SizeKt.g(modifierE, 16), colorErrorColor, 2, 0L, 0, (Composer) obj2, 438, 24);
        return y8.Byte.a;
    }
}
