/*
 * Holder for parallel lists that describe discovered servers, where entries at the same index
 * across the five lists belong to one server.
 */
package com.valrito.vlcdirectprofree;

import java.util.LinkedList;
import java.util.List;

class ChoiceLists {
    public List<String> hosts = new LinkedList<String>();
    public List<String> ports = new LinkedList<String>();
    public List<String> labels = new LinkedList<String>();
    /**
     * ListChoiceDialogListener reads this by index together with hosts and ports, so all the lists
     * must stay the same length.
     */
    public List<Boolean> passwordRequired = new LinkedList<Boolean>();
    public List<Boolean> wrongPassword = new LinkedList<Boolean>();

    ChoiceLists() {
    }
}
