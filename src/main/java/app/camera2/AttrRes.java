/*
 * Aliases the MaxWidth styleable array and its attribute index here.
 */
package app.camera2;

import app.resources.StyleableIds;

public abstract class AttrRes {
	public static int[] MaxWidth = StyleableIds.MaxWidth;
	public static int MaxWidth_maxWidth =
			StyleableIds.MaxWidth_maxWidth;
}
