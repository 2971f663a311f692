/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a small replacement
 * written for this app, with only the members that its History screen calls.
 */
package com.github.mikephil.charting.components;

public class Description {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
