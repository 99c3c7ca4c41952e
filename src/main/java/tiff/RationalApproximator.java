/*
 * Finds a simple fraction close to a double with a Stern-Brocot style search. The search starts
 * from the two neighbouring integers or unit fractions, then repeatedly replaces one bound with
 * their mediant. It stops when the error falls to 1e-8, when a mediant stops improving on its
 * bound, or after 100 steps. The sign is removed first and restored on the result.
 */
package tiff;

public abstract class RationalApproximator extends Number {
   public static Rational approximate(double value) {
      // Values outside the int range clamp to 2147483647/1 or -2147483647/1.
      if (value >= Integer.MAX_VALUE) {
         return new Rational(Integer.MAX_VALUE, 1);
      }

      if (value <= -2147483647.0D) {
         return new Rational(-2147483647, 1);
      }

      int iterations = 0;
      int negative = 0;
      if (value < 0.0D) {
         value = Math.abs(value);
         negative = 1;
      }

      if (value == 0.0D) {
         return new Rational(0, 1);
      }

      Rational lower;
      Rational upper;
      if (value >= 1.0D) {
         int whole = (int) value;
         // For 2.5, whole 2 gives bounds 2/1 and 3/1; an exact integer such as 3.0 also gets 2/1
         // and 3/1, which keeps the value inside the pair.
         if (whole < value) {
            lower = new Rational(whole, 1);
            upper = new Rational(whole + 1, 1);
         } else {
            lower = new Rational(whole - 1, 1);
            upper = new Rational(whole, 1);
         }
      } else {
         // Below 1 the bounds are unit fractions around 1/value: for 0.3 the inverse is 3, and 1/3
         // is not below 0.3, so the bounds are 1/4 and 1/3.
         int inverse = (int) (1.0D / value);
         if (1.0D / inverse < value) {
            lower = new Rational(1, inverse);
            upper = new Rational(1, inverse - 1);
         } else {
            lower = new Rational(1, inverse + 1);
            upper = new Rational(1, inverse);
         }
      }

      ApproxCandidate low = new ApproxCandidate(lower, Math.abs(lower.doubleValue() - value));
      ApproxCandidate high = new ApproxCandidate(upper, Math.abs(upper.doubleValue() - value));
      ApproxCandidate best = low.error < high.error ? low : high;

      while (true) {
         double bestError = best.error;
         // The loop ends once the best error is at most 1e-8, or after 100 mediants.
         if (!(bestError > 1.0E-8D) || iterations >= 100) {
            break;
         }

         // mediant of the two bounds
         long numerator = (long) low.rational.numerator + high.rational.numerator;
         long divisor = (long) low.rational.denominator + high.rational.denominator;
         // Sums past the int range are halved together, which roughly keeps their ratio, until
         // both fit or one of them reaches magnitude 1.
         if (numerator > 2147483647L || numerator < -2147483648L || divisor > 2147483647L || divisor < -2147483648L) {
            // halve both until they fit into an int
            while ((numerator > 2147483647L || numerator < -2147483648L || divisor > 2147483647L
                  || divisor < -2147483648L) && Math.abs(numerator) > 1L && Math.abs(divisor) > 1L) {
               numerator >>= 1;
               divisor >>= 1;
            }

            if (divisor == 0L) {
               throw new NumberFormatException("Invalid value, numerator: " + numerator + ", divisor: 0");
            }
         }

         // greatest common divisor
         long gcd = numerator;
         long remainder;
         // Euclid's algorithm: for 4/6, rest runs 6, 4, 2, 0, leaving gcd 2 and the mediant 2/3.
         for (long rest = divisor; rest != 0L; rest = remainder) {
            remainder = gcd % rest;
            gcd = rest;
         }

         long reducedDivisor = divisor / gcd;
         long reducedNumerator = numerator / gcd;
         Rational mediant = new Rational((int) reducedNumerator, (int) reducedDivisor);
         ApproxCandidate candidate = new ApproxCandidate(mediant, Math.abs(mediant.doubleValue() - value));
         // The mediant replaces the bound on its own side of value, but the search ends if it is
         // no closer than that bound. For 0.3 with bounds 1/4 and 1/3, the mediant 2/7 ≈ 0.2857
         // lies below and is closer than 1/4, so it becomes the lower bound; the next mediant,
         // 3/10, has error 0.
         if (value < mediant.doubleValue()) {
            if (high.error <= candidate.error) {
               break;
            }

            high = candidate;
         } else {
            if (low.error <= candidate.error) {
               break;
            }

            low = candidate;
         }

         if (candidate.error < bestError) {
            best = candidate;
         }

         iterations++;
      }

      Rational result;
      if (negative != 0) {
         result = new Rational(-best.rational.numerator, best.rational.denominator);
      } else {
         result = best.rational;
      }

      return result;
   }
}
