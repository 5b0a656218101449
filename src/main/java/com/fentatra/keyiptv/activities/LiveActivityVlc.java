package com.fentatra.keyiptv.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.fentatra.keyiptv.adapter.LiveAdapter;
import com.fentatra.keyiptv.adapter.LiveCatAdapter;
import com.fentatra.keyiptv.api.PlayerApi;
import com.fentatra.keyiptv.api.RetrofitClient;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;
import com.fentatra.keyiptv.model.ChannelState;
import com.fentatra.keyiptv.model.Category;
import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.database.account.AccountViewModel;
import com.fentatra.keyiptv.database.livecat.LiveCatViewModel;
import com.fentatra.keyiptv.database.dao.ChannelViewModel;
import com.fentatra.keyiptv.response.EpgListResponse;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.fentatra.keyiptv.utils.UrlBuilder;
import com.mediatv.hstvappmego.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveActivityVlc extends BaseActivity {

    /**
     * One cookie store is shared by every instance of this activity, so all instances keep the
     * same cookies for the life of the process.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // ACCEPT_ORIGINAL_SERVER accepts a cookie only from the host that sent it. This is set
        // once, when the class loads.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Inject
    ViewModelFactory viewModelFactory;

    @BindView(R.id.listCategories)
    ListView packagesRV;

    @BindView(R.id.listChannels)
    ListView channelsRV;

    @BindView(R.id.radios_search)
    SearchView searchView;

    @BindView(R.id.main_view)
    View mRootView;

    @BindView(R.id.categories_menu)
    ConstraintLayout menuLayout;

    @BindView(R.id.categories_menu2)
    ConstraintLayout menuLayout2;

    @BindView(R.id.selectTracks)
    Button selectTracksButton;

    @BindView(R.id.channelDetailsLayout)
    ConstraintLayout channelDetailsLayout;

    @BindView(R.id.import_program)
    TextView mChannelGroup;

    @BindView(R.id.import_channel_name)
    TextView mChannelName;

    @BindView(R.id.img_channel)
    ImageView mChannelImage;

    @BindView(R.id.video_layout)
    VLCVideoLayout mVideoLayout;

    @BindView(R.id.epg_start)
    TextView epgStart;

    @BindView(R.id.epgEnd)
    TextView epgEnd;

    @BindView(R.id.epg_title)
    TextView epgTitle;

    @BindView(R.id.epg_detail)
    TextView epgDescription;

    @BindView(R.id.import_channel_num)
    TextView mChannelNumber;

    @BindView(R.id.search_key)
    TextView search_key;

    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    private LiveCatViewModel packageViewModel;

    private ChannelViewModel channelViewModel;


    private AccountViewModel favoriteViewModel;

    private PlayerApi apiService;

    private PopupWindow channelMenuPopup;
    private PopupWindow categoryMenuPopup;

    Button favoriteButton;
    Button channelLockButton;
    Button categoryLockButton;
    Button categoryUpButton;
    Button categoryDownButton;


    private GestureDetector gestureDetector;
    private LiveAdapter channelAdapter;
    private LiveCatAdapter categoryAdapter;
    private IVLCVout vlcVout;

    private LibVLC libVlc = null;
    private MediaPlayer mediaPlayer = null;

    private Media media;

    public DisplayManager displayManager;

    private int channelIndex = 0;
    private int categoryIndex = 0;

    private int keyPressCount;
    private String channelNumberInput = "";

    private Handler handler = new Handler(); // Handler to manage timing of information display
    private Runnable hideInfoTask; // Task posted on the handler (hiding the info or checking the number input)

    private boolean firstLoad = true;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up events always reach the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes the search, then the menu. Only when neither is open does it leave
            // through onBackPressed.
            if (KeyEvent.KEYCODE_BACK == (event.getKeyCode())) {
                if (isSearchVisible()) {
                    hideSearch();
                    return true;
                } else if (isMenuVisible()) {
                    hideMenu();
                    return true;
                }
                onBackPressed();
            }

            // Show the menu when DPAD_CENTER (OK button) or ENTER is pressed
            if ((KeyEvent.KEYCODE_DPAD_CENTER == (event.getKeyCode()) ||
                    KeyEvent.KEYCODE_ENTER == (event.getKeyCode())) && !isMenuVisible()) {
                showMenu();
                return true;
            }

            // Show the channel info (EPG) when DPAD_RIGHT or DPAD_LEFT is pressed
            if ((KeyEvent.KEYCODE_DPAD_RIGHT == (event.getKeyCode()) ||
                    KeyEvent.KEYCODE_DPAD_LEFT == (event.getKeyCode())) && !isMenuVisible() && channelDetailsLayout.getVisibility() == View.GONE) {
                channelDetailsLayout.setVisibility(View.VISIBLE); // Show the channel details
                // Any pending hide is cancelled before a new one is posted, so the panel stays up
                // a full 8 seconds after the last press.
                handler.removeCallbacks(hideInfoTask); // Remove any existing task for hiding the info
                hideInfoTask = () -> channelDetailsLayout.setVisibility(View.GONE); // Define the new hide task
                handler.postDelayed(hideInfoTask, 8000); // Set the task to hide info after 8 seconds
            }

            // Handle channel navigation when DPAD_DOWN is pressed
            if (KeyEvent.KEYCODE_DPAD_DOWN == (event.getKeyCode()) && !isMenuVisible()) {
                // Moving down from index 0 wraps to the last channel: the index is set to the
                // count and then decremented.
                if (channelIndex == 0) {
                    channelIndex = channelAdapter.getCount(); // Loop around if at the start of the list
                }
                channelIndex--; // Move to the previous channel
                playChannelAt(channelIndex); // Play the previous channel
                onChannelSelectionChanged();
                return true;
            }

            // Handle channel navigation when DPAD_UP is pressed
            if (KeyEvent.KEYCODE_DPAD_UP == (event.getKeyCode()) && !isMenuVisible()) {
                // Moving up from the last index wraps to index 0.
                if (channelIndex == channelAdapter.getCount() - 1) {
                    channelIndex = 0; // Loop around if at the end of the list
                } else {
                    channelIndex++; // Move to the next channel
                }
                playChannelAt(channelIndex); // Play the next channel
                onChannelSelectionChanged();
                return true;
            }

            // Handle numeric keypad input (0-9) for channel selection
            if (KeyEvent.KEYCODE_0 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "0"; // Append "0" to the input string
                search_key.setText(channelNumberInput);
                // The typed number is 1-based. With 5 channels, typing "7" gives 6 > 4, so the
                // message is shown and no check is started. The string is cleared, so the next
                // digit starts a new number.
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

            if (KeyEvent.KEYCODE_1 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "1"; // Append "1" to the input string
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

            if (KeyEvent.KEYCODE_2 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "2"; // Append "2" to the input string
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

            if (KeyEvent.KEYCODE_3 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "3"; // Append "3" to the input string
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

            if (KeyEvent.KEYCODE_4 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "4"; // Append "4" to the input string
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

            if (KeyEvent.KEYCODE_5 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "5"; // Append "5" to the input string
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

            if (KeyEvent.KEYCODE_6 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "6"; // Append "6" to the input string
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

            if (KeyEvent.KEYCODE_7 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "7"; // Append "7" to the input string
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

            if (KeyEvent.KEYCODE_8 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "8"; // Append "8" to the input string
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

            if (KeyEvent.KEYCODE_9 == (event.getKeyCode()) && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumberInput += "9"; // Append "9" to the input string
                search_key.setText(channelNumberInput);
                if ((Integer.parseInt(channelNumberInput) - 1) > channelAdapter.getCount() - 1) {
                    search_key.setText("No exist data");
                    channelNumberInput = "";
                } else {
                    processChannelNumberInput(); // Process the channel number input
                }
                return true;
            }

        }
        return super.dispatchKeyEvent(event); // Call the superclass's dispatchKeyEvent if no handling was done
    }

    /**
     * Each digit resets keyPressCount to zero, which restarts the countdown. The task runs at once
     * and then once a second, and it applies the number on the fifth run, about four seconds after
     * the last digit. Typing "1" then "2" gives "12", which selects index 11.
     */
    private void processChannelNumberInput() {
        keyPressCount = 0;
        // Polls once per second; after a few ticks the typed number is applied
        hideInfoTask = () -> {
            if (keyPressCount > 3 && !channelNumberInput.isEmpty()) {
                int index = Integer.parseInt(channelNumberInput) - 1;
                // If the typed number is beyond the current list, the input is cleared and the
                // overlay hidden, and nothing plays.
                if (index >= 0 && index < channelAdapter.getCount()) {
                    search_key.setVisibility(View.GONE);
                    channelIndex = index;
                    onChannelSelectionChanged();
                    playChannelAt(channelIndex);
                    return;
                }
                channelNumberInput = "";
                search_key.setVisibility(View.GONE);
                return;
            }
            scheduleNumberInputCheck();
        };
        hideInfoTask.run();
    }

    /**
     * postAtTime uses the uptime clock, so the one-second tick does not count time spent in deep
     * sleep.
     */
    private void scheduleNumberInputCheck() {
        keyPressCount++;
        long time = SystemClock.uptimeMillis() + 1000L;
        handler.postAtTime(hideInfoTask, time);
    }

    private void onChannelSelectionChanged() {
        channelNumberInput = "";
        search_key.setVisibility(View.GONE);
    }

    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout2.setVisibility(View.VISIBLE);

        channelsRV.requestFocus();
        channelsRV.setSelection(channelIndex);
        channelsRV.smoothScrollToPosition(channelIndex);
    }

    /**
     * The fields are cleared first so the previous channel's programme is not shown while the
     * request is pending. On failure or an empty listing they stay blank.
     */
    private void loadEpg(String id) {
        epgStart.setText("");
        epgEnd.setText("");
        epgTitle.setText("");
        epgDescription.setText("");

        Call<EpgListResponse> epgCall = apiService.getShortEpg(UrlBuilder.buildEpgUrl(id));
        epgCall.enqueue(new Callback<EpgListResponse>() {
            @Override
            public void onResponse(Call<EpgListResponse> call, Response<EpgListResponse> response) {

                // Only the first listing, the current programme, is shown.
                if (response.body() != null && response.body().getEpgListings().size() > 0) {
                    epgStart.setText(SplashScreen.formatTimestamp(response.body().getEpgListings().get(0).getStartTimestamp(), "HH:mm"));
                    epgEnd.setText(SplashScreen.formatTimestamp(response.body().getEpgListings().get(0).getStopTimestamp(), "HH:mm"));
                    // The title and description arrive Base64-encoded and are decoded with default
                    // flags. The bytes are turned into text with the platform default charset.
                    byte[] textToTranslate = Base64.decode(response.body().getEpgListings().get(0).getTitle(), 0);
                    epgTitle.setText(new String(textToTranslate));
                    byte[] detailToTranslate = Base64.decode(response.body().getEpgListings().get(0).getDescription(), 0);
                    epgDescription.setText(new String(detailToTranslate));
                }
            }

            @Override
            public void onFailure(Call<EpgListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Channel numbers are 1-based and zero-padded to three digits, so position 4 shows "005".
     */
    private void showChannelInfo(int position) {
        // Hide the channel details layout temporarily
        channelDetailsLayout.setVisibility(View.GONE);

        // Remove any pending callback to hide the channel info
        handler.removeCallbacks(hideInfoTask);

        // Set channel number as a three-digit formatted string
        mChannelNumber.setText(String.format(Locale.ENGLISH, "%03d", position + 1));

        // Set channel name
        mChannelName.setText(channelAdapter.getChannel(position).getName());

        // Set channel group/category name
        mChannelGroup.setText(categoryAdapter.getCategory(categoryIndex).getCategoryName());

        // Get the image URL for the channel
        String img = channelAdapter.getChannel(position).getStreamIcon();

        // Configure image loading options
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .centerCrop();

        // Load the image and apply options
        com.bumptech.glide.RequestBuilder<Drawable> glideRequestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).load(img);
        glideRequestBuilder.apply(requestOptions);
        glideRequestBuilder.into(mChannelImage);

        // Make the channel details layout visible
        channelDetailsLayout.setVisibility(View.VISIBLE);

        // Load the EPG for the current channel
        loadEpg(channelAdapter.getChannel(position).getStreamId().toString());

        // Define the task to hide the channel info after a delay
        hideInfoTask = () -> channelDetailsLayout.setVisibility(View.GONE);

        // Schedule the task to hide the channel info after 8 seconds
        handler.postDelayed(hideInfoTask, 8000);
    }

    private void initSearchView() {
        // Find the EditText field within the SearchView
        searchEditText = searchView.findViewById(R.id.search_src_text);

        // Set the color of the text displayed in the search field
        searchEditText.setTextColor(getResources().getColor(R.color.white_color));

        // Set the color of the hint text in the search field
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));

        // Get the close button from the SearchView
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        // Set the close icon
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        // Get the search icon from the SearchView
        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        // Set the search icon
        searchIcon.setImageResource(R.drawable.ic_search_white_24dp);

        // Ensure the SearchView is not iconified (expanded state)
        searchView.setIconified(false);

        // Clear any focus on the SearchView
        searchView.clearFocus();

        // Set a listener for search query text changes
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // If the query is not empty, filter the channels based on the query
                if(!query.isEmpty()){
                    channelViewModel.searchChannels(query);
                    // Observe the search results and update the adapter
                    channelViewModel.getSearchResults().removeObservers(LiveActivityVlc.this);
                    channelViewModel.getSearchResults().observe(LiveActivityVlc.this, new Observer<List<Channel>>() {

                        @Override
                        public void onChanged(List<Channel> channels) {
                            // Update the channel adapter with the filtered list
                            channelAdapter.setChannels(channels);
                        }
                    });
                } else {
                    // If the query is empty, load the channels for the currently selected category
                    loadChannels(categoryAdapter.getCategory(categoryIndex).getCategoryId());
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Clearing the box restores the category; when the search is closed, its caller
                // chooses the list.
                if (query.isEmpty() && isSearchVisible()) {
                    onQueryTextSubmit(query);
                }
                return false;
            }
        });
    }

    /**
     * A null channel is ignored. A locked channel is never played here; the password prompt is
     * shown instead.
     */
    private void playChannelAt(int index) {
        // Retrieve the channel object at the specified index
        Channel channel = channelAdapter.getChannel(index);

        // Check if the channel is not null
        if (channel != null) {
            // Check if the channel is not locked
            if (!channel.isLocked()) {
                // Build the URL for playing the channel
                Uri uri = Uri.parse(UrlBuilder.buildUrl("live", channel.getStreamId().toString() + ".ts"));

                // Show information about the current channel
                showChannelInfo(index);

                // Hide the menu to allow the player to display full-screen
                hideMenu();

                // Create a new media object from the channel URL
                media = new Media(libVlc, uri);

                // Set the media to be played by the media player
                mediaPlayer.setMedia(media);

                // Start playback of the selected channel
                mediaPlayer.play();

                // Clear the channel number input
                channelNumberInput = "";

                // If the search view is visible, hide it and load channels for the current category
                if (isSearchVisible()) {
                    // After a search result is played, the search is closed and the list goes back
                    // to the played channel's category.
                    hideSearch();
                    loadChannels(channel.getCategoryId());
                }
            } else {
                // Prompt the user to unlock the channel before playing
                promptUnlockChannel(index);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnItemClick(R.id.listCategories)
    public void onPackageItemClick(AdapterView<?> parent, int pos) {
        // For a locked category, a password prompt is shown if a password exists; otherwise the
        // user is asked to create one first.
        Category category = categoryAdapter.getCategory(pos);
        if (!category.isLocked()) {
            // Selecting a category always restarts at its first channel.
            categoryIndex = pos;
            channelIndex = 0;
            loadChannels(category.getCategoryId());
            onChannelSelectionChanged();
            channelsRV.requestFocus();
            channelsRV.setSelection(0);
        } else {
            if (!isPasswordEmpty()) {
                selectCategoryWithPassword(category, pos);
            } else {
                showNewPasswordDialog();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnItemClick(R.id.listChannels)
    public void onChannelItemClick(AdapterView<?> parent, int pos) {
        channelIndex = pos;
        onChannelSelectionChanged();
        playChannelAt(pos);
    }

    @SuppressLint("NonConstantResourceId")
    @OnItemLongClick(R.id.listChannels)
    public boolean onLongChannelItemClick(AdapterView<?> parent, int pos) {
        showChannelSettings(channelAdapter.getChannel(pos));
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @OnItemLongClick(R.id.listCategories)
    public boolean onLongCategoryItemClick(AdapterView<?> parent, int pos) {
        showCategorySettings(pos);
        return true;
    }

    /**
     * This is used only for the first autoplay. It installs the player event listener and then
     * attaches the video views.
     */
    private void playChannel(Channel channel) {
        // Parse the channel URL
        Uri uri = Uri.parse(UrlBuilder.buildUrl("live", channel.getStreamId().toString() + ".ts"));

        // Set up an event listener for the media player
        mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    // The type codes are libVLC MediaPlayer.Event constants: 260 is Playing, 266
                    // is EncounteredError and 259 is Buffering.
                    case MediaPlayer.Event.Playing:
                        break;
                    // An error occurred during playback
                    case MediaPlayer.Event.EncounteredError:
                        mediaPlayer.stop(); // Stop the media player
                        hideLoading(); // Hide the loading indicator
                        Toast.makeText(LiveActivityVlc.this, "Play error\uff01", Toast.LENGTH_LONG).show(); // Show error message
                        break;
                    // Media is buffering
                    case MediaPlayer.Event.Buffering:
                        // Pause if already playing
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        if (event.getBuffering() >= 100.0f) {
                            hideLoading(); // Hide the loading indicator when buffering is complete
                            mediaPlayer.play(); // Start playback
                            return;
                        }
                        // Show loading indicator if buffering is not complete
                        showLoading();
                        break;
                    default:
                        // All other event types are ignored.
                        return;
                }
            }
        });
        media = new Media(libVlc, uri); // Create a new media object
        mediaPlayer.setMedia(media); // Set the media object to be played
        mediaPlayer.play(); // Start playback
        startPlayback(); // Begin the playback processes
    }

    private void showLoading() {
        if (loadingProgress.getVisibility() == View.GONE) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    private boolean isMenuVisible() {
        return menuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * A password counts as set only when the stored string is non-empty.
     */
    private boolean isPasswordEmpty() {
        String pass = AppPreferences.getString("user_password");
        return pass.length() == 0;
    }

    private boolean isSearchVisible() {
        return searchView.getVisibility() == View.VISIBLE;
    }

    private void loadCategories() {
        packageViewModel.load();
        // The observer fires on every category update. Each time, it reloads the channels of the
        // category at categoryIndex.
        packageViewModel.getCategories().observe(this, categories -> {
            categoryAdapter.setCategories(categories);
            loadChannels(categoryAdapter.getCategory(categoryIndex).getCategoryId());
        });
    }

    private void loadChannels(String categoryId) {
        // The category id "-1" stands for the favourites list.
        if (categoryId.equals("-1")) {
            try {
                channelViewModel.loadFavoriteChannels();
                channelViewModel.getFavoriteChannels().removeObservers(this);
                channelViewModel.getFavoriteChannels().observe(this, channels -> {
                    channelAdapter.setChannels(channels);
                    channelsRV.setSelectionAfterHeaderView();
                    channelsRV.setNextFocusLeftId(R.id.listCategories);
                    channelsRV.requestFocus();

                    // Autoplay happens only on the first channel load. In this branch the flag is
                    // cleared only if playback started without throwing.
                    if (firstLoad) {
                        try {
                            playChannel(channelAdapter.getChannel(channelIndex));
                            firstLoad = false;

                        } catch (Exception e) {

                        }

                    }
                });
            } catch (Exception e) {

            }
        } else {
            channelViewModel.loadCategoryChannels(categoryId);
            channelViewModel.getCategoryChannels().removeObservers(this);
            channelViewModel.getCategoryChannels().observe(this, channels -> {
                channelAdapter.setChannels(channels);
                channelsRV.setSelectionAfterHeaderView();
                channelsRV.setNextFocusLeftId(R.id.listCategories);
                channelsRV.requestFocus();

                // As for the favourites, the flag is cleared only once a first play started.
                if (firstLoad) {
                    try {
                        playChannel(channelAdapter.getChannel(channelIndex));
                        firstLoad = false;
                    } catch (Exception e) {

                    }

                }

            });

        }
    }

    private void hideMenu() {
        menuLayout.setVisibility(View.GONE);
        menuLayout2.setVisibility(View.GONE);
    }

    /**
     * Closing the search also clears the query text and shows the category list again, which
     * showSearch hides.
     */
    private void hideSearch() {
        searchView.setVisibility(View.GONE);
        searchEditText.setText("");
        searchView.clearFocus();

        packagesRV.setVisibility(View.VISIBLE);
    }

    private void showSearch() {
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();

        packagesRV.setVisibility(View.GONE);
    }


    /**
     * Subtitles are enabled and a SurfaceView is used rather than a TextureView. Video is scaled
     * to fill the surface.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startPlayback() {
        // Attach video layout and display manager to the media player
        mediaPlayer.attachViews(mVideoLayout, displayManager, true, false);
        // Keep the screen on while playback is in progress
        mRootView.setKeepScreenOn(true);
        setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL);
    }

    /**
     * Returning true from onDown is what makes the detector deliver the later fling and tap
     * events.
     */
    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only the dominant axis counts. A swipe must move more than 100 px at more than
                // 100 px per second.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100.0f && Math.abs(velocityY) > 100.0f) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.getMessage();
                exception.printStackTrace();
            }
            return result;
        }

        /**
         * A tap toggles the channel menu.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!isMenuVisible()) {
                showMenu();
            } else {
                hideMenu();
            }
            return true;
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The last ChannelState argument is 2 for categories and 1 for channels. For categories the
     * favourite flag is always stored as true.
     */
    private void updateCategory(Category category) {
        packageViewModel.insert(category);
        ChannelState channelState = new ChannelState(category.getCategoryId(),
                category.getOrder(), true, category.isLocked(), 2);
        favoriteViewModel.saveState(channelState);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * The change is written both to the channel store and to the saved state, so it survives a
     * reload.
     */
    private void updateChannel(Channel channel) {
        channelViewModel.updateChannel(channel);
        ChannelState channelState = new ChannelState(channel.getStreamId().toString(),
                channel.getOrder(), channel.isFavorite(), channel.isLocked(), 1);
        favoriteViewModel.saveState(channelState);
        channelAdapter.notifyDataSetChanged();
    }
    @SuppressLint("InflateParams")
    private void initChannelPopup() {
        // Inflate the layout for the channel settings popup
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.channel_settings, null, false);

        // Initialize the PopupWindow with specified width, height, and focus
        channelMenuPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Enable touch events outside the popup to be handled
        channelMenuPopup.setOutsideTouchable(true);

        // Enable touch events within the popup
        channelMenuPopup.setTouchable(true);

        // Set a transparent background for the popup
        channelMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Find and initialize buttons for favorite and lock actions
        favoriteButton = view.findViewById(R.id.btn_favorite);

        channelLockButton = view.findViewById(R.id.btn_lock);
    }


    private void showChannelSettings(Channel channel) {
        // Show the channel settings popup at the center of the root view
        channelMenuPopup.showAtLocation(mRootView, Gravity.CENTER, 0, 0);

        // Set the text for the favorite button based on whether the channel is marked as a favorite
        if (channel.isFavorite()) {
            favoriteButton.setText(getResources().getString(R.string.remove_fav));
        } else {
            favoriteButton.setText(getResources().getString(R.string.add_fav));
        }

        // Set the text for the lock button based on whether the channel is locked
        if (channel.isLocked()) {
            channelLockButton.setText(getResources().getString(R.string.remove_lock));
        } else {
            channelLockButton.setText(getResources().getString(R.string.add_lock));
        }

        // Set an OnClickListener for the favorite button to toggle the favorite status
        favoriteButton.setOnClickListener(v -> {
            // Toggle the favorite status of the channel
            channel.setFavorite(!channel.isFavorite());
            // Update the channel in the database
            updateChannel(channel);
            // Dismiss the popup
            channelMenuPopup.dismiss();
        });

        // Set an OnClickListener for the lock button to lock or unlock the channel
        channelLockButton.setOnClickListener(v -> {
            if (isPasswordEmpty()) {
                // Show a dialog to set a new password if one is not already set
                showNewPasswordDialog();
            } else {
                if (channel.isLocked()) {
                    // Prompt for the password to unlock the channel
                    promptPasswordForChannel(channel);
                } else {
                    // Lock the channel and update its status in the database
                    channel.setLocked(true);
                    updateChannel(channel);
                    // Dismiss the popup
                    channelMenuPopup.dismiss();
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initCategoryPopup() {
        // Inflate the layout for the category settings popup
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.category_settings, null, false);

        // Initialize the PopupWindow with specified width, height, and focus
        categoryMenuPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Enable touch events outside the popup to be handled
        categoryMenuPopup.setOutsideTouchable(true);

        // Enable touch events within the popup
        categoryMenuPopup.setTouchable(true);

        // Set a transparent background for the popup
        categoryMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Find and initialize buttons for locking and moving categories up or down
        categoryLockButton = view.findViewById(R.id.btn_lock);
        categoryUpButton = view.findViewById(R.id.button_up);
        categoryDownButton = view.findViewById(R.id.button_down);
    }


    private void showCategorySettings(int index) {
        // Initialize an array to hold the current index of the category being modified.
        final int[] currentIndex = {index};

        // Display the category settings popup at the center of the root view.
        categoryMenuPopup.showAtLocation(mRootView, Gravity.CENTER, 0, 0);

        // Set up the click listener for the button to move the category up in the list.
        categoryUpButton.setOnClickListener(view -> {
            // Check if the current category is not already at the top of the list.
            if (currentIndex[0] > 0) {
                // Move the category up in the adapter.
                categoryAdapter.moveUp(currentIndex[0]);
                // Decrement the index to keep track of the new position.
                currentIndex[0]--;
                // Save the new order of the categories.
                saveChannelOrder();
                // Update the selection in the packages ListView.
                packagesRV.setSelection(currentIndex[0]);
            }
        });

        // Set up the click listener for the button to move the category down in the list.
        categoryDownButton.setOnClickListener(view -> {
            // Check if the current category is not already at the bottom of the list.
            if (currentIndex[0] < categoryAdapter.getCount() - 1) {
                // Move the category down in the adapter.
                categoryAdapter.moveDown(currentIndex[0]);
                // Increment the index to keep track of the new position.
                currentIndex[0]++;
                // Save the new order of the categories.
                saveChannelOrder();
                // Update the selection in the packages ListView.
                packagesRV.setSelection(currentIndex[0]);
            }
        });

        // Set the text for the lock button based on whether the category is currently locked.
        if (categoryAdapter.getCategory(index).isLocked()) {
            categoryLockButton.setText(getResources().getString(R.string.remove_lock));
        } else {
            categoryLockButton.setText(getResources().getString(R.string.add_lock));
        }

        // Set up the click listener for the lock button.
        categoryLockButton.setOnClickListener(view -> {
            // Check if the password has not been set by the user.
            if (isPasswordEmpty()) {
                // Show a dialog to set a new password.
                showNewPasswordDialog();
            } else {
                // Check if the category is currently locked.
                if (categoryAdapter.getCategory(currentIndex[0]).isLocked()) {
                    // Prompt the user to enter the password to unlock the category.
                    promptPasswordForCategory(categoryAdapter.getCategory(currentIndex[0]));
                } else {
                    // Lock the category and update the database.
                    categoryAdapter.getCategory(currentIndex[0]).setLocked(true);
                    updateCategory(categoryAdapter.getCategory(currentIndex[0]));
                    // Dismiss the category settings popup.
                    categoryMenuPopup.dismiss();
                }
            }
        });
    }


    /**
     * Each category's order is its current position in the adapter, 0-based. The new order is
     * saved in the state store and in the category store.
     */
    private void saveChannelOrder() {
        // Create a list to hold ChannelState objects.
        List<ChannelState> channelStates = new ArrayList<>();

        // Retrieve the list of categories from the category adapter.
        List<Category> categories = categoryAdapter.getCategories();

        // Loop through the list of categories.
        for (int i = 0; i < categories.size(); i++) {
            // Create a new ChannelState object with the category's id, order and lock status.
            ChannelState state = new ChannelState(categories.get(i).getCategoryId(), i,
                    true, categories.get(i).isLocked(), 2);

            // Add the ChannelState object to the list.
            channelStates.add(state);
        }

        // Store the new order in the favorite view model.
        favoriteViewModel.saveStates(channelStates);

        // Update the order of categories in the category adapter.
        for (ChannelState state : channelStates) {
            // Both lists hold the same categories, so this copies each position back onto its own
            // category.
            for (Category category : categories) {
                // If the category ID matches, update its order and lock status.
                if (state.getId().equals(category.getCategoryId())) {
                    category.setOrder(state.getOrder());
                    category.setLocked(state.isLocked());
                }
            }
        }

        // Update the categories in the package view model.
        packageViewModel.insertAll(categories);
    }

    private void promptPasswordForCategory(Category category) {
        // Inflate the layout for the password dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        // Initialize the EditText for password input.
        EditText passwordInput = view.findViewById(R.id.password);

        // Initialize the Button to submit the password.
        Button enterPasswordButton = view.findViewById(R.id.enter_password);

        // Set the custom view for the dialog.
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // Set the background of the dialog window to transparent.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Show the dialog.
        alertDialog.show();

        // Set the click listener for the submit button.
        enterPasswordButton.setOnClickListener(view1 -> {
            // Get the input password.
            String password = passwordInput.getText().toString();

            // Retrieve the stored password from app preferences.
            String storedPassword = AppPreferences.getString("user_password");

            // Check if the input password is not empty and matches the stored password.
            if (!password.isEmpty() && password.equals(storedPassword)) {
                // Unlock the category by setting its locked state to false.
                category.setLocked(false);

                // Update the category in the database.
                updateCategory(category);

                // Dismiss the category settings popup.
                categoryMenuPopup.dismiss();
            } else {
                // Show a toast message if the password is incorrect or empty.
                showToast("Wrong Password");
            }

            // Dismiss the password dialog.
            alertDialog.dismiss();
        });
    }

    private void selectCategoryWithPassword(Category category, int pos) {
        // Create an AlertDialog.Builder instance.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Inflate the layout for the password input dialog.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        // Get references to the password input EditText and the enter password Button.
        EditText passwordInput = view.findViewById(R.id.password);
        Button enterPasswordButton = view.findViewById(R.id.enter_password);

        // Set the custom view to the AlertDialog.Builder and create the dialog.
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // Set the dialog window background to transparent.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Show the dialog.
        alertDialog.show();

        // Set an onClickListener for the "Enter Password" button.
        enterPasswordButton.setOnClickListener(view1 -> {
            // Retrieve the entered password.
            String password = passwordInput.getText().toString();

            // Get the stored password from AppPreferences.
            String storedPassword = AppPreferences.getString("user_password");

            // Check if the entered password matches the stored password.
            if (!password.isEmpty() && password.equals(storedPassword)) {
                // Password is correct, proceed with category selection.
                categoryIndex = pos;
                channelIndex = 0;
                loadChannels(category.getCategoryId());
                onChannelSelectionChanged();
                channelsRV.requestFocus();
                channelsRV.setSelection(0);
            } else {
                // Show a toast message if the password is incorrect.
                showToast("Wrong Password");
            }

            // Dismiss the dialog after handling the password entry.
            alertDialog.dismiss();
        });
    }

    private void setVideoScale(MediaPlayer.ScaleType videoScaleType) {
        mediaPlayer.setVideoScale(videoScaleType);
    }

    private void promptPasswordForChannel(Channel channel) {
        // Create an AlertDialog.Builder instance.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Inflate the layout for the password input dialog.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        // Get references to the password input EditText and the enter password Button.
        EditText passwordInput = view.findViewById(R.id.password);
        Button enterPasswordButton = view.findViewById(R.id.enter_password);

        // Set the custom view to the AlertDialog.Builder and create the dialog.
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // Set the dialog window background to transparent.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Show the dialog.
        alertDialog.show();

        // Set an onClickListener for the "Enter Password" button.
        enterPasswordButton.setOnClickListener(view1 -> {
            // Retrieve the entered password.
            String password = passwordInput.getText().toString();

            // Get the stored password from AppPreferences.
            String storedPassword = AppPreferences.getString("user_password");

            // Check if the entered password matches the stored password.
            if (!password.isEmpty() && password.equals(storedPassword)) {
                // Password is correct, unlock the channel and update its status.
                channel.setLocked(false);  // Set channel as not locked
                updateChannel(channel);  // Update the channel status in the database
                channelMenuPopup.dismiss();  // Dismiss the popup menu
            } else {
                // Show a toast message if the password is incorrect.
                showToast("Wrong Password");
            }

            // Dismiss the password dialog.
            alertDialog.dismiss();
        });
    }

    /**
     * A correct password plays the channel once. The channel's locked flag is not changed or
     * saved.
     */
    private void promptUnlockChannel(int index) {
        // Create an AlertDialog.Builder instance.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Inflate the layout for the password input dialog.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        // Get references to the password input EditText and the enter password Button.
        EditText passwordInput = view.findViewById(R.id.password);
        Button enterPasswordButton = view.findViewById(R.id.enter_password);

        // Set the custom view to the AlertDialog.Builder and create the dialog.
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // Set the dialog window background to transparent.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Show the dialog.
        alertDialog.show();

        // Set an onClickListener for the "Enter Password" button.
        enterPasswordButton.setOnClickListener(view1 -> {
            // Retrieve the entered password.
            String password = passwordInput.getText().toString();

            // Get the stored password from AppPreferences.
            String storedPassword = AppPreferences.getString("user_password");

            // Check if the entered password matches the stored password.
            if (!password.isEmpty() && password.equals(storedPassword)) {
                // Password is correct, play the locked channel directly, show channel info, hide the menu, and clear channel input.
                Channel channel = channelAdapter.getChannel(index);
                media = new Media(libVlc, Uri.parse(UrlBuilder.buildUrl("live", channel.getStreamId().toString() + ".ts")));
                mediaPlayer.setMedia(media);
                mediaPlayer.play();
                showChannelInfo(index);
                hideMenu();
                channelNumberInput = "";  // Clear the channel number input
            } else {
                // Show a toast message if the password is incorrect.
                showToast("Wrong Password");
            }

            // Dismiss the password dialog.
            alertDialog.dismiss();
        });
    }

    public void showNewPasswordDialog() {
        // Create an AlertDialog.Builder instance.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Inflate the layout for the new password dialog.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_new_password, null);

        // Set the dialog title.
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTitle.setText(getResources().getString(R.string.create_pass));

        // Get references to the password input EditTexts and the save password Button.
        EditText passwordInput = view.findViewById(R.id.password);
        EditText confirmPasswordInput = view.findViewById(R.id.confirm_password);
        Button savePasswordButton = view.findViewById(R.id.save_password);

        // Set the custom view to the AlertDialog.Builder and create the dialog.
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // Set the dialog window background to transparent.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Show the dialog.
        alertDialog.show();

        // Set the focus to the password input field.
        passwordInput.requestFocus();

        // Set an onClickListener for the "Save" button.
        savePasswordButton.setOnClickListener(v -> {
            // Retrieve the entered password and confirmation password.
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();

            // Validate the password and confirm password.
            if (password.isEmpty() || confirmPassword.isEmpty()) {
                // Show a toast message if the fields are empty.
                showToast(getString(R.string.pass_not_empty));
            } else if (password.length() < 5 || confirmPassword.length() < 5) {
                // Show a toast message if the password is less than 5 digits.
                showToast(getString(R.string.pass_only_5_digits));
            } else if (!password.equals(confirmPassword)) {
                // Show a toast message if the passwords do not match.
                showToast(getString(R.string.pass_must_be_same));
            } else {
                // Show a toast message if the password is successfully saved.
                showToast(getString(R.string.password_saved));

                // Save the password in AppPreferences.
                AppPreferences.putString("user_password", password);

                // Dismiss the dialog.
                alertDialog.dismiss();
            }
        });
    }


    public void onSwipeRight() {
        // Handle swipe right gesture
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    public void onSwipeLeft() {
        // Handle swipe left gesture
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    public void onSwipeDown() {
        // Handle swipe down gesture
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
    }

    public void onSwipeUp() {
        // Handle swipe up gesture
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
    }

    EditText searchEditText;

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the layout for the activity.
        setContentView(R.layout.activity_live_vlc);

        // Inject dependencies.
        dagger.android.AndroidInjection.inject(this);

        // Bind views using Butter Knife.
        ButterKnife.bind(this);

        // Initialize the API service for players.
        apiService = RetrofitClient.getRetrofit().create(PlayerApi.class);

        // Set the default cookie handler if it is not set yet.
        CookieHandler currentHandler = CookieHandler.getDefault();
        // The check is by identity, so the shared manager is installed as the process-wide default
        // only once. Any other handler already installed is replaced.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // Create an ArrayList to hold VLC options.
        ArrayList<String> options = new ArrayList<>();

        // Add VLC option to enable verbose logging.
        options.add("-vvv");

        // Initialize the DisplayManager with specified parameters.
        displayManager = new DisplayManager(this, null, false, false, false);

        // Initialize LibVLC with the context and options.
        libVlc = new LibVLC(this, options);

        // Initialize MediaPlayer with LibVLC.
        mediaPlayer = new MediaPlayer(libVlc);

        // Get the VLC output interface.
        vlcVout = mediaPlayer.getVLCVout();

        try {
            // Set the initial channel index to 0.
            channelIndex = 0;

            // Set the initial category index to 1.
            categoryIndex = 1;
        } catch (Exception e) {
            // Handle exceptions.
        }

        // Get the ChannelViewModel from the ViewModelProvider.
        channelViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelViewModel.class);

        // If the package name contains "edi", get the LiveCatViewModel.
        if (getPackageName().contains("edi")) {
            packageViewModel = ViewModelProviders.of(this, viewModelFactory).get(LiveCatViewModel.class);
        }

        // Get the AccountViewModel from the ViewModelProvider.
        favoriteViewModel = ViewModelProviders.of(this, viewModelFactory).get(AccountViewModel.class);

        // Initialize the LiveAdapter and LiveCatAdapter.
        channelAdapter = new LiveAdapter(this);
        categoryAdapter = new LiveCatAdapter(this);

        // Set the adapter for the channels ListView.
        channelsRV.setAdapter(channelAdapter);

        // Set the adapter for the packages ListView.
        packagesRV.setAdapter(categoryAdapter);

        // Initialize the GestureDetector with a custom GestureHandler.
        gestureDetector = new GestureDetector(this, new LiveActivityVlc.GestureHandler());

        // Initialize the channel popup menu.
        initChannelPopup();

        // Initialize the category popup menu.
        initCategoryPopup();

        // Initialize the search view.
        initSearchView();

        // Load the categories.
        loadCategories();
    }


    /**
     * Views are detached only when the player was playing at the moment of pausing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Check if the MediaPlayer is currently playing.
        if (mediaPlayer.isPlaying()) {
            // Pause the MediaPlayer.
            mediaPlayer.pause();
            // Detach the VLC output views from the MediaPlayer.
            vlcVout.detachViews();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before the views are detached, and the LibVLC instance is
        // released last.
        super.onDestroy();
        // Drops the queued info hide and number checks with the screen.
        handler.removeCallbacksAndMessages(null);
        // Release the MediaPlayer and clean up resources if the MediaPlayer is not null.
        if (mediaPlayer != null) {
            // Release the MediaPlayer.
            mediaPlayer.release();
            // Detach the VLC output views from the MediaPlayer.
            vlcVout.detachViews();
            // Release the LibVLC instance.
            libVlc.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Check if the gesture detector handles the touch event.
        if (gestureDetector.onTouchEvent(event)) {
            // Return true if the gesture detector handled the event.
            return true;
        }
        // Otherwise, handle the touch event as usual.
        return super.onTouchEvent(event);
    }

    /**
     * With the search and the menu both closed, back stops playback and closes the activity.
     */
    @Override
    public void onBackPressed() {
        // Check if the search view is visible.
        if (isSearchVisible()) {
            // Hide the search view.
            hideSearch();
        } else if (isMenuVisible()) {
            // Hide the menu.
            hideMenu();
        } else {
            // If the MediaPlayer is not null, stop it.
            if (mediaPlayer != null)
                mediaPlayer.stop();
            // Finish the activity.
            finish();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.btn_search)
    public void onSearchButtonClick() {
        // Show the search view when the search button is clicked.
        showSearch();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Coming back after onPause or onStop, the views are attached again and the channel plays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!vlcVout.areViewsAttached()) {
            startPlayback();
            mediaPlayer.play();
        }
    }

    /**
     * Playback is stopped and the views are detached every time the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stop the MediaPlayer when the activity is stopped.
        mediaPlayer.stop();
        // Detach the VLC output views from the MediaPlayer.
        mediaPlayer.getVLCVout().detachViews();
    }
}
