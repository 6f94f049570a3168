/*
 * Checked exception that validate throws when the code appears in the supplied list of refused
 * codes.
 */
package com.valrito.vlcdirectprofree;

public class ListedNameException extends Exception {
}
