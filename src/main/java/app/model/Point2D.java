/*
 * Mutable pair of double coordinates; the no-arg constructor leaves both at zero.
 */
package app.model;

public final class Point2D {

	public double x, y;

	public Point2D(double x, double y) { this.x = x; this.y = y; }
	public Point2D() {}

}
