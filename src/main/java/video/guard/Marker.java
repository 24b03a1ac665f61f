/*
 * Interface that declares no methods or constants.
 */
package video.guard;

public interface Marker {
}
