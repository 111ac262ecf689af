/*
 * Carries event payloads between screens: an int event code plus optional gold, score and power
 * values. HomeFragment receives it through EventBus and acts only on the power refresh code.
 */
package com.vellelin.snail.knowmuch.constant;

public class NoticeEvent {

    private int event;

    private String gold;

    private int power;

    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * With this constructor, gold and score stay null and power stays 0.
     */
    public NoticeEvent(int event){
        this.event = event;
    }

    /**
     * The arguments come in the order gold, score, power, which differs from the order the fields
     * are declared in.
     */
    public NoticeEvent(int event, String gold, String score, int power){
        this.event = event;
        this.gold = gold;
        this.score = score;
        this.power = power;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
