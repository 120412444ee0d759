/*
 * Declares the public class DataPoint with no fields or methods.
 */
package data;

public class DataPoint {
}
