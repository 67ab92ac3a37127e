/*
 * Start callback of a users page load. It shows the progress indicator only when a UsersActivity
 * instance exists.
 */
package com.midevan.vkfastmessenger.application;

class UserDeselectRunnable implements Runnable {
    final UsersAdapter adapter;

    UserDeselectRunnable(UsersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (UsersActivity.getInstance() != null) {
            UsersActivity.getInstance().showProgress();
        }
    }
}
