package app.ui;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class FlowDefaults {
   /**
    * Built once at class load from LazyThreadSafetyMode.NONE and ResourceTable.variant4: the
    * options of the order map's map error dialog (repeat, disable the navigator, reinstall).
    */
   public static final Lazy DEFAULT_OPTIONS;

   static {
      DEFAULT_OPTIONS = LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant4);
   }
}
