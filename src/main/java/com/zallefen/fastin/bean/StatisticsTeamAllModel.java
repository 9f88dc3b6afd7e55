/*
 * Plain holder for statistics results: a recordable-work flag, a count, a total kept as text,
 * lists of personal statistics entries for the team and for the person, date-grouped entries, and
 * a user list. It has only getters and setters with no checks, so every field stays 0 or null
 * until set. Each list getter hands back the stored list itself.
 */
package com.zallefen.fastin.bean;

import java.util.List;

public class StatisticsTeamAllModel {
    private int isRecordableWork;
    private int size;
    /**
     * The total stays a String; nothing here parses it or checks that it is a number.
     */
    private String sum;
    private List<PersonalStatisticsModel> team;
    private List<PersonalStatisticsModel> personal;
    private List<StatisticsTeamAllBean> list;
    private List<UserInfoBean> userlist;

    public int getIsRecordableWork() {
        return isRecordableWork;
    }

    public void setIsRecordableWork(int isRecordableWork) {
        this.isRecordableWork = isRecordableWork;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public List<StatisticsTeamAllBean> getList() {
        return list;
    }

    public void setList(List<StatisticsTeamAllBean> list) {
        this.list = list;
    }

    public List<UserInfoBean> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<UserInfoBean> userlist) {
        this.userlist = userlist;
    }

    public List<PersonalStatisticsModel> getTeam() {
        return team;
    }

    public void setTeam(List<PersonalStatisticsModel> team) {
        this.team = team;
    }

    public List<PersonalStatisticsModel> getPersonal() {
        return personal;
    }

    public void setPersonal(List<PersonalStatisticsModel> personal) {
        this.personal = personal;
    }

    /**
     * Groups entries under one date string; nothing ties these groups to the outer team or
     * personal lists.
     */
    public static class StatisticsTeamAllBean {
        private String date;
        private List<PersonalStatisticsModel> list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<PersonalStatisticsModel> getList() {
            return list;
        }

        public void setList(List<PersonalStatisticsModel> list) {
            this.list = list;
        }
    }
}
