/*
 * Declares three notifications: data loaded, data refreshed and a position change.
 */
package com.midevan.vkfastmessenger.application;

interface DialogAdapterCallbacks {

    void onDataLoaded();

    void onDataRefreshed();

    void onPositionChanged(int position);
}
