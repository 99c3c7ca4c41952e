/*
 * Fills a raw HashMap once, in the constructor, with one of two fixed tables chosen by kind: chip
 * codename strings to platform name strings, or CompressionMethod keys to newly built coder
 * objects. This class adds or removes nothing afterwards, so a lookup of a key outside the chosen
 * table returns null.
 */
package app.diagnostics;

import java.util.HashMap;

import compress.ClassCoder;
import compress.CompressionMethod;
import compress.Coder;
import compress.FilterCoder;
import filters.BcjOptions;

/**
 * Extends the raw HashMap, so keys and values are plain Objects and readers must cast to String or
 * to the coder type they expect.
 */
public final class ChipPlatformMap extends HashMap {

   // kind 2 maps compression methods to coders; any other kind maps chip codenames to platform names
   public ChipPlatformMap(int kind) {
      super();
      // Case 1 puts the same twelve entries as the default branch, so every kind except 2,
      // including 0 and negative values, yields the codename table.
      switch(kind) {
      default:
         this.put("", "");
         this.put("msmnile", "snapdragon855");
         this.put("lito", "snapdragon765");
         this.put("kona", "snapdragon865");
         this.put("lahaina", "snapdragon888");
         this.put("kirin970", "kirin970");
         this.put("kirin980", "kirin980");
         this.put("kirin990", "kirin990");
         this.put("erd9815_r", "exynos1080");
         this.put("mt6853", "tj720");
         this.put("mt6873", "tj800");
         this.put("mt6885", "tj1000");
         break;
      case 1:
         this.put("", "");
         this.put("msmnile", "snapdragon855");
         this.put("lito", "snapdragon765");
         this.put("kona", "snapdragon865");
         this.put("lahaina", "snapdragon888");
         this.put("kirin970", "kirin970");
         this.put("kirin980", "kirin980");
         this.put("kirin990", "kirin990");
         this.put("erd9815_r", "exynos1080");
         this.put("mt6853", "tj720");
         this.put("mt6873", "tj800");
         this.put("mt6885", "tj1000");
         break;
      case 2:
         // Each of the fourteen methods gets its own instance: a Coder with a distinct integer, a
         // ClassCoder over Number for DEFLATE, or a FilterCoder wrapping BcjOptions for the branch
         // filters.
         this.put(CompressionMethod.COPY, new Coder(2));
         this.put(CompressionMethod.LZMA, new Coder(6));
         this.put(CompressionMethod.LZMA2, new Coder(5));
         this.put(CompressionMethod.DEFLATE, new ClassCoder(new Class[]{Number.class}));
         this.put(CompressionMethod.DEFLATE64, new Coder(3));
         this.put(CompressionMethod.BZIP2, new Coder(1));
         this.put(CompressionMethod.AES256SHA256, new Coder(0));
         this.put(CompressionMethod.BCJ_X86_FILTER, new FilterCoder(new BcjOptions(5)));
         this.put(CompressionMethod.BCJ_PPC_FILTER, new FilterCoder(new BcjOptions(3, 0)));
         this.put(CompressionMethod.BCJ_IA64_FILTER, new FilterCoder(new BcjOptions(2)));
         this.put(CompressionMethod.BCJ_ARM_FILTER, new FilterCoder(new BcjOptions(0, 0)));
         this.put(CompressionMethod.BCJ_ARM_THUMB_FILTER, new FilterCoder(new BcjOptions(1)));
         this.put(CompressionMethod.BCJ_SPARC_FILTER, new FilterCoder(new BcjOptions(4, 0)));
         this.put(CompressionMethod.DELTA_FILTER, new Coder(4));
         break;
      }

   }
}
