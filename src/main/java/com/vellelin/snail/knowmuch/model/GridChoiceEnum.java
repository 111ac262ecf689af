/*
 * Three fixed cash-out choices, levels 1 to 3, whose levels serve as GridChoiceModel ids.
 */
package com.vellelin.snail.knowmuch.model;

/**
 * The cash-out choices: level, amount and unit; ONE starts selected.
 */
public enum GridChoiceEnum {

    GRID_CHOICE_ONE(1, "0.3", "元", true),

    GRID_CHOICE_TWO(2, "0.5", "元", false),

    GRID_CHOICE_THREE(3, "1", "元", false);

    private final int level;
    /**
     * Kept as text so 0.3 is shown exactly, with no float formatting.
     */
    private final String value;
    private final String unit;
    /**
     * True for the first constant only, giving the initial selection.
     */
    private final boolean selected;

    GridChoiceEnum(int level, String value, String unit, boolean selected) {
        this.level = level;
        this.value = value;
        this.unit = unit;
        this.selected = selected;
    }

    public int getLevel() {
        return level;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isSelected() {
        return selected;
    }
}
