/*
 * Empty serializable RandomProvider subtype; RandomProvider keeps one eagerly created instance.
 */
package random;

import java.io.Serializable;

public final class SerializableRandomHolder extends RandomProvider implements Serializable {
}
