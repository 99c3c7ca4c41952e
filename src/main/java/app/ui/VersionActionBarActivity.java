/*
 * List activity whose action bar shows a second title line with the app version and, when it can
 * be read, the Android release. The release is read once and cached on AppUtils. Trailing zero
 * groups are trimmed from it before formatting. With large text, the two title lines are pushed
 * apart.
 */
package app.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.App;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.ui4.AppUtils;

import com.markupartist.android.widget.ActionBar;

import java.util.regex.Pattern;

public abstract class VersionActionBarActivity extends ListBaseActivity {
  @Override
  public final int getListLayout() {
    return LayoutIds.actionbar2_list;
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    ActionBar bar = this.actionBar;
    // Nothing is changed when there is no action bar or it has no second title view.
    TextView titleView = bar == null ? null : bar.getTitle2View();
    if (titleView != null) {
      // The Android release is read once and then cached on AppUtils.
      String version = AppUtils.osVersionRelease;
      if (version == null) {
        version = AppUtils.readOsVersionRelease();
        AppUtils.osVersionRelease = version;
      }

      CharSequence text;
      if (version != null && version.length() != 0) {
        Object[] formatArgs = new Object[]{"4.6", null};
        // drop trailing ".0" groups from the version
        Pattern trailingZeros = Pattern.compile("(?:\\.0+)+$");
        // Trailing zero groups are stripped. For example, "11.0.0" becomes "11", "8.1.0" becomes
        // "8.1", and "10" stays the same.
        formatArgs[1] = trailingZeros.matcher(version).replaceAll("");
        text = this.getString(StringIds.VersionAndAndroidFmt, formatArgs);
      } else {
        // An empty or unreadable release falls back to the version-only format.
        text = this.getString(StringIds.VersionFmt, "4.6");
      }

      titleView.setText(text);
      titleView.setVisibility(View.VISIBLE);
      float density = App.textSize;
      // Only text sizes above 1 move the lines. The offset is 4dp times the size over 2; for
      // example, with 4dp at 8px and a size of 1.5, the title moves down 6px and the second line
      // moves up 6px.
      if (density > 1.0F) {
        float amount = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, this.getResources().getDisplayMetrics()) * density / 2;
        bar.getTitleView().setTranslationY(amount);
        titleView.setTranslationY(-amount);
      }
    }

  }
}
