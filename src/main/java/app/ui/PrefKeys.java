package app.ui;

import x5.con;
import y8.Int;
import y8.for_;

public abstract class PrefKeys
{
   /**
    * Both keys are built once, when the class is first loaded.
    */
   public static final for_ primaryKey = con.v(Int.NONE, ResourceTable.primaryKeyInit);
   public static final for_ secondaryKey = con.v(Int.NONE, ResourceTable.secondaryKeyInit);
}
