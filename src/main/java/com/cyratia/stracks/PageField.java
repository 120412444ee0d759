/*
 * Declares the public class PageField with no fields or methods.
 */
package com.cyratia.stracks;

public class PageField {
}
