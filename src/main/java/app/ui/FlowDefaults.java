package app.ui;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class FlowDefaults {
   /**
    * Built once at class load from LazyThreadSafetyMode.NONE and SettingsSection.ITEMS_REPEAT.
    */
   public static final Lazy DEFAULT_OPTIONS;

   static {
      DEFAULT_OPTIONS = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.ITEMS_REPEAT);
   }
}
