package compress;

/**
 * The 7z compression methods and filters a coder table is keyed by.
 */
public enum CompressionMethod {
   COPY,
   LZMA,
   LZMA2,
   DEFLATE,
   DEFLATE64,
   BZIP2,
   AES256SHA256,
   BCJ_X86_FILTER,
   BCJ_PPC_FILTER,
   BCJ_IA64_FILTER,
   BCJ_ARM_FILTER,
   BCJ_ARM_THUMB_FILTER,
   BCJ_SPARC_FILTER,
   DELTA_FILTER
}
