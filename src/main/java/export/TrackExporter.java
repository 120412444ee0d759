/*
 * Declares the public class TrackExporter with no fields or methods.
 */
package export;

public class TrackExporter {
}
