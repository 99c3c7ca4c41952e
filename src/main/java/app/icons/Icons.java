package app.icons;

import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material.icons.filled.ArrowDropDownKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.DeleteKt;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The Material icons the Compose screens draw (ImageVector values), each built on first use.
 */
public final class Icons {
    /** The plus of the "Add" buttons and of the selectable rows. */
    public static final Lazy add = LazyKt.lazy(() -> AddKt.getAdd(androidx.compose.material.icons.Icons.Filled.INSTANCE));
    /** The drop-down arrow at the end of a choice field. */
    public static final Lazy dropDown = LazyKt.lazy(() -> ArrowDropDownKt.getArrowDropDown(androidx.compose.material.icons.Icons.Filled.INSTANCE));
    /** The remove button of a list row. */
    public static final Lazy delete = LazyKt.lazy(() -> DeleteKt.getDelete(androidx.compose.material.icons.Icons.Filled.INSTANCE));
    /** The button that clears the search query. */
    public static final Lazy close = LazyKt.lazy(() -> CloseKt.getClose(androidx.compose.material.icons.Icons.Filled.INSTANCE));

    private Icons() {
    }
}
