/*
 * A plain ViewGroup.LayoutParams subtype for the map's children. It adds no fields, and its copy,
 * explicit-size and XML-attribute constructors each just delegate to the superclass.
 */
package app.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class MapLayoutParams extends android.view.ViewGroup.LayoutParams {
  public MapLayoutParams(ViewGroup.LayoutParams params) {
    super(params);
  }

  public MapLayoutParams(int width, int height) {
    super(width, height);
  }

  public MapLayoutParams(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }
}
