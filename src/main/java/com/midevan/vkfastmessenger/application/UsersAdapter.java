/*
 * RecyclerView adapter that shows users by name and avatar. Binding any row also requests users
 * page position + 1 with the current search query. UserDeselectRunnable shows progress when that
 * load starts, and UserSelectRunnable redraws the list and hides progress on success. Row clicks
 * go to UserClickListener.
 */
package com.midevan.vkfastmessenger.application;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;
import com.midevan.vkfastmessenger.messages.User;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter {
    /**
     * May be null, in which case the list is empty.
     */
    private final List users;

    public UsersAdapter(List users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so bindHolder is not called for it.
        return this.users == null ? 0 : this.users.size();
    }

    public UserViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item, parent, false);
        return new UserViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserViewHolder) holder, position);
    }

    /**
     * Tags the row with the user id, which UserClickListener reads back as an Integer. Every bind
     * also requests users page position + 1 with the current query. Progress shows on start and is
     * hidden after notifyDataSetChanged() on success.
     */
    public void bindHolder(UserViewHolder holder, int position) {
        if (this.users != null) {
            User user = (User) this.users.get(position);
            holder.itemView.setTag(user.getId());
            holder.nameView.setText(user.getFullName());
            // The avatar loads into this row's image view, so a recycled row can show a new photo
            // once the load finishes.
            new AvatarLoader(holder.avatarView, false, null).load(user.getPhoto());
            Callbacks dialogCallbacks = new Callbacks();
            dialogCallbacks.setOnSuccess(new UserSelectRunnable(this));
            dialogCallbacks.setOnStart(new UserDeselectRunnable(this));
            // The page number comes from the row position. For example, binding row 0 asks for
            // page 1 and binding row 4 asks for page 5.
            VKFMApplication.getDataManager().loadUsersPage(position + 1, UsersActivity.getInstance().searchQuery, dialogCallbacks);
            // The listener keeps this bind's position for notifyItemChanged, while the user id
            // comes from the tag.
            holder.itemView.setOnClickListener(new UserClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
