/*
 * Declares the public class ServiceDelegate with no fields or methods.
 */
package service;

public class ServiceDelegate {
}
