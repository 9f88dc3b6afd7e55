// Stands in for TieBean of DialogUI (com.dou361.dialogui.bean): one item of an action sheet.
package com.dou361.dialogui.bean;

/**
 * An action sheet item, shown by its title.
 */
public class TieBean {

    private final String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
