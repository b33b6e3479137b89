/*
 * Declares an empty interface with no members, usable only as a type tag on implementing classes.
 */
package app.callbacks;

public interface Marker {


}
