/*
 * Immutable fraction of two ints used as a Number. The conversions divide numerator by
 * denominator, and toString prints whole values through the default-locale NumberFormat and other
 * fractions as n/d followed by a decimal in parentheses.
 */
package tiff;

import java.text.NumberFormat;

public final class Rational extends Number {
   public static final NumberFormat FORMAT = NumberFormat.getInstance();
   public final int numerator;
   public final int denominator;

   public Rational(int numerator, int denominator) {
      this.numerator = numerator;
      this.denominator = denominator;
   }

   @Override
   public final double doubleValue() {
      return (double) this.numerator / (double) this.denominator;
   }

   @Override
   public final float floatValue() {
      return (float) this.numerator / this.denominator;
   }

   @Override
   public final int intValue() {
      // Integer division truncates toward zero, so 7/2 gives 3 and -7/2 gives -3; a zero
      // denominator throws ArithmeticException here and in longValue.
      return this.numerator / this.denominator;
   }

   @Override
   public final long longValue() {
      return (long) this.numerator / (long) this.denominator;
   }

   @Override
   public final String toString() {
      int numerator = this.numerator;
      int denominator = this.denominator;
      StringBuilder builder;
      // A zero denominator is reported as invalid before any division, since numerator % 0 would
      // throw.
      if (denominator == 0) {
         builder = new StringBuilder();
         builder.append("Invalid rational (");
         builder.append(numerator);
         builder.append('/');
         builder.append(denominator);
         builder.append(')');
         return builder.toString();
      } else {
         // Whole values print without a fraction: 6/3 prints as 2, while 1/3 prints as 1/3
         // followed by the formatted decimal in parentheses.
         if (numerator % denominator == 0) {
            return FORMAT.format((long) (numerator / denominator));
         } else {
            builder = new StringBuilder();
            builder.append(numerator);
            builder.append('/');
            builder.append(denominator);
            builder.append(" (");
            builder.append(FORMAT.format(this.doubleValue()));
            builder.append(')');
         }

         return builder.toString();
      }
   }
}
