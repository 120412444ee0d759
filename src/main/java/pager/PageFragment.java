/*
 * Declares the public class PageFragment with no fields or methods.
 */
package pager;

public class PageFragment {
}
