package com.valrito.vlcdirectprofree;

import java.util.LinkedList;
import java.util.List;

class ChoiceLists {
    public List<String> titles = new LinkedList<String>();
    public List<String> urls = new LinkedList<String>();
    public List<String> ids = new LinkedList<String>();
    public List<Boolean> firstFlags = new LinkedList<Boolean>();
    public List<Boolean> secondFlags = new LinkedList<Boolean>();

    ChoiceLists() {
    }
}
