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
     * takes onlineOnly from its arguments.
     */
    public FriendsFragment() {
    }

    /**
     * onlineOnly is also stored in the fragment arguments, which a fragment recreated by the
     * system gets back.
     */
    @SuppressLint({"ValidFragment"})
    public FriendsFragment(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
        Bundle arguments = new Bundle();
        arguments.putBoolean("onlineOnly", onlineOnly);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_friends, viewGroup, false);
        if (getArguments() != null) {
            this.onlineOnly = getArguments().getBoolean("onlineOnly");
        }

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(FriendsActivity.getInstance()));
        // The adapter copies the friend list when the view is created.
        this.recyclerView.setAdapter(new FriendsAdapter(this.onlineOnly));

        return view;
    }


}
