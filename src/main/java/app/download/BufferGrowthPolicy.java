package app.download;

import okhttp3.Request;
import app.search.RequestHook;
import com.carrotsearch.hppc.ArraySizingStrategy;
import com.carrotsearch.hppc.BufferAllocationException;

import java.net.HttpURLConnection;

public final class BufferGrowthPolicy implements RequestHook, ArraySizingStrategy {

    /**
     * Minimum number of elements the buffer will expand by
     */
    private static final int BUFFER_MIN_GROWTH = 10;
    
    /**
     * A multiplier of the floating buffer size to make it grow faster. This is necessary
     * because {@link #BUFFER_MIN_GROWTH} can be quite slow for large amounts
     * of data.
     */
    private static final float BUFFER_GROWTH_MULTIPLIER = 0.5f;


    /**
     * Example: old 100 grows by max(50, 10) to 150, then is raised to required plus expected if
     * that is larger. Old 0 gives 10. Results above 2147483615 throw.
     */
    @Override
    public int grow(int oldBufferSize, int requiredBufferSize, int expectedAdditions) {
        long newBufferSize = Math.min(2147483615L, oldBufferSize + Math.min(
                Math.max((long) (oldBufferSize * BUFFER_GROWTH_MULTIPLIER), BUFFER_MIN_GROWTH),
                2147483615L // don't make the buffer too large.
        ));

        newBufferSize = Math.max(newBufferSize, 
            (long) requiredBufferSize + expectedAdditions);
        if (newBufferSize > 2147483615L) { 
            // Java array size limit exceeded (highly unlikely?). In this case, 
            // we can't go beyond the length implied by java arrays capacity - we break down.
            throw new BufferAllocationException(null, "Java array size exceeded " +
                    "(current length: %d, elements: %d, expected additions: %d)", 
                    oldBufferSize, requiredBufferSize, expectedAdditions);
        }
        return (int) newBufferSize;
    }


    /**
     * As a request hook it changes nothing: applyTo, onConnection do nothing, and getTag returns
     * null.
     */
    @Override
    public void applyTo(Request.Builder requestBuilder) {

    }

    public void onConnection(HttpURLConnection connection) {

    }

    public String getTag() {
        return null;
    }
}
