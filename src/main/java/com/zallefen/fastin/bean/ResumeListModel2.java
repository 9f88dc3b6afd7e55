/*
 * Serves only as the outer name for ResumeBean, which holds one resume's text fields, a city id, a
 * list of picture strings and a nested work type. The work type nests once more: WorktypeBean
 * holds one ChildBean, so a resume carries at most one type and sub-type pair rather than a tree.
 * All classes are plain holders whose object and list fields stay null until set.
 */
package com.zallefen.fastin.bean;

import java.util.List;

/**
 * Holder of ResumeBean.
 */
public class ResumeListModel2 {

    /**
     * A resume as edited by its owner.
     */
    public static class ResumeBean {
        private String headimg;
        private String introduce;
        private String workTypeName;
        private String expectedArea;
        /**
         * cityId is an int and stays 0 until set; nothing here ties it to the expectedArea text.
         */
        private int cityId;
        private String expectedSalary;
        private String contactInformation;
        /**
         * img is null, not empty, until set, so loops over it need a null check first.
         */
        private List<String> img;
        /**
         * Both worktype and its child can be null, so reading the sub-type name takes two null
         * checks: getWorktype() and then getChild().
         */
        private WorktypeBean worktype;

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getWorkTypeName() {
            return workTypeName;
        }

        public void setWorkTypeName(String workTypeName) {
            this.workTypeName = workTypeName;
        }

        public String getExpectedArea() {
            return expectedArea;
        }

        public void setExpectedArea(String expectedArea) {
            this.expectedArea = expectedArea;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getExpectedSalary() {
            return expectedSalary;
        }

        public void setExpectedSalary(String expectedSalary) {
            this.expectedSalary = expectedSalary;
        }

        public String getContactInformation() {
            return contactInformation;
        }

        public void setContactInformation(String contactInformation) {
            this.contactInformation = contactInformation;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public WorktypeBean getWorktype() {
            return worktype;
        }

        public void setWorktype(WorktypeBean worktype) {
            this.worktype = worktype;
        }

        /**
         * The chosen work type with its one chosen sub-type.
         */
        public static class WorktypeBean {
            private int id;
            private String name;
            /**
             * A single ChildBean, not a list: setting another one replaces the earlier sub-type.
             */
            private ChildBean child;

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

            public ChildBean getChild() {
                return child;
            }

            public void setChild(ChildBean child) {
                this.child = child;
            }

            /**
             * Holds the chosen sub-type's id and name only; it has no further child.
             */
            public static class ChildBean {
                private int id;
                private String name;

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
            }
        }
    }
}
