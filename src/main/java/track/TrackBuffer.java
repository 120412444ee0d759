/*
 * Declares the public class TrackBuffer with no fields or methods.
 */
package track;

public class TrackBuffer {
}
