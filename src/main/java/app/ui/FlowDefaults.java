package app.ui;

import x5.con;

import y8.Int;
import y8.for_;

public abstract class FlowDefaults {
   /**
    * Built once at class load from Int.NONE and SettingsSection.ITEMS_REPEAT.
    */
   public static final for_ DEFAULT_OPTIONS;

   static {
      DEFAULT_OPTIONS = con.v(Int.NONE, SettingsSection.ITEMS_REPEAT);
   }
}
