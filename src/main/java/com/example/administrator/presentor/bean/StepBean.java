/*
 * Immutable pair of two ints, state and number, fixed by the constructor and read through getters.
 */
package com.example.administrator.presentor.bean;

public class StepBean {
    private int state;
    private int number;

    public StepBean(int state, int number) {
        this.state = state;
        this.number = number;
    }

    public int getState() {
        return state;
    }

    public int getNumber() {
        return number;
    }
}
