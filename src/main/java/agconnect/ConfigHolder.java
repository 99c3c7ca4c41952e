/*
 * Holds one shared static m3.do_ object, created when the class loads.
 */
package agconnect;

public abstract class ConfigHolder {
    public static final m3.do_ defaultConfig = new m3.do_();
}
