/*
 * Declares the public class MyScrollView with no fields or methods.
 */
package com.cyratia.widgets;

public class MyScrollView {
}
