/*
 * Declares an empty package-private final class with no fields or methods.
 */
package video.guard;

final class SlantSourceTypeOrdinalMap {

}
