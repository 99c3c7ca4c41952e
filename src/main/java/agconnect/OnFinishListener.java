/*
 * Single-method callback interface; onFinish takes and returns nothing.
 */
package agconnect;

public interface OnFinishListener {
    void onFinish();
}
