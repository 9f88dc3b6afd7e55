package com.zallefen.fastin.bean;

import java.util.List;

/**
 * One page of projects: data holds the page, total the count of all.
 */
public class RecruitmentProjectModel {
    private List<ProjectsDeatilBean.ProjectDeatilModel> data;
    private int total;

    public List<ProjectsDeatilBean.ProjectDeatilModel> getData() {
        return data;
    }

    public void setData(List<ProjectsDeatilBean.ProjectDeatilModel> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
