/*
 * Holds one qualification application as six strings, each with a plain getter and setter; nothing
 * checks or links the values, so each stays null until its setter runs.
 */
package com.zallefen.fastin.bean;

/**
 * A party-A / partner qualification application. The last four are picture URLs.
 */
public class QualicationInfoModel {
    private String name;
    private String identity;
    /**
     * supplementaryQualification may be left null, and nothing in this class marks which fields
     * are required.
     */
    private String supplementaryQualification;
    private String businessLicense;
    /**
     * idJust and idBack are set separately, and nothing here requires both pictures to be present
     * together.
     */
    private String idJust;
    private String idBack;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getSupplementaryQualification() {
        return supplementaryQualification;
    }

    public void setSupplementaryQualification(String supplementaryQualification) {
        this.supplementaryQualification = supplementaryQualification;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getIdJust() {
        return idJust;
    }

    public void setIdJust(String idJust) {
        this.idJust = idJust;
    }

    public String getIdBack() {
        return idBack;
    }

    public void setIdBack(String idBack) {
        this.idBack = idBack;
    }
}
