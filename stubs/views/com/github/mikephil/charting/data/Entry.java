/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a small replacement
 * written for this app, with only the members that its History screen calls.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
