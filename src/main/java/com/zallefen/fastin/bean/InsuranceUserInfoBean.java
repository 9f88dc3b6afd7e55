/*
 * Plain holder of a worker's identity fields and insurance code, with a getter and setter for each
 * field and no checks or conversions.
 */
package com.zallefen.fastin.bean;

/**
 * A worker in the insurance lists.
 */
public class InsuranceUserInfoBean {
    /**
     * An int here, unlike the String ids of several other beans.
     */
    private int id;
    private String username;
    private String idNo;
    private String headimg;
    /**
     * 1 insured, 2 under review, otherwise not insured.
     */
    private int isInsurance;
    /**
     * Client-side selection flag.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /**
     * Returns the raw code; an unset field holds 0, which falls under not insured.
     */
    public int getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(int isInsurance) {
        this.isInsurance = isInsurance;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Starts false, and only this setter changes it.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
