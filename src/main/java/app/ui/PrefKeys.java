package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class PrefKeys
{
   /**
    * Both keys are built once, when the class is first loaded: the matchers of a text's first
    * and of its last word (ResourceTable kinds 18 and 19).
    */
   public static final Lazy primaryKey = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant18);
   public static final Lazy secondaryKey = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant19);
}
