/* Stand-in for the installer framework: a file's attributes, held as POSIX permission bits (292 = 0444, 73 = 0111). */
package com.installshield.util;

public class FileAttributes {
    private int bits;

    public FileAttributes(int bits) {
        this.bits = bits;
    }

    public void setAttributeState(int attributeBits, boolean on) {
        bits = on ? bits | attributeBits : bits & ~attributeBits;
    }

    public int getPermissionBits() {
        return bits;
    }
}
