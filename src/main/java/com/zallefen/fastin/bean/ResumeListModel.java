package com.zallefen.fastin.bean;

import java.util.List;

/**
 * One page of resumes: data holds the page, total the count of all.
 */
public class ResumeListModel {
    private List<RecruitmentListModel> data;
    private int total;

    public List<RecruitmentListModel> getData() {
        return data;
    }

    public void setData(List<RecruitmentListModel> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
