/*
 * A quiz question: des holds the question text and choices its options, each a QuestionChoice; the
 * right one is found by scanning for choiceRight equal to 1.
 */
package com.vellelin.snail.knowmuch.model;

import java.util.List;

/**
 * A question with its choices, exactly one of them right.
 */
public class QuestionItem {

    private String des;
    /**
     * Null when the answer carries no choices key.
     */
    private List<QuestionChoice> choices;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<QuestionChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<QuestionChoice> choices) {
        this.choices = choices;
    }

    /**
     * choiceRight is 1 for the right choice, 0 otherwise.
     */
    public static class QuestionChoice {

        /**
         * The choice's label as text, separate from its content.
         */
        private String choiceNo;
        private String choiceContent;
        /**
         * Primitive, so a missing key reads as 0, a wrong choice.
         */
        private int choiceRight;

        public String getChoiceNo() {
            return choiceNo;
        }

        public void setChoiceNo(String choiceNo) {
            this.choiceNo = choiceNo;
        }

        public String getChoiceContent() {
            return choiceContent;
        }

        public void setChoiceContent(String choiceContent) {
            this.choiceContent = choiceContent;
        }

        public int getChoiceRight() {
            return choiceRight;
        }

        public void setChoiceRight(int choiceRight) {
            this.choiceRight = choiceRight;
        }
    }
}
