package app.ui3;

import androidx.compose.material3.MenuItemColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Re-runs FormComponents.SelectMenu with all captured arguments in constructor order.
 */
public final class MenuItemContent extends Lambda implements Function2 {
    public final float width;
    public final boolean enabled;
    public final Function0 onClick;
    public final MenuItemColors colors;
    public final long colorA;
    public final long colorB;
    public final long colorC;
    public final long colorD;
    public final float lineHeight;
    public final String title;
    public final String subtitle;
    public final String[] options;
    public final String selected;
    public final Function1 leadingIcon;
    public final int changed;
    public final int changedFlags;
    public final int flags;

    public MenuItemContent(float f, boolean z, Function0 supplier2, MenuItemColors menuItemColors, long j, long j2, long j3, long j4, float f2, String str, String str2, String[] strArr, String str3, Function1 function1, int i, int i2, int i3) {
        super(2);
        this.width = f;
        this.enabled = z;
        this.onClick = supplier2;
        this.colors = menuItemColors;
        this.colorA = j;
        this.colorB = j2;
        this.colorC = j3;
        this.colorD = j4;
        this.lineHeight = f2;
        this.title = str;
        this.subtitle = str2;
        this.options = strArr;
        this.selected = str3;
        this.leadingIcon = function1;
        this.changed = i;
        this.changedFlags = i2;
        this.flags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int iA = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        MenuItemColors menuItemColors = this.colors;
        // changed gets its lowest bit set, changedFlags goes through RecomposeScopeImplKt.a
        // without that bit, and flags is passed as stored. Swapping any two of these changes what
        // SelectMenu sees.
        FormComponents.SelectMenu(this.width, this.enabled, this.onClick, menuItemColors, this.colorA, this.colorB, this.colorC, this.colorD, this.lineHeight, this.title, this.subtitle, this.options, this.selected, this.leadingIcon, composer, iA, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags), this.flags);
        return Unit.INSTANCE;
    }
}
