package com.zallefen.fastin.bean;

import android.graphics.drawable.Drawable;

/**
 * A menu entry of the personal/home module grids; built locally, never parsed.
 */
public class PersonalModuleBean {
    private int type;
    private String name;
    private Drawable drawable;

    public PersonalModuleBean(int type, String name, Drawable drawable) {
        this.type = type;
        this.name = name;
        this.drawable = drawable;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
