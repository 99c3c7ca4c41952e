/*
 * Control contract: stop, read an integer state, bind a source and charset.
 */
package app.download;

public interface ServiceControl {
    void stop();
    int getState();
    boolean bindSource(String source, String charset);
}
