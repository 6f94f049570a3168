/*
 * Checked exception that validate throws when the supplied checksum does not match the recomputed
 * one.
 */
package com.valrito.vlcdirectprofree;

public class ChecksumException extends Exception {
}
