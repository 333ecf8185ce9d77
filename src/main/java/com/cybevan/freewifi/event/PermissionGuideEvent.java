/*
 * Event pairing two independent boolean flags, each with its own getter and setter.
 */
package com.cybevan.freewifi.event;

public class PermissionGuideEvent {
    /**
     * Both flags start false, so an event posted without setters reports neither.
     */
    private boolean isShowWallDialog = false;
    private boolean canPermissionGuide = false;

    public boolean isCanPermissionGuide() {
        return canPermissionGuide;
    }

    public void setCanPermissionGuide(boolean canPermissionGuide) {
        this.canPermissionGuide = canPermissionGuide;
    }

    public boolean isShowWallDialog() {
        return isShowWallDialog;
    }

    public void setShowWallDialog(boolean isShowWallDialog) {
        this.isShowWallDialog = isShowWallDialog;
    }

}
