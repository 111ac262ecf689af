/*
 * One row of the province ranking, as the server sends it.
 */
package com.vellelin.snail.knowmuch.model;

/**
 * A province's total score and place.
 */
public class ProvinceRank {

    private String province;
    /**
     * The total is text, so compare it numerically only after parsing.
     */
    private String total;
    private int rank;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
