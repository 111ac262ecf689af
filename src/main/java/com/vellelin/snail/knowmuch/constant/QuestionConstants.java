package com.vellelin.snail.knowmuch.constant;

/**
 * TYPE is a challenge's difficulty, sent as hard_type; CHOICE is a choice's right flag.
 */
public interface QuestionConstants {

    int TYPE_EASY = 1;
    int TYPE_HARD = 2;

    int CHOICE_RIGHT = 1;
    int CHOICE_WRONG = 0;

}
