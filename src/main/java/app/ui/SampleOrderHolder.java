package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class SampleOrderHolder {

  /**
   * The sample order of the text size previews, built by ResourceTable.variant5 and held with
   * LazyMode.NONE.
   */
  public static final Lazy SAMPLE_ORDER =
      LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant5);
}
