/*
 * Live room roles ranked by permission level, from ANCHOR at 3 down to VIEWER at 0.
 */
package com.sydaria.ui.live;

public enum LiveRole {
    ANCHOR(3),
    REPORTER(2),
    MANAGER(1),
    VIEWER(0);

    LiveRole(int permission) {
        this.permission = permission;
    }

    private int permission;

    public int getPermission() {
        return permission;
    }
}
