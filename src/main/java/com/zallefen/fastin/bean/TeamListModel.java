/*
 * Holds a team's int id, its name and creation time as text, plus its members as UserInfoBean
 * objects.
 */
package com.zallefen.fastin.bean;

import java.util.List;

/**
 * A team with its members.
 */
public class TeamListModel {
    private int id;
    private String name;
    /**
     * createTime is text and never parsed here.
     */
    private String createTime;
    /**
     * userlist stays null until set, so counting members needs a null check before size().
     */
    private List<UserInfoBean> userlist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<UserInfoBean> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<UserInfoBean> userlist) {
        this.userlist = userlist;
    }
}
