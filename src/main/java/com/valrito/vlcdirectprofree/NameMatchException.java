/*
 * Checked exception that validate throws when the digest of the given text equals the supplied
 * code.
 */
package com.valrito.vlcdirectprofree;

public class NameMatchException extends Exception {
}
