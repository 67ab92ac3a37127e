package com.midevan.vkfastmessenger.application;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevan.vkfastmessenger.R;

public class FriendsFragment extends Fragment {


    private boolean onlineOnly;
    private RecyclerView recyclerView;

    /**
     * The framework needs this no-argument constructor to recreate the fragment. Such an instance
     * has onlineOnly false.
     */
    public FriendsFragment() {
    }

    /**
     * onlineOnly is not stored in the fragment arguments, so a fragment recreated by the system
     * shows all friends.
     */
    @SuppressLint({"ValidFragment"})
    public FriendsFragment(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_friends, viewGroup, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(FriendsActivity.getInstance()));
        // The adapter copies the friend list when the view is created.
        this.recyclerView.setAdapter(new FriendsAdapter(this.onlineOnly));

        return view;
    }


}
