// Stand-in for Huawei wisesecurity kfs signing (minified t7; not served on Maven Central): only the members this app calls.
package t7;

import java.security.Key;

/**
 * A sign or verify handler bound to one key. provider and config are the app's key-store provider
 * and algorithm holder, kept as given.
 */
public class if_ implements new_, try_ {
    public final Object provider;
    public final Key key;
    public final Object config;

    public if_(Object provider, Key key, Object config) {
        this.provider = provider;
        this.key = key;
        this.config = config;
    }
}
