/*
 * Declares the public class DisplayView with no fields or methods.
 */
package display;

public class DisplayView {
}
