/*
 * Decodes LZMA-compressed symbols into an OutputWindow until the window reaches its limit. decode
 * reads the kind of each symbol through the range decoder held in bitTreeDecoder, using the
 * adaptive probability tables and the four-entry distance history inherited from LzmaCoder.
 * Literals go through literalDecoder, match lengths go through the two MapController length
 * decoders, and every match is copied within the window. The state value, reps and all tables
 * persist across decode calls, so one stream can be decoded in slices; initState resets them for a
 * fresh stream.
 */
package lzma;

import app.net.RequestBodies;
import app.compression.RangeDecoderBase;
import lz.OutputWindow;
import app.ui.DownloadTaskHandler;
import app.ui.MapController;

import java.io.IOException;

public final class LzmaDecoder extends LzmaCoder {
   public final OutputWindow rangeDecoder;
   public final RangeDecoderBase bitTreeDecoder;
   public final LiteralDecoderSet literalDecoder;
   public final MapController matchLenDecoder = new MapController(this);
   public final MapController repLenDecoder = new MapController(this);

   public LzmaDecoder(OutputWindow rangeDecoder, RangeDecoderBase bitTreeDecoder, int literalContextCount,
         int literalPosCount, int posState) {
      super(posState);
      this.rangeDecoder = rangeDecoder;
      this.bitTreeDecoder = bitTreeDecoder;
      this.literalDecoder = new LiteralDecoderSet(this, literalContextCount, literalPosCount);
      this.initState();
   }

   public final void decode() throws IOException {
      OutputWindow window = this.rangeDecoder;
      // Copies any match still pending in the window from an earlier call before reading new
      // symbols.
      int pendingLength = window.pendingLength;
      if (pendingLength > 0) {
         window.copyMatch(window.pendingDistance, pendingLength);
      }

      RangeDecoderBase decoder;
      while (true) {
         int position = window.position;
         int limit = window.limit;
         decoder = this.bitTreeDecoder;
         if (position >= limit) {
            break;
         }

         // posState is the position's low bits under positionMask; it selects the column used in
         // isMatch, in isRep0Long and by the length decoders.
         int posState = position & this.positionMask;
         RequestBodies state = this.state;
         int matchFlag = decoder.decodeBit(this.isMatch[state.value], posState);
         // Defaults for the cases below: slot table 3 for lengths of 5 and up, length 1 for a
         // short rep, and states 9 and 7, which apply when the previous symbol was a literal.
         int slotIndex = 3;
         int length = 1;
         int shortRepState = 9;
         int matchState = 7;
         if (matchFlag == 0) {
            // literal byte, chosen by the previous byte and the position
            LiteralDecoderSet literalDec = this.literalDecoder;
            OutputWindow literalWindow = literalDec.owner.rangeDecoder;
            int literalPos = literalWindow.position;
            // The previous byte sits just before position; at position 0 it is the last byte of
            // the circular buffer, at index size - 1.
            int previousIndex = literalPos - 1;
            if (literalPos <= 0) {
               previousIndex += literalWindow.size;
            }

            int previousByte = literalWindow.buffer[previousIndex] & 0xff;
            int contextBits = literalDec.range;
            // Table index = (previous byte >> (8 - lc)) + ((position & lp mask) << lc); with lc =
            // 3, lp = 0 and previous byte 0xE5, the index is 0xE5 >> 5 = 7.
            int probsIndex = (previousByte >> 8 - contextBits) + ((literalPos & literalDec.code) << contextBits);
            DownloadTaskHandler literalProbs = literalDec.literalProbs[probsIndex];
            LzmaDecoder literalOwner = ((LiteralDecoderSet) literalProbs.callback).owner;
            // States below 7 occur only after a literal, and then the byte is a plain 8-bit bit
            // tree: length starts at 1 and gains one decoded bit per step until it passes 255.
            if (literalOwner.state.value < 7) {
               do {
                  length = length << 1 | ((LiteralDecoderSet) literalProbs.callback).owner.bitTreeDecoder
                        .decodeBit((short[]) literalProbs.primary, length);
               } while (length < 256);
            } else {
               // after a match the byte at the last distance steers the probabilities
               int matchDistance = literalOwner.reps[0];
               OutputWindow matchWindow = literalOwner.rangeDecoder;
               int matchPos = matchWindow.position;
               // reps[0] is zero-based, so the match byte lies reps[0] + 1 bytes back; when that
               // falls before index 0, the index wraps by adding the buffer size.
               int matchIndex = matchPos - matchDistance - 1;
               if (matchDistance >= matchPos) {
                  matchIndex += matchWindow.size;
               }

               int matchByte = matchWindow.buffer[matchIndex] & 0xff;
               length = 1;
               // offset stays 256 while each decoded bit equals the match byte's bit, so the upper
               // 512 probabilities are indexed by that bit; after the first mismatch offset
               // becomes 0 and the remaining bits decode as a plain literal.
               int offset = 256;
               do {
                  matchByte <<= 1;
                  int matchBit = matchByte & offset;
                  int bit = ((LiteralDecoderSet) literalProbs.callback).owner.bitTreeDecoder
                        .decodeBit((short[]) literalProbs.primary, offset + matchBit + length);
                  length = length << 1 | bit;
                  // ~matchBit ^ -bit keeps offset when the decoded bit equals the match bit and
                  // clears it otherwise; for example, matchBit 256 with bit 0 gives offset & ~256
                  // = 0.
                  offset &= ~matchBit ^ 0 - bit;
               } while (length < 256);
            }

            LzmaDecoder target = ((LiteralDecoderSet) literalProbs.callback).owner;
            OutputWindow targetWindow = target.rangeDecoder;
            int writePos = targetWindow.position;
            int nextPos = writePos + 1;
            targetWindow.position = nextPos;
            // The byte is the low eight bits of length, whose ninth bit is the leading 1.
            targetWindow.buffer[writePos] = (byte) length;
            // filled records the highest position written so far.
            if (targetWindow.filled < nextPos) {
               targetWindow.filled = nextPos;
            }

            RequestBodies targetState = target.state;
            int nextState = targetState.value;
            // Literal state transition: 0 to 3 become 0, 4 to 9 drop by 3, and 10 and 11 drop by
            // 6; state 7 becomes 4, and so does state 10, both below 7.
            if (nextState <= 3) {
               targetState.value = 0;
               continue;
            }

            if (nextState <= 9) {
               nextState -= 3;
            } else {
               nextState -= 6;
            }

            targetState.value = nextState;
            continue;
         }

         // isRep separates a match with a fresh distance from one that reuses the distance
         // history.
         int isRepFlag = decoder.decodeBit(this.isRep, state.value);
         int[] reps = this.reps;
         distanceDecoded:
         {
            if (isRepFlag == 0) {
               // match with a new distance
               if (state.value >= 7) {
                  matchState = 10;
               }

               // A new match sets state 7 after a literal and 10 after any other symbol.
               state.value = matchState;
               // The history shifts down one place, dropping reps[3], before reps[0] receives the
               // new distance.
               reps[3] = reps[2];
               reps[2] = reps[1];
               reps[1] = reps[0];
               length = this.matchLenDecoder.decodeLength(posState);
               // The slot table is chosen by min(length - 2, 3): lengths 2 to 4 use tables 0 to 2,
               // and longer matches use table 3.
               if (length < 6) {
                  slotIndex = length - 2;
               }

               int slot = decoder.decodeBitTree(this.distSlots[slotIndex]);
               if (slot >= 4) {
                  int halfSlot = slot >> 1;
                  // Slots 0 to 3 are the distance itself; higher slots start from base (2 or 3) <<
                  // (slot / 2 - 1), so slot 9 gives 3 << 3 = 24 before its extra low bits are
                  // added.
                  int base = (slot & 1 | 2) << halfSlot - 1;
                  reps[0] = base;
                  if (slot < 14) {
                     // Slots 4 to 13 read their extra bits from distSpecial[slot - 4] as a reverse
                     // bit tree, least significant bit first; decoding stops when node reaches the
                     // table length, so each table's size fixes how many bits are read.
                     short[] probs = this.distSpecial[slot - 4];
                     int extra = 0;
                     int bitIndex = 0;
                     int node = 1;
                     while (true) {
                        int bit = decoder.decodeBit(probs, node);
                        node = node << 1 | bit;
                        extra |= bit << bitIndex;
                        if (node >= probs.length) {
                           reps[0] = base | extra;
                           break distanceDecoded;
                        }

                        bitIndex++;
                     }
                  }

                  // bits decoded with a fixed probability of one half
                  int directBits = halfSlot - 5;
                  // Slots 14 and up take slot / 2 - 5 direct bits; slot 14 gives base 2 << 6 = 128
                  // and two direct bits.
                  int direct = 0;
                  do {
                     decoder.normalize();
                     int range = decoder.range >>> 1;
                     decoder.range = range;
                     int code = decoder.code;
                     // Each direct bit halves range; sign is 1 when code is below the new range,
                     // which yields bit 0 with code unchanged, and 0 otherwise, which yields bit 1
                     // with range subtracted from code.
                     int sign = code - range >>> 31;
                     decoder.code = code - (range & sign - 1);
                     direct = direct << 1 | 1 - sign;
                  } while (--directBits != 0);

                  // The direct bits sit above the low four bits, which the distAlign reverse bit
                  // tree fills, least significant bit first.
                  int withDirect = reps[0] = base | direct << 4;
                  int align = 0;
                  int alignIndex = 0;
                  int alignNode = 1;
                  while (true) {
                     short[] alignProbs = this.distAlign;
                     int bit = decoder.decodeBit(alignProbs, alignNode);
                     alignNode = alignNode << 1 | bit;
                     align |= bit << alignIndex;
                     if (alignNode >= alignProbs.length) {
                        reps[0] = withDirect | align;
                        break distanceDecoded;
                     }

                     alignIndex++;
                  }
               }

               // Reached only for slots 0 to 3.
               reps[0] = slot;
            } else {
               // match with one of the four last distances
               int rep0Flag = decoder.decodeBit(this.isRep0, state.value);
               int repState = 11;
               repDecoded:
               {
                  if (rep0Flag == 0) {
                     // A 0 here means a short rep: one byte is copied from distance reps[0], no
                     // length is decoded, and the state becomes 9 after a literal or 11 otherwise.
                     if (decoder.decodeBit(this.isRep0Long[state.value], posState) == 0) {
                        // single byte at the last distance
                        if (state.value >= 7) {
                           shortRepState = 11;
                        }

                        state.value = shortRepState;
                        break repDecoded;
                     }
                  } else {
                     int distance;
                     // Choosing reps[1], reps[2] or reps[3] moves that distance to the front and
                     // shifts the entries ahead of it down one place, keeping the others in order.
                     if (decoder.decodeBit(this.isRep1, state.value) == 0) {
                        distance = reps[1];
                     } else {
                        if (decoder.decodeBit(this.isRep2, state.value) == 0) {
                           distance = reps[2];
                        } else {
                           distance = reps[3];
                           reps[3] = reps[2];
                        }

                        reps[2] = reps[1];
                     }

                     reps[1] = reps[0];
                     reps[0] = distance;
                  }

                  // A long rep sets state 8 after a literal and 11 otherwise, then reads its
                  // length from the separate rep length decoder.
                  if (state.value < 7) {
                     repState = 8;
                  }

                  state.value = repState;
                  length = this.repLenDecoder.decodeLength(posState);
               }
            }
         }

         // Every match path ends here, since literals continue the loop earlier; a short rep
         // arrives with length 1.
         window.copyMatch(reps[0], length);
      }

      decoder.normalize();
   }

   /**
    * Resets the distance history, the state and every probability table to their starting values;
    * the constructor runs it, so a new decoder starts from a clean state.
    */
   public final void initState() {
      this.reps[0] = 0;
      this.reps[1] = 0;
      this.reps[2] = 0;
      this.reps[3] = 0;
      this.state.value = 0;

      int index;
      for (index = 0; index < this.isMatch.length; ++index) {
         RangeDecoderBase.initProbs(this.isMatch[index]);
      }

      RangeDecoderBase.initProbs(this.isRep);
      RangeDecoderBase.initProbs(this.isRep0);
      RangeDecoderBase.initProbs(this.isRep1);
      RangeDecoderBase.initProbs(this.isRep2);

      for (index = 0; index < this.isRep0Long.length; ++index) {
         RangeDecoderBase.initProbs(this.isRep0Long[index]);
      }

      for (index = 0; index < this.distSlots.length; ++index) {
         RangeDecoderBase.initProbs(this.distSlots[index]);
      }

      for (index = 0; index < this.distSpecial.length; ++index) {
         RangeDecoderBase.initProbs(this.distSpecial[index]);
      }

      RangeDecoderBase.initProbs(this.distAlign);

      for (index = 0; index < this.literalDecoder.literalProbs.length; ++index) {
         RangeDecoderBase.initProbs((short[]) this.literalDecoder.literalProbs[index].primary);
      }

      this.matchLenDecoder.releaseBuffers();
      this.repLenDecoder.releaseBuffers();
   }
}
