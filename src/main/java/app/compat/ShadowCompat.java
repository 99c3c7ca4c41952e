/*
 * Static wrappers that pass ambient and spot outline shadow colors to a View, and the fallback
 * line-spacing flag to a StaticLayout.Builder.
 */
package app.compat;

import android.text.StaticLayout;
import android.view.View;

public abstract class ShadowCompat{

	public static void setAmbientShadowColor(final int color, final View view){
		view.setOutlineAmbientShadowColor(color);
	}

	public static void setLineSpacingFromFallbacks(final StaticLayout.Builder builder, final boolean useFallbacks){
		builder.setUseLineSpacingFromFallbacks(useFallbacks);
	}

	public static void setSpotShadowColor(final int color, final View view){
		view.setOutlineSpotShadowColor(color);
	}
}
