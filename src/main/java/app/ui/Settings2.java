package app.ui;

import app.common.LazyFactory;
import app.lang.LazyMode;
import app.lang.LazyValue;

public abstract class Settings2 {

  /**
   * Built from ResourceIds.optionsInitializer and held with LazyMode.NONE.
   */
  public static final LazyValue DEFAULT_OPTIONS =
      LazyFactory.create(LazyMode.NONE, ResourceIds.optionsInitializer);
}
