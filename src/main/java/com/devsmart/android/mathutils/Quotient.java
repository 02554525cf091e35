/*
 * Holds an int numerator and denominator, and inverse swaps them. getDoubleValue divides as
 * double, so a zero denominator gives infinity or NaN rather than throwing.
 */
package com.devsmart.android.mathutils;

/** A rational number: numerator over denominator. */
public class Quotient {

    private final int numerator;
    private final int denominator;

    public Quotient(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public Quotient inverse() {
        return new Quotient(denominator, numerator);
    }

    public double getDoubleValue() {
        return (double) numerator / denominator;
    }
}
