/*
 * Looks up every widget a message row may use, once, when the holder is created. The same class
 * serves the outgoing, incoming and system layouts, so findViewById returns null for any id
 * missing from the layout in use. bindMessage uses only the regular fields and bindSystemMessage
 * only the system ones.
 */
package com.midevan.vkfastmessenger.application;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevan.vkfastmessenger.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    ImageView avatarView;
    TextView bodyView;
    TextView dateView;
    ImageView doneView;
    LinearLayout embeddedLayout;
    TextView systemTopView;
    TextView systemMiddleView;
    TextView systemBottomView;
    TextView systemDateView;

    public MessageViewHolder(View view) {
        super(view);
        avatarView = (ImageView) view.findViewById(R.id.avatarDialogMessageImageView);
        bodyView = (TextView) view.findViewById(R.id.dialogMessageBodyTextView);
        dateView = (TextView) view.findViewById(R.id.dialogMessageDateTextView);
        doneView = (ImageView) view.findViewById(R.id.dialogMessageDoneImageView);
        embeddedLayout = (LinearLayout) view.findViewById(R.id.embeddedLayout);
        systemTopView = (TextView) view.findViewById(R.id.dialogMessageSystemTopTextView);
        systemMiddleView = (TextView) view.findViewById(R.id.dialogMessageSystemMiddleTextView);
        systemBottomView = (TextView) view.findViewById(R.id.dialogMessageSystemBottomTextView);
        systemDateView = (TextView) view.findViewById(R.id.dialogMessageSystemDateTextView);
    }
}
