/*
 * Immutable triple of an index, a count and a SpanColors tag. The constructor sets them once, and
 * the getters return them unchanged.
 */
package app.model;

public final class IndexedValue {
      public final int index;
      public final int count;
      public final SpanColors tag;

    public IndexedValue(int index, int count, SpanColors tag) {
          this.index = index;
          this.count = count;
          this.tag = tag;
      }

      public final SpanColors getTag() {
          return this.tag;
      }

      public final int getCount() {
          return this.count;
      }

      public final int getIndex() {
          return this.index;
      }

}
