/*
 * Holds a training video's name, source, introduction and length, each with a plain getter and
 * setter.
 */
package com.zallefen.fastin.bean;

import java.io.Serializable;

/**
 * A training video. Travels in Intent extras.
 */
public class TrainVideoModel implements Serializable {
    private String name;
    /**
     * The video URL.
     */
    private String src;
    private String introduce;
    /**
     * Length in seconds.
     */
    private int duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Returns raw seconds: 125 shown as minutes and seconds is 2:05 (125 / 60 = 2, 125 % 60 = 5).
     */
    public int getDuration() {
        return duration;
    }

    /**
     * There is no check here, so a negative length is stored as given.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
