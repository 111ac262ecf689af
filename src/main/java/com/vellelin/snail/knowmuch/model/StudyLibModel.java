/*
 * Mutable copy of one KmLibEnum constant for a grid cell.
 */
package com.vellelin.snail.knowmuch.model;

/**
 * A study library cell: KmLibEnum id, icon and name.
 */
public class StudyLibModel {

    private int id;
    /**
     * A mipmap resource id, not an image; pass it to setImageResource.
     */
    private int icon;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
