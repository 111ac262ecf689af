/*
 * Five libraries, each with a fixed id from 1 to 5, a mipmap icon and a display name.
 */
package com.vellelin.snail.knowmuch.constant;

import com.vellelin.snail.knowmuch.R;

/**
 * The study libraries; the id is the libId each study screen sends.
 */
public enum KmLibEnum {

    KM_LIB_TS(1, R.mipmap.ic_lib_ts, "唐诗"),

    KM_LIB_SC(2, R.mipmap.ic_lib_sc, "宋词"),

    KM_LIB_YQ(3, R.mipmap.ic_lib_yq, "元曲"),

    KM_LIB_CY(4, R.mipmap.ic_lib_cy, "成语"),

    KM_LIB_GJ(5, R.mipmap.ic_lib_gj, "古籍名言");

    private final int id;
    private final int icon;
    /**
     * getName returns this Chinese label; the built-in name() still returns the constant, such as
     * KM_LIB_TS.
     */
    private final String name;

    KmLibEnum(int id, int icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
