/*
 * Empty marker interface with no members, used for tagging types.
 */
package agconnect;

public interface AGConnectMarker {
}
