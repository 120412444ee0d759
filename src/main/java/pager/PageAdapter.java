/*
 * Declares the public class PageAdapter with no fields or methods.
 */
package pager;

public class PageAdapter {
}
