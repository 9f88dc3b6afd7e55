/*
 * Models a recruitment detail response and the project data shared with other screens. The outer
 * bean pairs one ProjectDeatilModel with a picture list and the requested WorkerTypeModel list;
 * only the nested ProjectDeatilModel and DateRecordWorkBean implement Serializable, so those, not
 * the outer bean, can be put in Intent extras. ProjectDeatilModel carries its day strip as
 * DateRecordWorkBean entries and a list of PersonalStatisticsModel rows. Every class here holds
 * only getters and setters, and each setter stores the given reference without copying.
 */
package com.zallefen.fastin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Recruitment detail: the project itself, its pictures and the work types it asks for.
 */
public class ProjectsDeatilBean {
    /**
     * The project itself; it stays null until set, so callers must check before reading its
     * fields.
     */
    private ProjectDeatilModel data;
    /**
     * Picture references for the detail page, kept apart from the project's contractimg list.
     */
    private List<String> img;
    /**
     * The work types asked for; WorkerTypeModel is also the row type of
     * WorkerTypeResumeListAdapterV3's dropdown.
     */
    private List<WorkerTypeModel> workTypeList;

    public ProjectDeatilModel getData() {
        return data;
    }

    public void setData(ProjectDeatilModel data) {
        this.data = data;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public List<WorkerTypeModel> getWorkTypeList() {
        return workTypeList;
    }

    public void setWorkTypeList(List<WorkerTypeModel> workTypeList) {
        this.workTypeList = workTypeList;
    }

    /**
     * One project (recruitment). Travels in Intent extras, so it and its members are Serializable.
     * Int flags are 0/1 unless noted; applystate is -1 when not applied.
     */
    public static class ProjectDeatilModel implements Serializable {
        /**
         * An int id, while ProjectOrderDetailModel and several other beans use String ids.
         */
        private int id;
        private String name;
        private String details;
        private String region;
        private String createTime;
        private String contactInformation;
        private String position;
        private String username;
        /**
         * 1 normal project, 2 安的快 project.
         */
        private int type;
        private int isTeam;
        /**
         * An unset int reads 0, so -1 appears only when it is set explicitly.
         */
        private int applystate;
        private int projectStatus;
        private int isEvaluate;
        private int isContract;
        /**
         * Contract pictures, separate from the outer bean's img list.
         */
        private List<String> contractimg;
        private int close;
        /**
         * beginTime and termofvalidity are raw strings, while policyDays and guaranteePeriod are
         * plain int counts; nothing here relates them.
         */
        private String beginTime;
        private int policyDays;
        private int guaranteePeriod;
        private String termofvalidity;
        private int isLocking;
        /**
         * Elements are DateRecordWorkBean, the type RecordDateAdapterV3 binds into its cells.
         */
        private List<DateRecordWorkBean> datelist;
        private List<UserInfoBean> userlist;
        /**
         * Filled on the client to hand rows to the work-points screen; the server need not send it.
         */
        private List<PersonalStatisticsModel> statisticsTeam;
        /**
         * Coordinates read 0.0 when unset, which is a real position, so 0.0 alone does not show
         * that no location was given.
         */
        private double latitude;
        private double longitude;
        /**
         * Same type as StringListMOdel.id (a partner is a user).
         */
        private String partnerId;
        /**
         * Stored apart from partnerId, and nothing here keeps the two in step.
         */
        private String partnerName;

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

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getContactInformation() {
            return contactInformation;
        }

        public void setContactInformation(String contactInformation) {
            this.contactInformation = contactInformation;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Returns the raw code; an unset type reads 0, which is neither of the two listed values.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIsTeam() {
            return isTeam;
        }

        public void setIsTeam(int isTeam) {
            this.isTeam = isTeam;
        }

        public int getApplystate() {
            return applystate;
        }

        public void setApplystate(int applystate) {
            this.applystate = applystate;
        }

        public int getProjectStatus() {
            return projectStatus;
        }

        public void setProjectStatus(int projectStatus) {
            this.projectStatus = projectStatus;
        }

        public int getIsEvaluate() {
            return isEvaluate;
        }

        public void setIsEvaluate(int isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        public int getIsContract() {
            return isContract;
        }

        public void setIsContract(int isContract) {
            this.isContract = isContract;
        }

        public List<String> getContractimg() {
            return contractimg;
        }

        public void setContractimg(List<String> contractimg) {
            this.contractimg = contractimg;
        }

        public int getClose() {
            return close;
        }

        public void setClose(int close) {
            this.close = close;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public int getPolicyDays() {
            return policyDays;
        }

        public void setPolicyDays(int policyDays) {
            this.policyDays = policyDays;
        }

        public int getGuaranteePeriod() {
            return guaranteePeriod;
        }

        public void setGuaranteePeriod(int guaranteePeriod) {
            this.guaranteePeriod = guaranteePeriod;
        }

        public String getTermofvalidity() {
            return termofvalidity;
        }

        public void setTermofvalidity(String termofvalidity) {
            this.termofvalidity = termofvalidity;
        }

        public int getIsLocking() {
            return isLocking;
        }

        public void setIsLocking(int isLocking) {
            this.isLocking = isLocking;
        }

        public List<DateRecordWorkBean> getDatelist() {
            return datelist;
        }

        public void setDatelist(List<DateRecordWorkBean> datelist) {
            this.datelist = datelist;
        }

        public List<UserInfoBean> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<UserInfoBean> userlist) {
            this.userlist = userlist;
        }

        public List<PersonalStatisticsModel> getStatisticsTeam() {
            return statisticsTeam;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through this model
         * and through any serialized copy taken afterwards.
         */
        public void setStatisticsTeam(List<PersonalStatisticsModel> statisticsTeam) {
            this.statisticsTeam = statisticsTeam;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }
    }

    /**
     * One day of a project's date strip.
     */
    public static class DateRecordWorkBean implements Serializable {
        /**
         * Kept as text; RecordDateAdapterV3 shows a ten-character value from index 5 on, its last
         * five characters, and any other length, including a null turned into the empty string,
         * unchanged.
         */
        private String date;
        /**
         * 1 when work was recorded that day.
         */
        private int isRecord;
        /**
         * 1 when the day can still be recorded.
         */
        private int reRecord;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * RecordDateAdapterV3 picks the recorded label only when this returns exactly 1; the
         * default 0 picks the other one.
         */
        public int getIsRecord() {
            return isRecord;
        }

        public void setIsRecord(int isRecord) {
            this.isRecord = isRecord;
        }

        /**
         * An unset value reads 0, the not-recordable case under the rule above.
         */
        public int getReRecord() {
            return reRecord;
        }

        public void setReRecord(int reRecord) {
            this.reRecord = reRecord;
        }
    }
}
