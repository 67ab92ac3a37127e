/*
 * Shows one conversation and lets the user compose and send into it, with an emoji panel, photo
 * attachments from the camera or gallery, and forwarded messages. The current screen is published
 * in a static field from onCreate to onDestroy. The static pendingForwards list carries messages
 * into a new screen. The SelectionState singleton collects the peer, text, selected messages and
 * attachments that sendMessage hands to the data manager. onResume registers a receiver for the
 * service's broadcast and refreshes the history. onPause unregisters it and stops history updates,
 * so the two must stay paired.
 */
package com.midevan.vkfastmessenger.application;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;
import com.midevan.vkfastmessenger.messages.Dialog;
import com.midevan.vkfastmessenger.messages.Message;
import com.midevan.vkfastmessenger.messages.User;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DialogMessagesActivity extends android.support.v7.app.AppCompatActivity implements com.rockerhieu.emojicon.EmojiconGridFragment.OnEmojiconClickedListener,
        com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * A raw static list of Message objects that outlives any one screen. onCreate turns each entry
     * into an attachment view and a selected message. addAttachmentView uses membership here to
     * pick the forward icon over the reply icon, and clearAttachments empties it.
     */
    static List pendingForwards;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no screen is
     * alive.
     */
    static DialogMessagesActivity instance;

    LinearLayout attachmentLayout;
    /**
     * Taken from the "historyId" extra, with 0 when the extra is absent. It is used both as the
     * peer whose history is loaded and to look up the title.
     */
    int historyId;
    /**
     * The preferred emoji panel height in pixels. showEmojiPanel never goes below a third of the
     * screen, so the default 0 still gives a usable panel.
     */
    int keyboardHeight;
    RecyclerView messagesList;
    EmojiconEditText messageEditText;
    LinearLayout infoLayout;
    com.rockerhieu.emojicon.EmojiconsFragment emojiFragment;
    MediaPlayer mediaPlayer;
    private boolean started;
    /**
     * The camera's output file, remembered between openCamera and onActivityResult.
     */
    private File photoFile;
    private TextView infoText;
    private ImageButton emojiButton;
    private BroadcastReceiver newMessageReceiver;
    private ProgressBar fullProgressBar;
    private Toolbar toolbar;
    private LinearLayout headerButtonPanel;
    private LinearLayout emojiLayout;

    static {
        pendingForwards = new ArrayList();
    }

    private void setupRecycler() {
        fullProgressBar = (ProgressBar) findViewById(R.id.fullProgressBar);
        messagesList = (RecyclerView) findViewById(R.id.dialogMessagesRecyclerView);
        messagesList.setLayoutManager(new LinearLayoutManager(this));
        messagesList.setAdapter(new DialogMessagesAdapter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A reversed layout places adapter position 0 at the bottom of the list. This manager is
        // the one that stays in effect.
        layoutManager.setReverseLayout(true);
        messagesList.setLayoutManager(layoutManager);
        messagesList.scrollToPosition(getMessages().size());
    }

    private void setupInput() {
        Button focusButton = (Button) findViewById(R.id.focusButton);
        // Gives initial focus to this button rather than to the message field.
        focusButton.requestFocus();
        setupEmojiPanel();
        ImageButton sendButton = (ImageButton) findViewById(R.id.sendButton);
        // Sending starts from this click listener, which is handed the activity.
        sendButton.setOnClickListener(new DialogMessagesClickListener(this));

        messageEditText = (EmojiconEditText) findViewById(R.id.messageEditText);
        messageEditText.addTextChangedListener(new MessageTextWatcher(this));
        messageEditText.setLongClickable(false);

        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        infoText = (TextView) findViewById(R.id.infoTextView);
    }

    private void setupEmojiPanel() {
        emojiLayout = (LinearLayout) findViewById(R.id.emojiLayout);
        emojiButton = (ImageButton) findViewById(R.id.emojiButton);
        emojiButton.setOnClickListener(new DialogInputClickListener(this));
        emojiLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardHeightListener(this));
    }

    final void showEmojiPanel() {
        // Does nothing while the panel is already shown. Example height: on a 1920 px tall screen
        // with keyboardHeight 0 the panel is 640 px; with keyboardHeight 800 it is 800 px.
        if (emojiFragment == null) {
            hideKeyboard();
            // The panel is at least a third of the screen tall
            int height = Math.max(keyboardHeight,
                    Resources.getSystem().getDisplayMetrics().heightPixels / 3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height
            );
            emojiLayout.setLayoutParams(params);
            emojiFragment = new com.rockerhieu.emojicon.EmojiconsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.emojiLayout, emojiFragment)
                    .commit();
            emojiLayout.setVisibility(View.VISIBLE);
            emojiButton.setImageResource(R.drawable.ic_keyboard_black_24dp);
        }
    }

    final void hideEmojiPanel() {
        // The keyboard is shown and the icon reset even when no panel was open.
        if (emojiFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(this.emojiFragment)
                    .commit();
            // Nulling the fragment is what marks the panel as closed for showEmojiPanel and
            // onBackPressed.
            emojiFragment = null;
            emojiLayout.setVisibility(View.GONE);
        }
        showKeyboard();
        emojiButton.setImageResource(R.drawable.ic_sentiment_satisfied_black_24dp);
    }

    final void sendMessage() {
        // The peer and text are written into SelectionState before the check, so they are set even
        // when nothing is sent.
        SelectionState.getInstance().peerId = VKFMApplication.getDataManager().getCurrentPeerId();
        String messageBodyText = messageEditText.getText().toString();
        // A field still holding the placeholder string counts as an empty message.
        if (messageBodyText.equals(getResources().getString(
                R.string.dialog_message_edittext_type_here_text))) {
            messageBodyText = "";
        }
        SelectionState.getInstance().title = messageBodyText;

        // Nothing is sent unless SelectionState reports a selection.
        if (SelectionState.getInstance().hasSelection()){
            Callbacks callbacks = new Callbacks();
            // The start step clears the input, and the finish step is SendErrorRunnable; all three
            // receive this activity.
            callbacks.setOnStart(new ClearInputRunnable(this));
            callbacks.setOnSuccess(new DialogSendRunnable(this));
            callbacks.setOnFinish(new SendErrorRunnable(this));

            showInfo(getResources().getString(R.string.dialog_message_info_sending_message));
            VKFMApplication.getDataManager().sendMessage(callbacks);
        }
    }

    final void refreshHistory() {
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new HistoryUpdateRunnable(this));
        // Called from onResume, so the history is refreshed each time the screen comes back.
        VKFMApplication.getDataManager().updateHistory(callbacks);
    }

    private void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is fixed, so each capture overwrites the previous one.
            photoFile = new File(getExternalCacheDir(), "photo_attach.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Request code 10 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 10);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    getResources().getString(R.string.toast_device_does_not_support_camera),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        // Request code 20 routes the result to the gallery branch of onActivityResult.
        this.startActivityForResult(galleryIntent, 20);
    }

    final void refreshView() {
        // A fresh adapter rebuilds the list from current data before it scrolls.
        messagesList.setAdapter(new DialogMessagesAdapter());
        messagesList.scrollToPosition(getMessages().size());
        // Schedules DialogLoadRunnable 3000 ms later, then reveals the list.
        delayedRefresh();
        hideLoading();
    }

    private void showLoading() {
        fullProgressBar.setVisibility(View.VISIBLE);
        messagesList.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        fullProgressBar.setVisibility(View.GONE);
        messagesList.setVisibility(View.VISIBLE);
    }

    final void clearAttachments() {
        // The static forwards list, the attachment views and selection mode are all reset
        // together.
        DialogMessagesActivity.pendingForwards.clear();
        if (attachmentLayout != null) {
            attachmentLayout.removeAllViews();
        }
        SelectionState.getInstance().setSelectionMode(false);
    }

    final boolean isFromMainActivity() {
        // True only when the extra exists and reads true.
        return getIntent().hasExtra("fromMainActivity") &&
                getIntent().getBooleanExtra("fromMainActivity", true);
    }

    private void registerNewMessageReceiver() {
        newMessageReceiver = new DialogReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
                "com.midevan.vkfastmessenger.CheckNewMessageService");
        registerReceiver(newMessageReceiver, intentFilter);
        // Sets the application's update interval to 10000 while the screen is listening.
        VKFMApplication.setUpdateInterval(10000);
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager.isAcceptingText()) {
            try {
                // getCurrentFocus can return null when no view has focus; the resulting
                // NullPointerException is caught and logged.
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The field must hold focus before showSoftInput can target it.
        messageEditText.requestFocus();
        manager.showSoftInput(messageEditText, 0);
    }

    void addAttachmentView(Message message, Bitmap bitmap) {
        // Inflates from the static instance with no parent. The clear button's listener receives
        // the message and the bitmap, so one of the two identifies the attachment.
        View attachmentView = getInstance().getLayoutInflater()
                .inflate(R.layout.dialog_message_sending_content, null);
        attachmentLayout.addView(attachmentView);

        ImageButton clearButton = (ImageButton) attachmentView.findViewById(
                R.id.dialogMessageSendingContentClearButton);
        ImageView view = (ImageView) attachmentView.findViewById(R.id.dialogMessageSendingContentImageView);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            int drawable = R.drawable.ic_forward_white_24dp;
            // A message that is not in pendingForwards is shown as a reply.
            if (DialogMessagesActivity.pendingForwards.indexOf(message) == -1) {
                drawable = R.drawable.ic_reply_white_24dp;
            }
            view.setImageResource(drawable);
        }
        clearButton.setOnClickListener(new AttachmentRemoveListener(this, message, bitmap));
    }

    void showInfo(String info) {
        // Passing null or an empty string hides the info bar.
        if (info == null || info.isEmpty()) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoText.setText(info);
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    public static DialogMessagesActivity getInstance() {
        return DialogMessagesActivity.instance;
    }

    private void delayedRefresh() {
        // A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new DialogLoadRunnable(this), 3000);
    }

    private void initViews() {
        // Views must exist before the setup steps look them up. setupToolbar runs before
        // setupRecycler, so its updateSelectionMenu call sees no adapter, counts zero and shows
        // the toolbar.
        this.setContentView(R.layout.activity_dialog_messages);
        setupToolbar();
        setupRecycler();
        setupInput();
    }

    private void setupToolbar() {
        updateTitle();

        toolbar = (Toolbar) findViewById(R.id.dialogMessagesToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new DialogCloseClickListener(this));
        try {
            // getSupportActionBar may return null; the resulting exception is caught and logged.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        headerButtonPanel = (LinearLayout) findViewById(R.id.dialogMessagesHeaderButtonPanelLayout);

        ImageButton clearButton = (ImageButton) findViewById(R.id.dialogMessagesHeaderButtonCancel);
        clearButton.setOnClickListener(new DialogClearClickListener(this));

        attachmentLayout = (LinearLayout) findViewById(R.id.dialogContentAttachmentLayout);

        setupForwardButton();
        setupReplyButton();
        setupDeleteButton();
        updateSelectionMenu();
    }

    private void updateTitle() {
        String title = null;

        List<Dialog> chatList = VKFMApplication.getDataManager().getDialogs();
        // The first dialog whose peer id equals historyId supplies the subtitle used as the title.
        for (Dialog dialog : chatList) {
            if (dialog.getPeerId() == historyId) {
                title = dialog.getSubtitle();
                break;
            }
        }

        // Falls back to the user's full name. If neither lookup matches, the current title is
        // kept.
        if (title == null) {
            User user = VKFMApplication.getDataManager().getUser(historyId);
            if (user != null) {
                title = user.getFullName();
            }
        }

        if (title != null) this.setTitle(title);
    }

    private void setupForwardButton() {
        ImageButton forwardButton = (ImageButton) findViewById(R.id.dialogMessagesHeaderForwardButton);
        forwardButton.setOnClickListener(new ForwardClickListener(this));
    }

    private void setupReplyButton() {
        ImageButton selectAllButton = (ImageButton) findViewById(R.id.dialogMessagesHeaderReplyButton);
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
    }

    private void setupDeleteButton() {
        ImageButton deleteButton = (ImageButton) findViewById(R.id.dialogMessagesHeaderDeleteButton);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    final List getMessages() {
        // Returns null until the list has an adapter, so callers must handle null, as
        // updateSelectionMenu does.
        List messages = null;
        if (messagesList != null && messagesList.getAdapter() != null)
            messages = ((DialogMessagesAdapter) messagesList.getAdapter()).getItems();
        return messages;
    }

    @Override
    public void onEmojiconClicked(com.rockerhieu.emojicon.emoji.Emojicon emojicon) {
        com.rockerhieu.emojicon.EmojiconsFragment.input(messageEditText, emojicon);
    }

    void loadHistory(int peerId) {
        // Cached messages are cleared before the reload, so the list starts empty. The success
        // step is DialogReloadRunnable and the finish step DialogRefreshRunnable.
        VKFMApplication.getDataManager().clearMessages();
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new DialogReloadRunnable(this));
        callbacks.setOnFinish(new DialogRefreshRunnable(this));
        VKFMApplication.getDataManager().reloadMessages(peerId, callbacks);
    }

    public boolean isStarted() {
        return started;
    }

    void showRecyclerProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.recyclerProgressBar);
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    void hideRecyclerProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.recyclerProgressBar);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            try {
                if (requestCode == 10) {
                    // The photo is decoded and its file deleted. A missing file leaves bitmap
                    // null.
                    if (this.photoFile.exists()) {
                        Uri uri = Uri.fromFile(this.photoFile);
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        this.photoFile.delete();
                    }
                } else if (requestCode == 20) {
                    Uri uri = data.getData();
                    // The gallery branch reads the picked image from the result's data Uri.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Any OK result that yields no bitmap ends in the failure toast, whether from an
            // IOException, a missing photo file or an unknown request code.
            if (bitmap != null) {
                addAttachmentView(null, bitmap);
                // The decoded image is both shown and added to SelectionState's attachments for
                // the next send.
                SelectionState.getInstance().selectedAttachments.add(bitmap);
            } else {
                VKFMApplication.showToast(getResources().getString(
                        R.string.toast_failed_to_take_a_picture));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the emoji panel open, back only closes it; a second press leaves the screen.
        if (emojiFragment != null) {
            hideEmojiPanel();
        } else {
            if (messagesList != null) {
                messagesList.stopScroll();
            }
            clearAttachments();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result stays RESULT_CANCELED unless it is changed later.
        setResult(Activity.RESULT_CANCELED);
        instance = this;

        historyId = getIntent().getIntExtra("historyId", 0);
        if (savedInstanceState != null) {
            // Restores the camera file so a pending camera result can still be read.
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        initViews();
        // The loading state holds until refreshView hides it.
        showLoading();

        // Each pending forward becomes an attachment view and a selected message.
        for (Message pendingForward : (List<Message>) pendingForwards) {
            addAttachmentView(pendingForward, null);
            SelectionState.getInstance().selectedMessages.add(pendingForward);
        }

        loadHistory(historyId);
        // Runs after the forwards were added, so clearAttachments removes their views and empties
        // the static list.
        if (isFromMainActivity()) {
            clearAttachments();
        }
    }

    /**
     * Keeps the camera's output file, so that a result reaching a screen rebuilt after the process
     * was killed still finds the photo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dialog_messages_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Release failures are only logged, so destruction continues.
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DialogMessagesActivity.instance = null;
        super.onDestroy();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        com.rockerhieu.emojicon.EmojiconsFragment.backspace(messageEditText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean success = true;
        switch (menuItem.getItemId()) {
            case R.id.actionDialogMessagesAttachmentFromCamera:
                openCamera();
                break;
            case R.id.actionDialogMessagesAttachmentFromGallery:
                openGallery();
                break;
            default:
                // Returning false leaves unhandled menu items to other handlers.
                success = false;
        }
        return success;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume.
        unregisterReceiver(newMessageReceiver);
        VKFMApplication.getDataManager().stopHistoryUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackActivity(this);
        // Registered on every resume and unregistered on every pause.
        registerNewMessageReceiver();
        refreshHistory();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // started is true between onStart and onStop and is read through isStarted.
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    void updateSelectionMenu() {
        // Counts the selected messages. Example: two selected hides the toolbar and shows the
        // header buttons; zero restores the toolbar.
        int count = 0;

        List<Message> messages = this.getMessages();
        if (messages != null) {
            for (Message message : messages) {
                if (message.isSelected()) ++count;
            }
        }

        if (count > 0) {
            toolbar.setVisibility(View.GONE);
            headerButtonPanel.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            headerButtonPanel.setVisibility(View.GONE);
        }
    }
}
