/*
 * Makes the users screen reload its list.
 */
package com.midevan.vkfastmessenger.application;

class UsersRefreshTask implements Runnable {
    final UsersActivity activity;

    UsersRefreshTask(UsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadUsers();
    }
}
