/*
 * Stand-in for the PowerEnter password field settings (com.csii.powerenter).
 */
package com.csii.powerenter;

public class PEEditTextAttrSet {
    public String name;
    public boolean clearWhenOpenKbd;
    public int softkbdType;
    public int softkbdMode;
    public char maskchar;
    public boolean kbdRandom;
    public boolean kbdVibrator;
    public boolean whenMaxCloseKbd;
    public int minLength;
    public int maxLength;
    public int encryptType;
}
