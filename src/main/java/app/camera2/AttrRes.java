package app.camera2;

public abstract class AttrRes {
	/**
	 * The styleable array and the index into it must stay paired; MaxWidth_maxWidth is a position
	 * in MaxWidth, not an attribute id.
	 */
	public static int[] MaxWidth = R.styleable.MaxWidth;
	public static int MaxWidth_maxWidth =
			R.styleable.MaxWidth_maxWidth;
}
