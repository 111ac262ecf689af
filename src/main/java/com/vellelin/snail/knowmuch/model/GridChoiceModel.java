/*
 * Mutable state of one cash-out cell: amount and unit text, its level as id, and whether it is
 * picked; unlike GridChoiceEnum's fixed flag, selected changes as the user chooses.
 */
package com.vellelin.snail.knowmuch.model;

/**
 * One cell of GridChoiceView; id is the GridChoiceEnum level.
 */
public class GridChoiceModel {

    private int id;
    /**
     * Amount text such as "0.5", shown beside textUnit.
     */
    private String textValue;
    private String textUnit;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getTextUnit() {
        return textUnit;
    }

    public void setTextUnit(String textUnit) {
        this.textUnit = textUnit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
