/*
 * Abstract class with no members, so it adds no state or behaviour to subclasses.
 */
package app.values;

abstract public class AbstractMarker {

}
