/*
 * Static accessors over SPService for the signed-in user, each value under its own fixed key. init
 * must run first, as it is the only call here that passes a context and file name to SPService.
 * Most values are strings; power is an int and privacy_read a boolean, so each must be read with
 * the type it was written with.
 */
package com.vellelin.snail.adp.module;

import android.content.Context;

import com.vellelin.snail.adp.utils.SPService;

/**
 * The signed-in user's values, kept in SharedPreferences through SPService.
 */
public class LocalSpUtil {

    public static void init(Context context, String spName) {
        SPService.init(context, spName);
    }

    public static String getUserId() {
        return SPService.getString("user_id");
    }

    public static void setUserId(String userId) {
        SPService.putString("user_id", userId);
    }

    public static String getNickName() {
        return SPService.getString("nick_name");
    }

    public static void setNickName(String nickName) {
        SPService.putString("nick_name", nickName);
    }

    public static String getAvatar() {
        return SPService.getString("avatar");
    }

    public static void setAvatar(String avatar) {
        SPService.putString("avatar", avatar);
    }

    /**
     * Coin and score are kept as text and read as "0" when never written, so a fresh install shows
     * zero.
     */
    public static String getGoldCoin() {
        return SPService.getString("gold_coin", "0");
    }

    public static void setGoldCoin(String goldCoin) {
        SPService.putString("gold_coin", goldCoin);
    }

    public static String getScore() {
        return SPService.getString("score", "0");
    }

    public static void setScore(String score) {
        SPService.putString("score", score);
    }

    /**
     * Stored as an int, while UserModel carries power as a string, so a caller must parse it
     * before saving.
     */
    public static int getPower() {
        return SPService.getInt("power", 0);
    }

    public static void setPower(int power) {
        SPService.putInt("power", power);
    }

    public static void setUId(String uid) {
        SPService.putString("uid", uid);
    }

    public static String getUserProvince() {
        return SPService.getString("user_province");
    }

    public static void setUserProvince(String province) {
        SPService.putString("user_province", province);
    }

    public static String getOpenId() {
        return SPService.getString("open_id");
    }

    public static void setOpenId(String openId) {
        SPService.putString("open_id", openId);
    }

    /**
     * Reads false until set, so a fresh install counts as not yet agreed.
     */
    public static boolean getPrivacyRead() {
        return SPService.getBoolean("privacy_read", false);
    }

    public static void setPrivacyRead(boolean read) {
        SPService.putBoolean("privacy_read", read);
    }
}
