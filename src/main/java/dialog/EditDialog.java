/*
 * Declares the public class EditDialog with no fields or methods.
 */
package dialog;

public class EditDialog {
}
