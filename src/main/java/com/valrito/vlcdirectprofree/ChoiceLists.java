package com.valrito.vlcdirectprofree;

import java.util.LinkedList;
import java.util.List;

class ChoiceLists {
    public List names = new LinkedList();
    public List addresses = new LinkedList();
    public List descriptions = new LinkedList();
    public List passwordRequired = new LinkedList();
    public List wrongPassword = new LinkedList();

    ChoiceLists() {
    }
}
