/*
 * Feeds the main dialog list to a RecyclerView, binding each Dialog to a DialogViewHolder. items
 * starts as a copy of the data manager's dialogs, and DialogsReloadRunnable later appends any
 * extra dialogs. Every bind fills a row and also calls the data manager's loadDialogs with
 * callbacks that report to host. The start callback calls onDataLoaded; success appends new
 * dialogs and calls onDataRefreshed; an error calls onDataRefreshed; the finish callback runs a
 * network check.
 */
package com.midevan.vkfastmessenger.application;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;
import com.midevan.vkfastmessenger.messages.Dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogsAdapter extends RecyclerView.Adapter {

    /**
     * Gets row clicks through DialogItemClickListener and load notifications through the callback
     * runnables.
     */
    final DialogAdapterCallbacks host;
    List items;

    public DialogsAdapter(DialogAdapterCallbacks host) {
        this.host = host;

        // A copy, so this list changes only when DialogsReloadRunnable appends to it.
        this.items = new ArrayList();
        this.items.addAll(VKFMApplication.getDataManager().getDialogs());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public DialogViewHolder createDialogHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_item, parent, false);

        DialogViewHolder holder = new DialogViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDialog((DialogViewHolder) holder, position);
    }

    public void bindDialog(DialogViewHolder dialogViewHolder, int position) {
        if (items == null) return;

        Dialog item = (Dialog) items.get(position);

        // Clicks report this peer id rather than the row position.
        dialogViewHolder.itemView.setTag(item.getPeerId());
        dialogViewHolder.itemView.setOnClickListener(new DialogItemClickListener(this, position));
        // An empty display name gets a group or person icon stretched with FIT_XY; otherwise the
        // display name string is what AvatarLoader loads as the image URL, cached.
        if (item.getDisplayName().isEmpty()) {
            dialogViewHolder.avatarView.setImageResource(item.isChat() ? R.drawable.ic_group_black_24dp : R.drawable.ic_person_black_24dp);
            dialogViewHolder.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            new AvatarLoader(dialogViewHolder.avatarView, true, null).load(item.getDisplayName());
        }
        dialogViewHolder.nameView.setText(item.getSubtitle());
        dialogViewHolder.lastMessageView.setText(item.getTitle());

        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new DialogsReloadRunnable(this));
        callbacks.setOnStart(new MainRefreshRunnable(this));
        callbacks.setOnError(new DialogsNotifyRunnable(this));
        callbacks.setOnFinish(new LogoutRunnable(this));

        // Runs on every bind; e.g. binding row 4 calls loadDialogs(5, callbacks).
        VKFMApplication.getDataManager().loadDialogs(position + 1, callbacks);


        dialogViewHolder.statusView.setText(TimeFormatter.formatShortDate(item.getDate()));

        // Unread dialogs show the current user's photo beside the last message; read ones show the
        // last message's photo URL, or a person icon when that URL is empty.
        if (item.getUnread()) {
            new AvatarLoader(dialogViewHolder.lastAvatarView, true, null).load(VKFMApplication.getDataManager().getCurrentUser().getPhotoUrl());
        } else {
            String userPhotoUrl = item.getLastMessage().getPhotoUrl();
            if (userPhotoUrl.isEmpty()) {
                dialogViewHolder.lastAvatarView.setImageResource(R.drawable.ic_person_black_24dp);
            } else {
                new AvatarLoader(dialogViewHolder.lastAvatarView, true, null).load(userPhotoUrl);
            }
        }

        // Replied dialogs get a white bubble and others grey; the colour is resolved against
        // MainActivity.getInstance(), so that activity must exist when rows bind.
        int bgColorId = item.isReplied() ? R.color.vk_white : R.color.vk_grey_color;
        dialogViewHolder.bubbleLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getInstance(), bgColorId));
        dialogViewHolder.bubbleLayout.invalidate();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createDialogHolder(parent, viewType);
    }
}
