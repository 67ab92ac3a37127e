package com.midevan.vkfastmessenger.application;

class UserSelectRunnable implements Runnable {
    final UsersAdapter adapter;

    UserSelectRunnable(UsersAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Does nothing when UsersActivity has no live instance. Otherwise it notifies the adapter and hides
     * progress.
     */
    @Override
    public void run() {
        if (UsersActivity.getInstance() != null) {
            this.adapter.notifyDataSetChanged();
            UsersActivity.getInstance().hideProgress();
        }
    }
}
