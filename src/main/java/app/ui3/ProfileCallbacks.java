/*
 * Callbacks the profile form uses to change panel state and translate text.
 */
package app.ui3;

public interface ProfileCallbacks {
    void collapse();

    void dismiss();

    void expand();

    String[] getOptions();

    void refresh();

    String translate(String text);
}
