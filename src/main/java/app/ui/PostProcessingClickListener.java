package app.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * View clicks and dialog clicks forward the same captured values. The view and `which` are
 * ignored.
 */
public final class PostProcessingClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
  public final float x;
  public final float y;
  public final boolean enabled;
  public final String tag;
  public final BaseCaptureActivity owner;
  public final int index;
  public final boolean checked;

  @Override
  public final void onClick(View view) {
    // runPostProcessing takes index third, before tag. That differs from the constructor's order.
    this.owner.runPostProcessing(this.x, this.y, this.index, this.tag, this.enabled, this.checked);
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.owner.runPostProcessing(this.x, this.y, this.index, this.tag, this.enabled, this.checked);
  }

  public PostProcessingClickListener(BaseCaptureActivity owner, String tag, float x, float y, boolean enabled, boolean checked, int index) {
    this.owner = owner;
    this.tag = tag;
    this.x = x;
    this.y = y;
    this.enabled = enabled;
    this.checked = checked;
    this.index = index;
  }
}
