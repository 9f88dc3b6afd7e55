package com.zallefen.fastin.bean;

import java.util.List;

/**
 * Holder of ProjectInfoBean, the rating of a project or of one worker.
 */
public class ProjectEvaluateModel {

    /**
     * The rating of the project or of one worker. Gson writes it to the server as is.
     */
    public static class ProjectInfoBean {
        private String id;
        private String username;
        private String headimg;
        private String comment;
        private int star;
        private List<String> img;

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

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
