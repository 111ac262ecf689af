package com.vellelin.snail.knowmuch.constant;

/**
 * TYPE values match the ints HomeFragment passes to startChallenge; CHOICE values match
 * ChoiceAdapter's own.
 */
public interface QuestionConstants {

    int TYPE_EASY = 1;
    int TYPE_HARD = 2;

    int CHOICE_RIGHT = 1;
    int CHOICE_WRONG = 0;

}
