/*
 * Plain holder of a project id, its team flag and the list of users it employed, with a getter and
 * setter for each.
 */
package com.zallefen.fastin.bean;

import java.util.List;

/**
 * A project with the users it employed, for the evaluation screen.
 */
public class ProjectOrderDetailModel {
    /**
     * A String here, while ProjectDeatilModel keeps its id as an int.
     */
    private String id;
    private int isTeam;
    private List<UserInfoBean> userlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsTeam() {
        return isTeam;
    }

    public void setIsTeam(int isTeam) {
        this.isTeam = isTeam;
    }

    public List<UserInfoBean> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<UserInfoBean> userlist) {
        this.userlist = userlist;
    }
}
