/*
 * Declares the public class ServiceAdapter with no fields or methods.
 */
package service;

public class ServiceAdapter {
}
