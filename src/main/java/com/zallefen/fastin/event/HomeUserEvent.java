package com.zallefen.fastin.event;

/**
 * Posted (sticky) after the saved user changes, with the user's role.
 */
public class HomeUserEvent {
    private int roleId;

    public HomeUserEvent(int roleId) {
        this.roleId = roleId;
    }

    public int getRoleId() {
        return roleId;
    }
}
