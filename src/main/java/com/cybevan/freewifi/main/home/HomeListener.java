package com.cybevan.freewifi.main.home;

public interface HomeListener {

    /**
     * scanning rubbish
     * @param scanningFrom
     *        the scanned size before the current category.
     * @param scanSize
     *        is the scan size.
     */
    void onScanProgress( long scanningFrom, long scanSize);

    /**
     * Called once per completed, non-empty scan, after the last category is counted.
     */
    void scanFinish();


}
