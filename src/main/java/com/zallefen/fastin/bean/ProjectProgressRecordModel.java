/*
 * Splits one day's clock-ins into a start record, any number of records in between and an end
 * record, all of the same RecordBean shape: a note and a list of pictures. Fields left unset stay
 * null, so a day with no start or no end record has that field null.
 */
package com.zallefen.fastin.bean;

import java.util.List;

/**
 * One day of a project's clock-in records.
 */
public class ProjectProgressRecordModel {
    private String date;
    private RecordBean start;
    /**
     * A list because a day may hold several in-between records; it may equally be empty or null.
     */
    private List<RecordBean> halfway;
    private RecordBean end;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public RecordBean getStart() {
        return start;
    }

    public void setStart(RecordBean start) {
        this.start = start;
    }

    public List<RecordBean> getHalfway() {
        return halfway;
    }

    public void setHalfway(List<RecordBean> halfway) {
        this.halfway = halfway;
    }

    public RecordBean getEnd() {
        return end;
    }

    public void setEnd(RecordBean end) {
        this.end = end;
    }

    /**
     * One clock-in: its note and pictures.
     */
    public static class RecordBean {
        private String remarks;
        private List<String> img;

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
