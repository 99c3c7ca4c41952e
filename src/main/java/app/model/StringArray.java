/*
 * Wraps a string array; the constructor's int argument is not kept.
 */
package app.model;

public final class StringArray {
    public final String[] values;

      public StringArray(String[] values, int y) {
          this.values = values;
      }
}
