/*
 * Event carrying a single permission flag, written and read through one accessor pair.
 */
package com.cybevan.freewifi.event;

public class PermissionEvent {
    private boolean isHasPer;

    public boolean getIsHasPer() {
        return isHasPer;
    }

    public void setIsHasPer(boolean isHasPer) {
        this.isHasPer = isHasPer;
    }
}
