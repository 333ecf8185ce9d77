package com.cybevan.freewifi.event;

/**
 * WeChat pay's result code for the member pages: 0 paid, -1 error, -2 cancelled by the user.
 */
public class WxPayEvent {

    private final int payStatus;

    public WxPayEvent(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
