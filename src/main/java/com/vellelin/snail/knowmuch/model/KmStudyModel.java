/*
 * Plain bean for one study entry, filled by property name; any key an entry lacks leaves its field
 * null.
 */
package com.vellelin.snail.knowmuch.model;

/**
 * One entry of a study library; each screen shows the fields it needs.
 */
public class KmStudyModel {

    /**
     * All five fields are strings, and none is checked or trimmed here.
     */
    private String name;
    private String author;
    private String content;
    private String intro;
    private String example;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
