/*
 * Pairs a rational approximation with its absolute error from the target value; toString prints
 * only the rational.
 */
package tiff;

public final class ApproxCandidate {
   public final Rational rational;
   public final double   error;

   public ApproxCandidate(Rational rational, double error) {
      this.rational = rational;
      this.error = error;
   }

   @Override
   public final String toString() {
      return this.rational.toString();
   }
}
