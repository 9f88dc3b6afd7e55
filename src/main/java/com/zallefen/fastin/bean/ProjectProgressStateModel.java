package com.zallefen.fastin.bean;

/**
 * Today's clock-in state: 1 when clocked in (upper) / out (lower).
 */
public class ProjectProgressStateModel {
    private int upper;
    private int lower;

    public int getUpper() {
        return upper;
    }

    public void setUpper(int upper) {
        this.upper = upper;
    }

    public int getLower() {
        return lower;
    }

    public void setLower(int lower) {
        this.lower = lower;
    }
}
