/*
 * Holds two sets of mode constants: a view mode and a nested operation mode.
 */
package com.sydaria.photoselect;

public enum ViewType {
    Normal, Select;

    public enum OpertorType {
        Normal, Delete;
    }
}
