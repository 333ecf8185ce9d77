/*
 * Mutable event with two public fields: tab, default 0, and videoId, default -1.
 */
package com.cybevan.freewifi.event;

public class TabEvent {

    public int tab = 0;

    public int videoId = -1;
}
