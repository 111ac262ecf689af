/*
 * Plain bean for the user object in a server answer; read by fastjson, its property names must
 * match the JSON keys, and keys absent from the answer leave their fields null.
 */
package com.vellelin.snail.adp.module.passport;

/**
 * The user as the server sends it; coin, score and power are decimal integer strings.
 */
public class UserModel {

    private String userId;
    /**
     * A second identifier beside userId; LocalSpUtil stores it separately under "uid".
     */
    private String uid;
    private String nickName;
    private String portrait;
    /**
     * Text like score, matching LocalSpUtil's string gold_coin value.
     */
    private String coin;
    private String score;
    /**
     * Text such as "120"; Integer.parseInt throws NumberFormatException on null or empty, so check
     * it before converting for LocalSpUtil.setPower.
     */
    private String power;
    private String province;
    private String openId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
