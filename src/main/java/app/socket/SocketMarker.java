/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package app.socket;

public interface SocketMarker {
}
