/*
 * Feeds a RecyclerView with the data manager's messages, picking one of three layouts per row and
 * filling it with text, an avatar, forwarded messages and a recursive tree of attachment views.
 * Each bind also asks the data manager to load messages from index + 1, with callbacks that show
 * progress, append new messages and report lost connectivity. Audio rows are registered in
 * audioHolders, so togglePlayback can drive the one MediaPlayer stored on DialogMessagesActivity.
 * startProgressUpdates keeps a single AudioProgressRunnable ticking on the shared Handler. The
 * attachment builders, togglePlayback and startProgressUpdates call
 * DialogMessagesActivity.getInstance() without a null check, so they need the activity to be set.
 */
package com.midevan.vkfastmessenger.application;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Audio;
import com.midevan.vkfastmessenger.messages.Callbacks;
import com.midevan.vkfastmessenger.messages.Document;
import com.midevan.vkfastmessenger.messages.Group;
import com.midevan.vkfastmessenger.messages.Item;
import com.midevan.vkfastmessenger.messages.LinkAttachment;
import com.midevan.vkfastmessenger.messages.Message;
import com.midevan.vkfastmessenger.messages.MessageAction;
import com.midevan.vkfastmessenger.messages.Photo;
import com.midevan.vkfastmessenger.messages.User;
import com.midevan.vkfastmessenger.messages.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogMessagesAdapter extends RecyclerView.Adapter {

    /**
     * The messages the list shows, in data-manager order. The constructor seeds it, and
     * LoadNewItemsRunnable appends only entries past its current size.
     */
    List items = new ArrayList();
    /**
     * Maps each audio attachment to its row widgets. It is created on the first audio row and
     * stays null until then; a row built for an equal key replaces the older entry.
     */
    Map<Photo, AudioViewHolder> audioHolders;
    /**
     * Source of the track loaded in the player, where empty means none. togglePlayback compares it
     * with the clicked attachment's getName() to choose between pause/resume and a fresh start.
     */
    private String playingUrl = "";
    /**
     * Millisecond position to resume from. It is set on pause and by user seeks, and passed to
     * seekTo before start.
     */
    int pausedPosition = 0;
    /**
     * The runnable currently ticking, kept so it can be removed before a new one starts.
     */
    private Runnable progressRunnable;
    /**
     * Created on the first startProgressUpdates call, bound to the looper of the calling thread,
     * and also used by AudioProgressRunnable to repost itself.
     */
    Handler handler;
    Drawable pauseIcon;
    Drawable playIcon;

    public DialogMessagesAdapter() {
        items.addAll(VKFMApplication.getDataManager().getMessages());
        // From Lollipop on, the drawables are resolved against the app theme; older versions use
        // the overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            playIcon = VKFMApplication.getAppResources().getDrawable(R.drawable.ic_play_dark, VKFMApplication.getAppTheme());
            pauseIcon = VKFMApplication.getAppResources().getDrawable(R.drawable.ic_pause_dark, VKFMApplication.getAppTheme());
        } else {
            playIcon = VKFMApplication.getAppResources().getDrawable(R.drawable.ic_play_dark);
            pauseIcon = VKFMApplication.getAppResources().getDrawable(R.drawable.ic_pause_dark);
        }
    }

    /**
     * Builds an audio row with caption, title, full duration, a disabled SeekBar whose max is
     * getDuration() so progress counts seconds, and a play button wired to togglePlayback, then
     * registers the widgets in audioHolders.
     */
    private void addAudioAttachment(LinearLayout parent, final Photo attachment) {
        LayoutInflater inflater = DialogMessagesActivity.getInstance().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_message_content_audio, null);
        ((TextView) view.findViewById(R.id.audioArtistTextView)).setText(attachment.getCaption());
        ((TextView) view.findViewById(R.id.audioTitleTextView)).setText(attachment.getTitle());
        TextView durationView = ((TextView) view.findViewById(R.id.audioDurationTextView));
        durationView.setText(TimeFormatter.formatDuration(attachment.getDuration()));
        SeekBar progressBar = ((SeekBar) view.findViewById(R.id.audioSeekBar));
        progressBar.setMax(attachment.getDuration());
        // Stays disabled until AudioProgressRunnable enables it while this track plays.
        progressBar.setEnabled(false);
        if (audioHolders == null) {
            audioHolders = new HashMap<>();
        }
        ImageButton playButton = (ImageButton) view.findViewById(R.id.audioPlayImageButton);
        playButton.setOnClickListener(new PlayAudioClickListener(this, attachment));
        audioHolders.put(attachment, new AudioViewHolder(progressBar, durationView, playButton));
        // Explicit params are needed because the view was inflated without a parent, which drops
        // its root layout params from XML. Margins are raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 4, 4, 4);
        parent.addView(view, params);
    }

    /**
     * Document row: the title text comes from getUrl(), and the preview goes to AvatarLoader from
     * getExtension() only when that is non-empty. A click opens getName() only when that is
     * non-empty, and the size is shown in megabytes.
     */
    private void addDocAttachment(LinearLayout parent, final Document attachment) {
        LayoutInflater inflater = DialogMessagesActivity.getInstance().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_message_content_doc, null);
        ((TextView) view.findViewById(R.id.dialogMessageAttachmentDocTitleTextView)).setText(attachment.getUrl());
        ImageView preview = (ImageView) view.findViewById(R.id.dialogMessageAttachmentDocImageView);
        if (!attachment.getExtension().isEmpty()) {
            AvatarLoader loader = new AvatarLoader(preview, true, null);
            loader.load(attachment.getExtension());
        }
        if (!attachment.getName().isEmpty()) {
            preview.setOnClickListener(new OpenDocumentClickListener(this, attachment));
        }
        // Bytes to megabytes: 1572864 / 1024 / 1024 = 1.5, formatted with two decimals in the
        // default locale.
        final float size = attachment.getFileSize() / 1024f / 1024f;
        ((TextView) view.findViewById(R.id.dialogMessageAttachmentSizeDocTextView)).setText(String.format("%.2f Mb", size));
        parent.addView(view);
    }

    /**
     * Link row: a clickable title that opens getName(), a description, and an image that is hidden
     * when getImageUrl() is empty.
     */
    private void addLinkAttachment(LinearLayout parent, final LinkAttachment attachment) {
        LayoutInflater inflater = DialogMessagesActivity.getInstance().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_message_content_link, null);
        TextView link = (TextView) view.findViewById(R.id.dialogMessageAttachmentLinkTitleTextView);
        link.setText(attachment.getTitle());
        link.setOnClickListener(new OpenLinkClickListener(this, attachment));
        TextView description = ((TextView) view.findViewById(R.id.dialogMessageAttachmentLinkDescriptionTextView));
        description.setText(attachment.getDescription());
        ImageView imageView = (ImageView) view.findViewById(R.id.dialogMessageAttachmentLinkImageView);
        if (attachment.getImageUrl().isEmpty()) {
            // GONE rather than INVISIBLE, so a missing image takes no space in the row.
            imageView.setVisibility(View.GONE);
        } else {
            AvatarLoader loader = new AvatarLoader(imageView, true, null);
            loader.load(attachment.getImageUrl());
            imageView.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(view, params);
    }

    /**
     * Builds an image at least 200 px square inside a FrameLayout, with its picture loaded from
     * getName() via AvatarLoader. A click opens it only when isLive() is true.
     */
    private void addPhotoAttachment(LinearLayout parent, final Video attachment) {
        final ImageView image = new ImageView(DialogMessagesActivity.getInstance());
        image.offsetTopAndBottom(10);
        image.setMinimumWidth(200);
        image.setMinimumHeight(200);
        FrameLayout imageContainer = new FrameLayout(DialogMessagesActivity.getInstance());
        imageContainer.addView(image);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        AvatarLoader loader = new AvatarLoader(image, true, null);
        loader.load(attachment.getName());

        if (attachment.isLive()) {
            image.setOnClickListener(new OpenPhotoClickListener(this, attachment));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(imageContainer, params);
    }

    /**
     * Builds a preview row titled by getTitle(), with the preview image taken from getArtist() and
     * a formatted duration. It has no click listener.
     */
    private void addVideoAttachment(LinearLayout parent, final Audio attachment) {
        LayoutInflater inflater = DialogMessagesActivity.getInstance().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_message_content_video, null);
        ((TextView) view.findViewById(R.id.dialogMessageAttachmentVideoTitleTextView)).setText(attachment.getTitle());
        ImageView preview = (ImageView) view.findViewById(R.id.dialogMessageAttachmentVideoImageView);
        AvatarLoader loader = new AvatarLoader(preview, true, null);
        loader.load(attachment.getArtist());
        ((TextView) view.findViewById(R.id.dialogMessageAttachmentVideoDurationTextView)).setText(TimeFormatter.formatDuration(attachment.getDuration()));

        parent.addView(view);
    }

    /**
     * Renders a group header with its title and date, indented 30 px per level. It then recurses
     * one level deeper into the header's content layout; a null or empty item list ends the
     * recursion.
     */
    private void addNestedAttachment(LinearLayout parent, final Group subAttachment, int level) {
        LayoutInflater inflater = DialogMessagesActivity.getInstance().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_message_content_attachment, null);
        ((TextView) view.findViewById(R.id.dialogMessageAttachmentLinkDescriptionTextView)).setText(subAttachment.getTitle());
        ((TextView) view.findViewById(R.id.dialogMessageAttachmentDateTextView)).setText(TimeFormatter.formatDate(subAttachment.getDate()));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Level 2, for example, gives a 60 px left margin.
        param.leftMargin = level * 30;

        parent.addView(view, param);

        if (subAttachment.getItems() != null && subAttachment.getItems().size() > 0) {
            addAttachments((LinearLayout) view.findViewById(R.id.dialogMessageAttachmentContentLinearLayout), subAttachment.getItems(), level + 1);
        }
    }

    /**
     * Dispatches each item to a builder by runtime type, and the first matching instanceof check
     * wins. Items of no listed type are skipped, and a null list adds nothing.
     */
    private void addAttachments(LinearLayout parentView, List attachments, int level) {
        if (attachments != null) {
            for (Object obj : attachments) {
                // The cast throws ClassCastException if the list holds anything that is not an
                // Item.
                Item attachment = (Item) obj;

                if (attachment instanceof Group) {
                    addNestedAttachment(parentView, (Group) attachment, level);
                } else if (attachment instanceof LinkAttachment) {
                    addLinkAttachment(parentView, (LinkAttachment) attachment);
                } else if (attachment instanceof Video) {
                    addPhotoAttachment(parentView, (Video) attachment);
                } else if (attachment instanceof Photo) {
                    addAudioAttachment(parentView, (Photo) attachment);
                } else if (attachment instanceof Audio) {
                    addVideoAttachment(parentView, (Audio) attachment);
                } else if (attachment instanceof Document) {
                    addDocAttachment(parentView, (Document) attachment);
                }
            }
        }
    }

    /**
     * Hides the view for null, empty or whitespace-only text such as "  ". Otherwise it shows the
     * view, so a recycled row never keeps text from an earlier message.
     */
    private void setTextOrHide(TextView view, String content) {
        if (content == null || content.trim().equals("")) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(content);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the system layout with the sender's name on top, the action text in the middle,
     * optional target text below, and the date. The sender is cached in the data manager first.
     */
    private void bindSystemMessage(MessageViewHolder holder, Message message) {
        MessageAction messageAction = message.getAction();
        User user = message.getSender();
        VKFMApplication.getDataManager().cacheUser(user);
        holder.systemTopView.setText(user.getFullName());
        holder.systemMiddleView.setText(messageAction.getActionText());
        setTextOrHide(holder.systemBottomView, messageAction.getTargetText());
        holder.systemDateView.setText(TimeFormatter.formatDate(message.getDate()));
    }

    /**
     * Binds a system or regular message. A regular row gets a selection highlight, the message as
     * view tag, its position saved via setChatId, a click that toggles selection, an avatar, body,
     * date, forwarded messages, attachments and a read tick.
     */
    private void bindMessage(MessageViewHolder holder, Message message, final int position) {
        if (message.hasAction()) {
            bindSystemMessage(holder, message);
        } else {
            if (DialogMessagesActivity.getInstance() != null) {
                // Selected rows use the share-blue colour and others the clear one. Both cases set
                // the colour, because holders are recycled between messages.
                int color = message.isSelected() ? R.color.vk_share_blue_color : R.color.vk_clear;
                holder.itemView.setBackgroundColor(ContextCompat.getColor(DialogMessagesActivity.getInstance(), color));
            }
            holder.itemView.setTag(message);
            // clearSelection later passes getChatId() to notifyItemChanged, so this must be the
            // adapter position.
            message.setChatId(position);
            holder.itemView.setOnClickListener(new SelectMessageClickListener(this, holder, position));

            if (message.isOut()) {
                String userPhoto = VKFMApplication.getDataManager().getCurrentUser().getPhotoUrl();
                if (userPhoto != null) {
                    AvatarLoader loader = new AvatarLoader(holder.avatarView, true, null);
                    loader.load(userPhoto);
                }
            } else {
                User user = message.getSender();
                VKFMApplication.getDataManager().cacheUser(user);
                AvatarLoader loader = new AvatarLoader(holder.avatarView, true, null);
                loader.load(user.getPhoto());
            }

            setTextOrHide(holder.bodyView, message.getText());
            holder.dateView.setText(TimeFormatter.formatDate(message.getDate()));
            // Clears views added by an earlier bind of this recycled holder; otherwise forwarded
            // messages and attachments would pile up.
            holder.embeddedLayout.removeAllViews();

            // Forwarded messages start at level 1 (a 30 px indent), while top-level attachments
            // start at level 0.
            bindForwardedMessages(holder, message, 1);
            addAttachments(holder.embeddedLayout, message.getAttachments(), 0);

            holder.doneView.setVisibility(message.isRead() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The same source toggles pause or resume at pausedPosition. Any other source resets the
     * player, prepares it synchronously from getName(), starts it and starts progress updates. The
     * player is created on first use and stored on the activity, so AudioProgressRunnable and
     * AudioSeekListener use the same instance.
     */
    void togglePlayback(Photo audio) {
        MediaPlayer mp = DialogMessagesActivity.getInstance().mediaPlayer;
        if (mp == null) {
            mp = new MediaPlayer();
            DialogMessagesActivity.getInstance().mediaPlayer = mp;
        }
        try {
            // An empty playingUrl means nothing is loaded, so the first click always takes the
            // fresh-start branch.
            if (!playingUrl.isEmpty() && playingUrl.equals(audio.getName())) {
                if (mp.isPlaying()) {
                    mp.pause();
                    // Saved in milliseconds; for example, pausing at 83 s stores 83000, and the
                    // next resume seeks there.
                    pausedPosition = mp.getCurrentPosition();
                    audioHolders.get(audio).playButton.setImageDrawable(playIcon);
                } else {
                    mp.seekTo(pausedPosition);
                    mp.start();
                    audioHolders.get(audio).playButton.setImageDrawable(pauseIcon);
                }
            } else {
                // reset() returns the player to the idle state, which setDataSource requires once
                // an earlier track was loaded.
                mp.reset();
                playingUrl = "";
                mp.setDataSource(audio.getName());
                // prepare() blocks the calling thread until the source is ready.
                mp.prepare();
                mp.start();
                audioHolders.get(audio).playButton.setImageDrawable(pauseIcon);
                startProgressUpdates(audio);
                // This is set only after a successful start. If prepare throws IOException, no
                // track is loaded and the next click starts one anew.
                playingUrl = audio.getName();
            }
        } catch (IOException e) {
            // Only IOException is caught. It is printed, and the button keeps its previous icon.
            e.printStackTrace();
        }
    }

    /**
     * Adds one view per forwarded message to the holder's embedded layout, indented 30 px per
     * level. It then recurses into that message's own forwards before adding its attachments
     * inside its view. Nested forwards land in the same flat layout, so depth shows only through
     * the margin.
     */
    private void bindForwardedMessages(MessageViewHolder holder, Message parentMessage, int level) {
        List<Message> messages = parentMessage.getForwarded();

        for (Message message : messages) {
            LayoutInflater inflater = DialogMessagesActivity.getInstance().getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_message_content_forward, null);

            User user = message.getSender();
            VKFMApplication.getDataManager().cacheUser(user);
            ((TextView) view.findViewById(R.id.forwardedMessageUserNameTextView)).setText(user.getFullName());
            ((TextView) view.findViewById(R.id.forwardedMessageBodyTextView)).setText(message.getText());
            ImageView userAvatarView = (ImageView) view.findViewById(R.id.forwardedMessageUserAvatarImageView);
            AvatarLoader loader = new AvatarLoader(userAvatarView, true, null);
            loader.load(user.getPhoto());
            ((TextView) view.findViewById(R.id.forwardedMessageDateTextView)).setText(TimeFormatter.formatDate(message.getDate()));

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.leftMargin = level * 30;
            holder.embeddedLayout.addView(view, param);
            bindForwardedMessages(holder, message, level + 1);
            // Attachments go into the forwarded view's own layout starting at level 0, so groups
            // inside them indent from there.
            if (message.getAttachments().size() > 0) {
                addAttachments((LinearLayout) view.findViewById(R.id.forwardedMessageEmbeddedLayout), message.getAttachments(), 0);
            }
        }
    }

    /**
     * Stops the previous progress loop, puts every registered audio row back to idle, and then
     * starts a loop for the given track.
     */
    private void startProgressUpdates(final Photo audio) {
        if (handler == null) {
            handler = new Handler();
        } else {
            if (progressRunnable != null) {
                // Without this removal, the previous track's runnable would keep reposting itself
                // every second alongside the new one.
                handler.removeCallbacks(progressRunnable);
            }
        }

        // reset every audio row to its idle state; the first tick below sets the playing one
        for (Map.Entry<Photo, AudioViewHolder> entry : audioHolders.entrySet()) {
            entry.getValue().playButton.setImageDrawable(playIcon);
            entry.getValue().progressBar.setEnabled(false);
            entry.getValue().progressBar.setProgress(0);
            entry.getValue().durationView.setText(TimeFormatter.formatDuration(entry.getKey().getDuration()));
        }

        progressRunnable = new AudioProgressRunnable(this, audio);
        // runOnUiThread runs it at once when already on the UI thread and posts it otherwise.
        // Later ticks come from handler.postDelayed.
        DialogMessagesActivity.getInstance().runOnUiThread(progressRunnable);
    }

    /**
     * Maps the view type from getItemViewType to a layout: 1 is outgoing, 0 is incoming, and any
     * other value (2) is the system layout.
     */
    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int itemType) {
        int layout;
        if (itemType == 1) {
            layout = R.layout.dialog_message_my_item;
        } else if (itemType == 0) {
            layout = R.layout.dialog_message_item;
        } else {
            layout = R.layout.dialog_message_system_item;
        }

        // attachToRoot is false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        MessageViewHolder res = new MessageViewHolder(v);
        return res;
    }

    /**
     * Binds the row, then asks the data manager to load messages from index + 1, with callbacks
     * that show progress, append results and report a lost connection. This request is made for
     * every bound row.
     */
    public void bindItem(MessageViewHolder holder, int index) {
        if (items != null) {
            bindMessage(holder, (Message) items.get(index), index);

            Callbacks callbacks = new Callbacks();
            callbacks.setOnSuccess(new LoadNewItemsRunnable(this));
            callbacks.setOnStart(new NotifyUiRunnable(this));
            callbacks.setOnFinish(new ReconnectRunnable(this));
            VKFMApplication.getDataManager().loadMessages(index + 1, callbacks);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Message message = (Message) items.get(position);
        // Messages with an action are type 2 whatever their direction; otherwise an outgoing
        // message is 1 and an incoming one is 0.
        return !message.hasAction() ? (message.isOut() ? 1 : 0) : 2;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createMessageViewHolder(parent, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        bindItem((MessageViewHolder) holder, index);
    }

    List getItems() {
        return items;
    }

    /**
     * Deselects every selected message and refreshes its row by the position saved with setChatId
     * during bind.
     */
    void clearSelection() {
        for (Object item: items) {
            Message message = (Message) item;
            if (message.isSelected()) {
                message.setSelected(false);
                notifyItemChanged(message.getChatId());
            }
        }
    }
}
