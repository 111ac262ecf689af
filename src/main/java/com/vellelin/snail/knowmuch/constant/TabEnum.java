/*
 * Defines the three bottom tabs, each with a title and the icon resource ids for its selected and
 * unselected state.
 */
package com.vellelin.snail.knowmuch.constant;

import com.vellelin.snail.knowmuch.R;

public enum TabEnum {

    TAB_HOME("答题", R.mipmap.ic_tab_answer_selected, R.mipmap.ic_tab_answer_unselected),

    /**
     * TAB_RANK carries the study title and the study icons.
     */
    TAB_RANK("学习", R.mipmap.ic_tab_study_selected, R.mipmap.ic_tab_study_unselected),

    TAB_MINE("我的", R.mipmap.ic_tab_mine_selected, R.mipmap.ic_tab_mine_unselected);

    /**
     * The fields are not final, and the setters change the one shared enum instance for the whole
     * app.
     */
    private String title;
    private int selected;
    private int normal;

    /**
     * selected and normal are mipmap resource ids for the tab's active and inactive icons.
     */
    TabEnum(String title, int selected, int normal){
        this.title = title;
        this.selected = selected;
        this.normal = normal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }


}
