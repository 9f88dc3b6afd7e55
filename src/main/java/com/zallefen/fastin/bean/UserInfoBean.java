/*
 * Holds one user's profile, role and status numbers, emergency contact, contract pictures and a
 * selection flag. SpUtil stores the logged-in user as this class turned into JSON under user_json
 * and rebuilds it in getUser, so renaming a field makes a previously stored value read back as its
 * default. The select flag is not transient, so it is written into that stored JSON along with the
 * rest.
 */
package com.zallefen.fastin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user (self, team member, worker). Gson reads it too, so field names are the JSON keys.
 */
public class UserInfoBean implements Serializable {
    private String id;
    private String username;
    private String phone;
    private String headimg;
    /**
     * 0, the int default, is also the role SpUtil.clearveUser posts in HomeUserEvent when nobody
     * is logged in.
     */
    private int roleId;
    private int resumeStatus;
    private int workerPlatformProof;
    /**
     * isRed, isCaptain and isLeave are ints rather than booleans, so each starts at 0 and can hold
     * any number it is given.
     */
    private int isRed;
    /**
     * star is a float, so fractional ratings such as 4.5 are kept.
     */
    private float star;
    private String urgentPhone;
    private String urgentName;
    private String urgentRelationship;
    private int isCaptain;
    private int isLeave;
    /**
     * Contract pictures.
     */
    private List<String> img;
    /**
     * Client-side selection flag.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getResumeStatus() {
        return resumeStatus;
    }

    public void setResumeStatus(int resumeStatus) {
        this.resumeStatus = resumeStatus;
    }

    public int getWorkerPlatformProof() {
        return workerPlatformProof;
    }

    public void setWorkerPlatformProof(int workerPlatformProof) {
        this.workerPlatformProof = workerPlatformProof;
    }

    public int getIsRed() {
        return isRed;
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getUrgentPhone() {
        return urgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }

    public String getUrgentName() {
        return urgentName;
    }

    public void setUrgentName(String urgentName) {
        this.urgentName = urgentName;
    }

    public String getUrgentRelationship() {
        return urgentRelationship;
    }

    public void setUrgentRelationship(String urgentRelationship) {
        this.urgentRelationship = urgentRelationship;
    }

    public int getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    public int getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(int isLeave) {
        this.isLeave = isLeave;
    }

    /**
     * img is null until set, so callers must check it before reading pictures.
     */
    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * setSelect only changes this object; saving the user again is what puts the new flag into the
     * stored JSON.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
