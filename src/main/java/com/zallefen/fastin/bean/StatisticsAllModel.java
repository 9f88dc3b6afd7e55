/*
 * Bundles a list of PersonalStatisticsModel rows with two summary strings; nothing here computes
 * total or workload from the rows, so they hold exactly what was set.
 */
package com.zallefen.fastin.bean;

import java.util.List;

/**
 * Personal statistics over a date range: rows plus totals held as text.
 */
public class StatisticsAllModel {
    private List<PersonalStatisticsModel> data;
    /**
     * Kept as strings, so summing or comparing needs parsing first.
     */
    private String total;
    private String workload;

    public List<PersonalStatisticsModel> getData() {
        return data;
    }

    public void setData(List<PersonalStatisticsModel> data) {
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getWorkload() {
        return workload;
    }

    public void setWorkload(String workload) {
        this.workload = workload;
    }
}
