package com.vellelin.snail.knowmuch.model;

/**
 * How many reward videos the user has watched today.
 */
public class AdRewardNum {

    private int currentNum;

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }
}
