package sbp;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.theme.ComposeBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/** What the bank picker's input row shows while the list is scrolled: a search button (content opens the search). */
public final class AnimatedIconContent extends Lambda implements Function3 {
    public final Function0 content;

    public AnimatedIconContent(Function0 content) {
        super(3);
        this.content = content;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        ComposerImpl impl = (ComposerImpl) composer;
        Function2 icon = (c, f) -> {
            if ((((Number) f).intValue() & 11) == 2 && ((Composer) c).getSkipping()) {
                ((Composer) c).skipToGroupEnd();
            } else {
                ComposeBridge.Icon(SearchKt.getSearch(Icons.Filled.INSTANCE), null, null, 0L, (Composer) c, 48, 12);
            }
            return Unit.INSTANCE;
        };
        IconButtonKt.IconButton(content, null, false, null, null, (Function2) ComposableLambdaKt.composableLambda(impl, -1391349796, true, icon), impl, 196608, 30);
        return Unit.INSTANCE;
    }
}
