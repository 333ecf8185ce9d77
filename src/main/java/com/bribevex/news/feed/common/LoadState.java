package com.bribevex.news.feed.common;

/**
 * A load's status (101 loading, 102 loaded, 103 failed with the source's error code) and its kind
 * (1011 initial, 1012 refresh, 1013 more). The shared statics are never changed: init, refresh and
 * more return tagged copies.
 */
public class LoadState {

    public static final LoadState LOADING = new LoadState(101, 0);
    public static final LoadState LOADED = new LoadState(102, 0);

    public final int status;
    public final int code;
    private int loadType;

    private LoadState(int status, int code) {
        this.status = status;
        this.code = code;
    }

    public static LoadState error(int code) {
        return new LoadState(103, code);
    }

    public LoadState init() {
        return withType(1011);
    }

    public LoadState refresh() {
        return withType(1012);
    }

    public LoadState more() {
        return withType(1013);
    }

    private LoadState withType(int loadType) {
        LoadState state = new LoadState(status, code);
        state.loadType = loadType;
        return state;
    }

    public int getLoadType() {
        return loadType;
    }

    @Override
    public String toString() {
        return "LoadState{status=" + status + ", code=" + code + ", loadType=" + loadType + '}';
    }
}
