/*
 * Holds the LZMA literal probability tables, one for each context built from the previous byte's
 * high bits and the position's low bits. Each handler keeps its table in primary and points back
 * here, so LzmaDecoder can reach the owning decoder from a table.
 */
package lzma;

import app.compression.RangeDecoderBase;
import app.ui.DownloadTaskHandler;

public final class LiteralDecoderSet extends RangeDecoderBase {
   public final LzmaDecoder          owner;
   public final DownloadTaskHandler[] literalProbs;

   /** The decoder's range coder is owner.bitTreeDecoder; range and code here only hold lc and the lp mask. */
   @Override
   public void normalize() {
   }

   public LiteralDecoderSet(LzmaDecoder owner, int contextBits, int positionBits) {
      super(contextBits, positionBits);
      this.owner = owner;
      // The table count is 1 << (contextBits + positionBits); for example, 3 and 0 give 8 tables.
      this.literalProbs = new DownloadTaskHandler[1 << contextBits + positionBits];
      int index = 0;

      for (int count = this.literalProbs.length; index < count; ++index) {
         DownloadTaskHandler handler = new DownloadTaskHandler();
         handler.callback = this;
         handler.secondary = this;
         // 768 entries: 256 for plain literals plus 512 for the match-byte path, whose index
         // offset + matchBit + length is at most 256 + 256 + 255 = 767.
         handler.primary = new short[768];
         this.literalProbs[index] = handler;
      }
   }
}
