/*
 * Holds check state for a parent item and its children: one flag for the parent and a list of
 * child flags that starts with two unchecked entries. The getter returns the live list, so changes
 * made through it change the model, and the setter replaces the list reference.
 */
package com.zalsalor.model;

import java.util.ArrayList;
import java.util.List;

public class CheckedModel {

    private List<Boolean> ChildCheckedList = new ArrayList<Boolean>();
    boolean parentChecked = false;

    public CheckedModel(){
        ChildCheckedList.add(false);
        ChildCheckedList.add(false);
    }

    public List<Boolean> getChildCheckedList() {
        return ChildCheckedList;
    }

    public void setChildCheckedList(List<Boolean> childCheckedList) {
        ChildCheckedList = childCheckedList;
    }

    public boolean getParentChecked() {
        return parentChecked;
    }

    public void setParentChecked(boolean parentChecked) {
        this.parentChecked = parentChecked;
    }
}
