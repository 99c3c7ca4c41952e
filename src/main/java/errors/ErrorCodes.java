package errors;

/**
 * Error codes of the location SDK with their text; of(code) gives the code's entry.
 */
public final class ErrorCodes {
   public final int code;
   public final String message;

   private ErrorCodes(int code, String message) {
      this.code = code;
      this.message = message;
   }

   public static ErrorCodes of(int code) {
      return new ErrorCodes(code, code == 10307 ? "no response from interceptor" : "error " + code);
   }

   @Override
   public String toString() {
      return this.code + ": " + this.message;
   }
}
