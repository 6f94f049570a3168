/*
 * Package-private class with no fields or behaviour beyond an empty constructor.
 */
package com.valrito.vlcdirectprofree;

class EmptyStub2 {
    EmptyStub2() { }
}
