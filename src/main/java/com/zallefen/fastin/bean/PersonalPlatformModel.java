/*
 * Plain holder of one applied work type's name, pictures, state code and type id, with a getter
 * and setter for each field.
 */
package com.zallefen.fastin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A work type the user has applied to be certified for.
 */
public class PersonalPlatformModel implements Serializable {
    private String name;
    /**
     * Picture references as strings; serialization succeeds only if the list object is itself a
     * Serializable implementation.
     */
    private List<String> img;
    /**
     * 1 certified, 2 failed, otherwise under review.
     */
    private int state;
    private int workTypeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    /**
     * An unset state reads 0, which the rule above puts under review.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWorkTypeId() {
        return workTypeId;
    }

    public void setWorkTypeId(int workTypeId) {
        this.workTypeId = workTypeId;
    }
}
