/*
 * Declares the public class LineChartView with no fields or methods.
 */
package com.cyratia.share.chart;

public class LineChartView {
}
