package app.config;

/**
 * Reads a configuration string, giving defaultValue when the key has none.
 */
public interface ConfigReader {
    String readString(String key, String defaultValue);
}
