/*
 * Plain holder of one work-points record: who did the work, when, of what type, how much, for what
 * income, with remarks and pictures. Being Serializable lets it travel inside
 * ProjectDeatilModel.statisticsTeam when that model is serialized.
 */
package com.zallefen.fastin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One work-points record row (personal or team statistics).
 */
public class PersonalStatisticsModel implements Serializable {
    /**
     * A String id, unlike the int ids of ProjectDeatilModel and ProjectInsurModel.
     */
    private String id;
    /**
     * Work-type name.
     */
    private String name;
    private String workName;
    private String username;
    private String phone;
    /**
     * date and createTime are both kept as raw strings; nothing here parses or compares them.
     */
    private String date;
    private String createTime;
    private String remarks;
    /**
     * Income, held as text.
     */
    private String allprice;
    /**
     * A double, so fractional amounts are kept, unlike the income text in allprice, which needs
     * parsing before any sum.
     */
    private double quantity;
    /**
     * Must hold a Serializable list, such as an ArrayList, for the record to serialize.
     */
    private List<String> img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice(String allprice) {
        this.allprice = allprice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
