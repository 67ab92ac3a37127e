/*
 * Success callback of a user search. It makes the watcher's activity reload its user list.
 */
package com.midevan.vkfastmessenger.application;

class SearchRunnable implements Runnable {
    final SearchTextWatcher watcher;

    SearchRunnable(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        this.watcher.activity.loadUsers();
    }
}
