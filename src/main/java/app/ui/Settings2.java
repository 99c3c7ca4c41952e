package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class Settings2 {

  /**
   * Built from ResourceIds.optionsInitializer and held with LazyMode.NONE.
   */
  public static final Lazy DEFAULT_OPTIONS =
      LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceIds.optionsInitializer);
}
