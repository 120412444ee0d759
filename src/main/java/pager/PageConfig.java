/*
 * Declares the public class PageConfig with no fields or methods.
 */
package pager;

public class PageConfig {
}
