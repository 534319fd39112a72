package com.project.vegassms.helpers;

/**
 * A fixed permutation of the int values, used to keep a second, enciphered copy of the points
 * count. decipher(encipher(x)) == x and encipher(decipher(y)) == y for every int.
 * A fresh install stores no enciphered copy (read as 0), and decipher(0) is not the default
 * points count, so the copies disagree until the server balance is written in both forms.
 */
public class IntegerPerm {

    private static final int MULTIPLIER = 0x2C1B3C6D;
    private static final int MASK = 0x5BD1E995;
    private static final int ROTATION = 11;
    /** Inverse of MULTIPLIER modulo 2^32 (Newton's iteration doubles the correct bits each step). */
    private static final int INVERSE;

    static {
        int inv = MULTIPLIER;
        for (int i = 0; i < 5; i++) {
            inv *= 2 - MULTIPLIER * inv;
        }
        INVERSE = inv;
    }

    public int encipher(int value) {
        return Integer.rotateLeft(value * MULTIPLIER, ROTATION) ^ MASK;
    }

    public int decipher(int value) {
        return Integer.rotateRight(value ^ MASK, ROTATION) * INVERSE;
    }
}
