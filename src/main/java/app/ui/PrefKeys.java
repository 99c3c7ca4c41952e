package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class PrefKeys
{
   /**
    * Both keys are built once, when the class is first loaded.
    */
   public static final Lazy primaryKey = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.primaryKeyInit);
   public static final Lazy secondaryKey = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.secondaryKeyInit);
}
