package com.zallefen.fastin.bean;

/**
 * A home banner slide.
 */
public class HomeBannerInfoBean {
    /**
     * The picture URL.
     */
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
