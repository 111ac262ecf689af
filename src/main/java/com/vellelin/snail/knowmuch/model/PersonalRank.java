package com.vellelin.snail.knowmuch.model;

/**
 * The user's place by score.
 */
public class PersonalRank {

    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
