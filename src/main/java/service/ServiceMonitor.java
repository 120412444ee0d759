/*
 * Declares the public class ServiceMonitor with no fields or methods.
 */
package service;

public class ServiceMonitor {
}
