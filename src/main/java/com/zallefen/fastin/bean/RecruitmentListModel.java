/*
 * Holds one worker card: identity and contact strings, two lists describing the worker's work, and
 * a client-only boolean that starts false. The getters return the stored lists themselves, so a
 * caller that changes a returned list changes this card.
 */
package com.zallefen.fastin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A worker's general resume card. Travels in Intent extras.
 */
public class RecruitmentListModel implements Serializable {
    private String id;
    private String headimg;
    private String username;
    private String phone;
    /**
     * workNames and workTypes are separate lists, and nothing keeps their lengths or order
     * matched.
     */
    private List<String> workNames;
    /**
     * Java serialization of this card throws NotSerializableException unless the list object and
     * each of its elements are serializable.
     */
    private List<PersonalPlatformModel> workTypes;
    /**
     * Client-side expand flag.
     */
    private boolean up;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getWorkNames() {
        return workNames;
    }

    public void setWorkNames(List<String> workNames) {
        this.workNames = workNames;
    }

    public List<PersonalPlatformModel> getWorkTypes() {
        return workTypes;
    }

    public void setWorkTypes(List<PersonalPlatformModel> workTypes) {
        this.workTypes = workTypes;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
