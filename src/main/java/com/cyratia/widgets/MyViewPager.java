/*
 * Declares the public class MyViewPager with no fields or methods.
 */
package com.cyratia.widgets;

public class MyViewPager {
}
