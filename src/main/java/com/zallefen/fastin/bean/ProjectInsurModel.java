/*
 * Plain holder of one feedback record: the question with its pictures, the reply with its own
 * pictures, and the handled state. Being Serializable, the whole record, both lists included, is
 * written out when it is put in an Intent.
 */
package com.zallefen.fastin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A project feedback record (question and reply). Travels in Intent extras.
 */
public class ProjectInsurModel implements Serializable {
    private int id;
    private int recruitmentId;
    private String name;
    private String problem;
    private String reply;
    /**
     * 1 handled, 0 not yet.
     */
    private int state;
    /**
     * An int flag; nothing in this class limits it to 0 or 1.
     */
    private int isTeam;
    /**
     * Pictures sent with the question; replyImg holds those sent with the reply.
     */
    private List<String> img;
    private List<String> replyImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecruitmentId() {
        return recruitmentId;
    }

    public void setRecruitmentId(int recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * An unset state reads 0, so a record counts as not yet handled until a 1 is set.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsTeam() {
        return isTeam;
    }

    public void setIsTeam(int isTeam) {
        this.isTeam = isTeam;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<String> getReplyImg() {
        return replyImg;
    }

    public void setReplyImg(List<String> replyImg) {
        this.replyImg = replyImg;
    }
}
