/*
 * Runs a full-screen live TV player. Categories and channels flow from view models into two list
 * adapters. A channel can be picked by list click, D-pad up/down, swipes turned into D-pad keys,
 * or typed channel numbers, and every route ends in playChannelAt, which plays the channel or
 * first asks for the password if it is locked. Each play throws away the ExoPlayer and builds a
 * new one for the channel's stream URL, keeping track-selection parameters, then shows a details
 * panel whose EPG text loads 1.5 seconds later and which hides after 8 seconds. Favorite, lock and
 * order changes go both to the channel or category view model and, as ChannelState records, to the
 * account view model, while one main-thread Handler runs the digit timer, the EPG delay and the
 * panel hide.
 */
package com.fentatra.keyiptv.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fentatra.keyiptv.QuickPlayerApp;
import com.fentatra.keyiptv.adapter.LiveAdapter;
import com.fentatra.keyiptv.adapter.LiveCatAdapter;
import com.fentatra.keyiptv.api.PlayerApi;
import com.fentatra.keyiptv.api.RetrofitClient;
import com.fentatra.keyiptv.database.account.AccountViewModel;
import com.fentatra.keyiptv.database.livecat.LiveCatViewModel;
import com.fentatra.keyiptv.database.dao.ChannelViewModel;
import com.fentatra.keyiptv.model.Category;
import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.model.ChannelState;
import com.fentatra.keyiptv.response.EpgListResponse;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.fentatra.keyiptv.utils.TrackUtils;
import com.fentatra.keyiptv.utils.UrlBuilder;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;
import com.mediatv.hstvappmego.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveActivity extends BaseActivity {

    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.gridChannel)
    ListView channelsRV;
    @Inject
    ViewModelFactory viewModelFactory;
    private LiveCatViewModel liveCatViewModel;
    private ChannelViewModel channelViewModel;
    private AccountViewModel accountViewModel;
    /**
     * Replaced by a new selector on every playChannel and set to null by releasePlayer, so it is
     * non-null only while a player exists.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Outlives each player: releasePlayer copies the selector's parameters here and playChannel
     * applies them to the next selector, so track choices carry across channel changes.
     */
    private DefaultTrackSelector.Parameters trackParameters;
    /**
     * Set while the track selection dialog is open and cleared by its dismiss callback, so a
     * second click cannot open another dialog.
     */
    private boolean trackSelectionRunning;
    private SimpleExoPlayer player;
    private com.google.android.exoplayer2.source.MediaSource mediaSource;
    /**
     * Rebuilt in playChannel before buildMediaSource reads it.
     */
    DataSource.Factory mediaDataSourceFactory;
    @BindView(R.id.menu_layout)
    ConstraintLayout menuLayout;
    @BindView(R.id.menu_layout2)
    ConstraintLayout menuLayout2;
    @BindView(R.id.search_key)
    TextView search_key;
    @BindView(R.id.search_keyword)
    SearchView searchView;
    @BindView(R.id.select_tracks_button)
    Button selectTracksButton;
    @BindView(R.id.listPackages)
    ListView packagesRV;
    @BindView(R.id.channelDetails)
    ConstraintLayout channelDetailsLayout;
    @BindView(R.id.channelName)
    TextView mChannelName;
    @BindView(R.id.channelGroup)
    TextView mChannelGroup;
    @BindView(R.id.channelNumber)
    TextView mChannelNumber;
    @BindView(R.id.channelImage)
    ImageView mChannelImage;
    @BindView(R.id.epgStart)
    TextView epgStart;
    @BindView(R.id.epgEnd)
    TextView epgEnd;
    @BindView(R.id.epgTitle)
    TextView epgTitle;

    @BindView(R.id.epgDescription)
    TextView epgDescription;

    private LiveCatAdapter categoryAdapter;
    private LiveAdapter channelAdapter;
    private PopupWindow channelSettingsPopup, categorySettingsPopup;
    /**
     * selectedCategoryIndex indexes categoryAdapter and selectedChannelIndex indexes whatever list
     * channelAdapter holds now, which may be search results; digitWaitCount counts the one-second
     * ticks of the digit timer.
     */
    private int selectedCategoryIndex = 0, selectedChannelIndex = 0, digitWaitCount;
    Button favoriteButton, channelLockButton, categoryLockButton, moveUpButton, moveDownButton;

    /**
     * Digits typed on the remote, kept as text and parsed as a whole number after each key.
     */
    private String digitInput = "";
    EditText searchEditText;
    /**
     * pendingRunnable is shared by the digit timer and the details-panel hide, so setting one
     * replaces the reference that removeCallbacks uses for the other; epgLoadRunnable holds the
     * delayed EPG request for the channel last shown.
     */
    private Runnable pendingRunnable, epgLoadRunnable;
    /**
     * Created on the thread that builds the activity, so all posted runnables run there and may
     * touch views.
     */
    private Handler handler = new Handler();
    private GestureDetector gestureDetector;

    private PlayerApi playerApi;
    /**
     * Static, so every instance of this activity shares one cookie store, which onCreate installs
     * as the process-wide default handler.
     */
    private static final CookieManager cookieManager = new CookieManager();

    /**
     * True until the first channel list arrives; that first delivery starts playback, and onResume
     * rebuilds the player only once it is false.
     */
    private boolean firstLoad = true;

    static {
        // Cookies are accepted only from the server that the request was sent to.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private void setupSearchView() {

        // Reaches the text field inside the appcompat SearchView by its framework id so its
        // colours and click behaviour can be set.
        searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white_color));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));
        // Tapping the field allows the soft keyboard and opens it.
        searchEditText.setOnClickListener(v -> {
            searchEditText.setShowSoftInputOnFocus(true);
            showKeyboard(v);
        });
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search_white_24dp);

        // Keeps the field expanded instead of collapsed to an icon, and clearFocus stops it taking
        // focus and the keyboard at start.
        searchView.setIconified(false);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A non-empty query replaces the channel list with the search results as they
                // arrive.
                if (!query.isEmpty()) {
                    channelViewModel.searchChannels(query);
                    // Each submitted query replaces the earlier query's observer.
                    channelViewModel.getSearchResults().removeObservers(LiveActivity.this);
                    channelViewModel.getSearchResults().observe(LiveActivity.this, new Observer<List<Channel>>() {
                        @Override
                        public void onChanged(List<Channel> channels) {
                            channelAdapter.setChannels(channels);
                        }
                    });
                } else {
                    // An empty submit reloads the category that was selected before the search.
                    loadChannels(categoryAdapter.getCategory(selectedCategoryIndex).getCategoryId());

                }
                // Returning false leaves SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box restores the category; when the search is closed, its caller
                // chooses the list.
                if (newText.isEmpty() && isSearchVisible()) {
                    onQueryTextSubmit(newText);
                }
                return false;
            }
        });

    }

    private boolean isMenuVisible() {
        return menuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * An empty stored password means none has been created; lock actions then ask for a new
     * password first.
     */
    private boolean isPasswordNotSet() {
        String password = AppPreferences.getString("user_password");
        return password.length() == 0;
    }

    private boolean isSearchVisible() {
        return searchView.getVisibility() == View.VISIBLE;
    }

    // Waits for further digits before jumping to the typed channel number.
    private void handleDigitInput() {
        // Each digit restarts the count, so the jump waits for a pause after the last digit.
        digitWaitCount = 0;

        // Trace for one digit: the first run sees count 0 and schedules, raising it to 1; runs at
        // about 1, 2 and 3 seconds raise it to 2, 3 and 4; the run at about 4 seconds sees 4 > 3
        // and jumps. scheduleDigitCheck posts whatever pendingRunnable holds at that moment.
        pendingRunnable = () -> {

            if (digitWaitCount > 3 && !digitInput.isEmpty()) {
                int channelIndex = Integer.parseInt(digitInput) - 1;

                // The key handler has already shown "No exist data" for numbers above the channel
                // count; "0" gives -1, which is out of range too.
                if (channelIndex >= 0 && channelIndex < channelAdapter.getCount()) {
                    search_key.setVisibility(View.GONE);
                    selectedChannelIndex = channelIndex;
                    resetChannelInput();
                    playChannelAt(selectedChannelIndex);
                } else {
                    digitInput = "";
                    search_key.setVisibility(View.GONE);
                }
            } else {
                scheduleDigitCheck();
            }

        };

        // The first run is synchronous; it only schedules the first tick, because the count is 0.
        pendingRunnable.run();

    }

    /**
     * Track parameters are copied out before release so the next player can restore them;
     * afterwards player, mediaSource and trackSelector are all null.
     */
    private void releasePlayer() {
        if (player != null) {
            saveTrackParameters();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    private void scheduleDigitCheck() {
        digitWaitCount++;
        // postAtTime uses the uptime clock, so this fires one second after now, not counting deep
        // sleep.
        long uptime = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(pendingRunnable, uptime);
    }

    private void resetChannelInput() {
        digitInput = "";
        search_key.setVisibility(View.GONE);
    }

    /**
     * Starts the category load and, on every emitted list, refills the category adapter and
     * reloads the channels of the selected category.
     */
    private void loadCategories() {

        liveCatViewModel.load();
        liveCatViewModel.getCategories().observe(this, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> packages) {
                categoryAdapter.setCategories(packages);
                // onCreate sets selectedCategoryIndex to 1, so the first load takes the adapter's
                // second entry.
                loadChannels(categoryAdapter.getCategory(selectedCategoryIndex).getCategoryId());
            }
        });

    }

    /**
     * Shows both menu panes and moves focus and scroll to the channel that is playing, so D-pad
     * navigation starts there.
     */
    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout2.setVisibility(View.VISIBLE);
        channelsRV.requestFocus();
        channelsRV.setSelection(selectedChannelIndex);
        channelsRV.smoothScrollToPosition(selectedChannelIndex);
    }

    /**
     * The category list is hidden while searching; hideSearch shows it again.
     */
    private void showSearch() {
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        packagesRV.setVisibility(View.GONE);
    }

    /**
     * Enabled only while a player exists and TrackUtils reports that the selector has tracks to
     * choose from.
     */
    private void updateSelectTracksButton() {
        selectTracksButton.setEnabled(
                player != null && TrackUtils.canShowTrackSelection(trackSelector));
    }

    /**
     * Persists the adapter's current order: each category gets its list index as position.
     */
    private void saveCategoryOrder() {
        ChannelState channelState = null;
        List<ChannelState> channelStates = new ArrayList<>();
        List<Category> categories = categoryAdapter.getCategories();

        for (int i = 0; i < categories.size(); i++) {
            // Categories are saved with 2 as the last ChannelState argument, channels with 1 in
            // saveChannel, and the favorite flag is always true here.
            channelState = new ChannelState(categories.get(i).getCategoryId(), i, true, categories.get(i).isLocked(), 2);

            channelStates.add(channelState);
        }

        accountViewModel.saveStates(channelStates);

        // Copies the saved position and lock back onto the matching category by id, so the records
        // inserted below carry the new order; a move of one step rewrites positions 0 to n-1 for
        // all categories.
        for (ChannelState channelOrder : channelStates) {
            for (Category category : categories) {
                if (channelOrder.getId().equals(category.getCategoryId())) {
                    category.setPosition(channelOrder.getPosition());
                    category.setLocked(channelOrder.isLocked());
                }
            }

        }

        liveCatViewModel.insertAll(categories);
    }

    private void saveTrackParameters() {
        if (trackSelector != null) {
            trackParameters = trackSelector.getParameters();
        }
    }

    /**
     * A stream with a download request in the app's download tracker is built from that request;
     * any other stream is built from the URI through mediaDataSourceFactory.
     */
    private com.google.android.exoplayer2.source.MediaSource buildMediaSource(Uri uri) {
        DownloadRequest drmSessionManager = ((QuickPlayerApp) getApplication()).getDownloadTracker().getDownloadRequest(uri);
        if (drmSessionManager != null) {
            return DownloadHelper.createMediaSource(drmSessionManager, mediaDataSourceFactory);
        }

        // The integer cases follow ExoPlayer's content-type constants: 0 DASH, 1 SmoothStreaming,
        // 2 HLS, and TYPE_OTHER for plain progressive streams such as the .ts URLs built in
        // playChannel.
        int type = Util.inferContentType(uri);
        switch (type) {
            case 0:
                return new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case 1:
                return new SsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case 2:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_OTHER:
                return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default: {
                // Any other inferred type aborts with an exception.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * Asks for the password and, if it matches, unlocks the category and saves it; the other
     * password prompts below share this dialog setup.
     */
    private void promptUnlockCategory(Category category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        final EditText passwordView = view.findViewById(R.id.password);

        // Focus alone, as from the D-pad, does not raise the keyboard; only a tap on the field
        // opens it through showKeyboard.
        passwordView.setShowSoftInputOnFocus(false);
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });

        Button dialogButton = view.findViewById(R.id.enter_password);

        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden when the dialog window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String password = passwordView.getText().toString();
                String userPassword = AppPreferences.getString("user_password");

                // An empty entry is refused even when it would match the stored value.
                if (!password.isEmpty() && password.equals(userPassword)) {
                    category.setLocked(false);
                    saveCategory(category);
                    // The settings popup closes only on success, while the dialog below is
                    // dismissed after any attempt, right or wrong.
                    categorySettingsPopup.dismiss();
                } else {
                    showMessage("Wrong Password");
                }

                dialog.dismiss();

            }
        });
    }

    /**
     * Password gate for opening a locked category; on success it does what onPackageItemClick does
     * for an unlocked one.
     */
    private void promptCategorySelect(Category category, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        final EditText passwordView = view.findViewById(R.id.password);

        passwordView.setShowSoftInputOnFocus(false);
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });

        Button dialogButton = view.findViewById(R.id.enter_password);

        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String password = passwordView.getText().toString();
                String userPassword = AppPreferences.getString("user_password");

                if (!password.isEmpty() && password.equals(userPassword)) {
                    selectedCategoryIndex = position;
                    selectedChannelIndex = 0;
                    loadChannels(category.getCategoryId());
                    resetChannelInput();
                    channelsRV.requestFocus();
                    channelsRV.setSelection(0);
                } else {
                    showMessage("Wrong Password");
                }

                dialog.dismiss();

            }
        });
    }

    /**
     * Password gate for unlocking a channel from the channel settings popup.
     */
    private void promptUnlockChannel(Channel channel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        final EditText passwordView = view.findViewById(R.id.password);

        passwordView.setShowSoftInputOnFocus(false);
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });

        Button dialogButton = view.findViewById(R.id.enter_password);

        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String password = passwordView.getText().toString();
                String userPassword = AppPreferences.getString("user_password");

                if (!password.isEmpty() && password.equals(userPassword)) {
                    channel.setLocked(false);
                    saveChannel(channel);
                    channelSettingsPopup.dismiss();
                } else {
                    showMessage("Wrong Password");
                }

                dialog.dismiss();

            }
        });
    }

    /**
     * Password gate for playing a locked channel; on success it follows the same steps as
     * playChannelAt's unlocked path.
     */
    private void promptChannelPlay(Channel channel, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        final EditText passwordView = view.findViewById(R.id.password);

        passwordView.setShowSoftInputOnFocus(false);
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });

        Button dialogButton = view.findViewById(R.id.enter_password);

        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String password = passwordView.getText().toString();
                String userPassword = AppPreferences.getString("user_password");

                if (!password.isEmpty() && password.equals(userPassword)) {
                    playChannel(channel);
                    showChannelDetails(position);
                    hideMenu();
                    digitInput = "";
                    if (isSearchVisible()) {
                        hideSearch();
                        loadChannels(channel.getCategoryId());
                    }
                } else {
                    showMessage("Wrong Password");
                }

                dialog.dismiss();

            }
        });
    }

    /**
     * Writes the category to the category store and its position and lock as a ChannelState, then
     * redraws the list so the lock label changes.
     */
    private void saveCategory(Category category) {
        liveCatViewModel.insert(category);
        ChannelState channelState =
                new ChannelState(category.getCategoryId(), category.getPosition(), true, category.isLocked(), 2);
        accountViewModel.saveState(channelState);
        categoryAdapter.notifyDataSetChanged();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new player for the channel; releasePlayer leaves player null, so the block below
     * runs on every call.
     */
    private void playChannel(Channel channel) {
        releasePlayer();
        if (player == null) {
            // The stream URL is made by UrlBuilder from the "live" section and the stream id with
            // a .ts suffix.
            Uri uri = Uri.parse(UrlBuilder.buildUrl("live", channel.getStreamId().toString() + ".ts"));
            mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, Util.getUserAgent(this, "StreamBox"));
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory adaptiveFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            RenderersFactory renderersFactory = ((QuickPlayerApp) getApplication()).buildRenderersFactory(true);
            trackSelector = new DefaultTrackSelector(adaptiveFactory);
            // Restores the track parameters saved from the previous player, or the defaults built
            // in onCreate.
            trackSelector.setParameters(trackParameters);
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).build();
            player.addListener(new PlayerEventListener());
            // Playback starts on its own as soon as prepare has buffered enough.
            player.setPlayWhenReady(true);

            if (getPackageName().contains("edi")) {
                playerView.setPlayer(player);
            }

            // The on-screen controller is off; the remote keys and gestures handled here control
            // the player instead.
            playerView.setUseController(false);
            playerView.setErrorMessageProvider(new PlaybackErrorMessageProvider());
            playerView.setKeepScreenOn(true);
            mediaSource = buildMediaSource(uri);
            player.prepare(mediaSource);
            // Refreshes the track button for the new player and selector.
            updateSelectTracksButton();

        }

    }

    /**
     * Fetches the short EPG for the stream and fills the four EPG fields from the first listing
     * only; no body or an empty list leaves them as showChannelDetails cleared them.
     */
    private void loadEpg(String stream_id) {
        playerApi.getShortEpg(UrlBuilder.buildEpgUrl(stream_id)).enqueue(new Callback<EpgListResponse>() {
            @Override
            public void onResponse(Call<EpgListResponse> call, Response<EpgListResponse> response) {
                if (response.body() != null) {
                    if (response.body().getEpgListings().size() > 0) {
                        epgStart.setText(SplashScreen.formatTimestamp(response.body().getEpgListings().get(0).getStartTimestamp(), "HH:mm"));
                        epgEnd.setText(SplashScreen.formatTimestamp(response.body().getEpgListings().get(0).getStopTimestamp(), "HH:mm"));
                        // Title and description come Base64-encoded and are turned into text with
                        // the platform default charset, which is UTF-8 on Android.
                        byte[] dataT = Base64.decode(response.body().getEpgListings().get(0).getTitle(), Base64.DEFAULT);
                        epgTitle.setText(new String(dataT));
                        byte[] dataD = Base64.decode(response.body().getEpgListings().get(0).getDescription(), Base64.DEFAULT);
                        epgDescription.setText(new String(dataD));

                    }

                }

            }

            // A failed request leaves the EPG fields empty.
            @Override
            public void onFailure(Call<EpgListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the channel popup with labels set from the channel's current state.
     */
    private void showChannelSettings(Channel channel) {
        channelSettingsPopup.showAtLocation(playerView, Gravity.CENTER, 0, 0);

        if (channel.isFavorite()) {
            favoriteButton.setText(getResources().getString(R.string.remove_fav));
        } else {
            favoriteButton.setText(getResources().getString(R.string.add_fav));
        }

        if (channel.isLocked()) {
            channelLockButton.setText(getResources().getString(R.string.remove_lock));
        } else {
            channelLockButton.setText(getResources().getString(R.string.add_lock));
        }

        // Listeners are replaced on each show, so they act on the channel given to this call.
        favoriteButton.setOnClickListener((view) -> {
            channel.setFavorite(!channel.isFavorite());
            saveChannel(channel);
            channelSettingsPopup.dismiss();

        });

        channelLockButton.setOnClickListener((view) -> {
            // Without a stored password the lock button only asks for a new one; locking needs no
            // password, unlocking does.
            if (isPasswordNotSet()) {
                promptCreatePassword();
            } else {
                if (channel.isLocked()) {
                    promptUnlockChannel(channel);
                } else {
                    channel.setLocked(true);
                    saveChannel(channel);
                    channelSettingsPopup.dismiss();
                }
            }

        });

    }

    /**
     * "-1" selects the favorites list; any other id loads that category.
     */
    private void loadChannels(String categoryId) {

        boolean showAll = categoryId.equals("-1");

        try {

            if (showAll) {

                channelViewModel.loadFavoriteChannels();

                // Observers from earlier calls are removed first, so only one observer ever
                // updates the adapter from this LiveData.
                channelViewModel.getFavoriteChannels().removeObservers(this);
                channelViewModel.getFavoriteChannels().observe(this, new Observer<List<Channel>>() {
                    @Override
                    public void onChanged(List<Channel> channels) {

                        channelAdapter.setChannels(channels);
                        // Each new list resets the view to its top and makes D-pad left move to
                        // the category list.
                        channelsRV.setSelectionAfterHeaderView();
                        channelsRV.setNextFocusLeftId(R.id.listPackages);

                        channelsRV.requestFocus();

                        // Only the first list delivered starts playback; later lists just replace
                        // what is shown.
                        if (firstLoad) {
                            playChannelAt(selectedChannelIndex);
                            firstLoad = false;
                        }

                    }
                });


            } else {
                channelViewModel.loadCategoryChannels(categoryId);
                channelViewModel.getCategoryChannels().removeObservers(this);
                channelViewModel.getCategoryChannels().observe(this, new Observer<List<Channel>>() {
                    @Override
                    public void onChanged(List<Channel> channels) {

                        channelAdapter.setChannels(channels);
                        channelsRV.setSelectionAfterHeaderView();
                        channelsRV.setNextFocusLeftId(R.id.listPackages);

                        channelsRV.requestFocus();

                        if (firstLoad) {
                            playChannelAt(selectedChannelIndex);
                            firstLoad = false;
                        }

                    }
                });

            }

        } catch (Exception e) {

        }

    }

    /**
     * Saves the channel and a ChannelState keyed by its stream id, then redraws the list so
     * favorite and lock marks update.
     */
    private void saveChannel(Channel channel) {
        channelViewModel.updateChannel(channel);
        ChannelState channelState = new ChannelState(channel.getStreamId().toString(), channel.getPosition(),
                channel.isFavorite(), channel.isLocked(), 1);
        accountViewModel.saveState(channelState);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the channel at this index of the current list, or asks for the password if it is
     * locked; a null channel does nothing.
     */
    private void playChannelAt(int position) {
        Channel channel = channelAdapter.getChannel(position);
        if (channel != null) {
            try {

                if (!channel.isLocked()) {
                    playChannel(channel);
                    showChannelDetails(position);
                    hideMenu();
                    digitInput = "";
                    // Playing from search results closes the search and shows the channel's own
                    // category.
                    if (isSearchVisible()) {
                        hideSearch();
                        loadChannels(channel.getCategoryId());
                    }
                } else {
                    promptChannelPlay(channel, position);
                }

            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Both popups are focusable (last constructor argument), so they take the remote's key events,
     * and a transparent background lets a touch outside close them.
     */
    private void initCategorySettingsPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.category_settings, null, false);

        categorySettingsPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        categorySettingsPopup.setOutsideTouchable(true);
        categorySettingsPopup.setTouchable(true);
        categorySettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        categoryLockButton = popupView.findViewById(R.id.btn_lock);
        moveUpButton = popupView.findViewById(R.id.button_up);
        moveDownButton = popupView.findViewById(R.id.button_down);

    }

    private void initChannelSettingsPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.channel_settings, null, false);

        channelSettingsPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        channelSettingsPopup.setOutsideTouchable(true);
        channelSettingsPopup.setTouchable(true);
        channelSettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        favoriteButton = popupView.findViewById(R.id.btn_favorite);
        channelLockButton = popupView.findViewById(R.id.btn_lock);

    }

    /**
     * Remote-control handling; only key-down events are read, and key-ups and unhandled keys go to
     * super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // Back closes search first, then the menu, and only then releases the player and
            // finishes; in that last case the event still falls through to super.
            if ((KeyEvent.KEYCODE_BACK == event.getKeyCode())) {
                if (isSearchVisible()) {
                    hideSearch();
                    return true;
                } else if (isMenuVisible()) {
                    hideMenu();
                    return true;
                } else {
                    if (playerView != null) {
                        releasePlayer();
                    }
                    finish();
                }
            }

            // Enter or D-pad center opens the menu; while it is open these keys go to super so the
            // focused list handles them.
            if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode()) || (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode())) {

                if (!isMenuVisible()) {
                    showMenu();
                    return true;
                }
            }

            // Left or right with the menu closed shows the details panel for 8 seconds, replacing
            // any runnable queued in pendingRunnable.
            if ((KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) || (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    if (channelDetailsLayout.getVisibility() == View.GONE) {
                        channelDetailsLayout.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(pendingRunnable);

                        pendingRunnable = () -> channelDetailsLayout.setVisibility(View.GONE);
                        handler.postDelayed(pendingRunnable, 8000);
                    }
                }
            }

            // Down moves to the previous index and wraps: with 10 channels, index 0 becomes 9 and
            // index 4 becomes 3.
            if ((KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode())) {
                if (!isMenuVisible()) {

                    int position = selectedChannelIndex == 0 ? channelAdapter.getCount() : selectedChannelIndex;
                    selectedChannelIndex = position - 1;
                    playChannelAt(selectedChannelIndex);
                    resetChannelInput();
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    // Up moves to the next index and wraps: with 10 channels, index 9 becomes 0.
                    if (selectedChannelIndex == (channelAdapter.getCount() - 1)) {
                        selectedChannelIndex = 0;
                    } else {
                        ++selectedChannelIndex;
                    }
                    playChannelAt(selectedChannelIndex);
                    resetChannelInput();
                    return true;
                }
            }

            // Digit keys, while the menu is closed, append to digitInput and show it; the ten
            // branches differ only in the digit added. With 50 channels, typing 5 then 1 gives 51,
            // and 51 - 1 = 50 > 49 clears the buffer.
            if ((KeyEvent.KEYCODE_0 == event.getKeyCode())) {
                if (!isMenuVisible()) {

                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "0";
                    search_key.setText(digitInput);
                    // The buffer is parsed as a whole number after each digit; a number past the
                    // list clears it, so the next digit starts a new number.
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_1 == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "1";
                    search_key.setText(digitInput);
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_2 == event.getKeyCode())) {
                if (!isMenuVisible()) {

                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "2";
                    search_key.setText(digitInput);
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {

                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_3 == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "3";
                    search_key.setText(digitInput);
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_4 == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "4";
                    search_key.setText(digitInput);
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_5 == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "5";
                    search_key.setText(digitInput);
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_6 == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "6";
                    search_key.setText(digitInput);
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_7 == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "7";
                    search_key.setText(digitInput);
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_8 == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "8";
                    search_key.setText(digitInput);
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }

            if ((KeyEvent.KEYCODE_9 == event.getKeyCode())) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    digitInput += "9";
                    search_key.setText(digitInput);
                    if (Integer.parseInt(digitInput) - 1 > channelAdapter.getCount() - 1) {
                        search_key.setText("No exist data");
                        digitInput = "";
                    } else {
                        handleDigitInput();
                    }
                    return true;
                }
            }
        }

        // Keys not consumed above, and all keys while the menu is open, take the normal dispatch
        // path.
        return super.dispatchKeyEvent(event);

    }

    /**
     * Same order as the back key branch in dispatchKeyEvent: search, then menu, then leave.
     */
    @Override
    public void onBackPressed() {
        if (isSearchVisible()) {
            hideSearch();
        } else if (isMenuVisible()) {
            hideMenu();
        } else {
            if (playerView != null) {
                releasePlayer();
            }
            finish();
        }
    }

    /**
     * A tap on a channel row plays it and clears any typed digits.
     */
    @OnItemClick(R.id.gridChannel)
    public void onChannelItemClick(AdapterView<?> parent, int position) {
        selectedChannelIndex = position;
        resetChannelInput();
        playChannelAt(selectedChannelIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Injection must come before the view models are built, since they use viewModelFactory.
        dagger.android.AndroidInjection.inject(this);

        ButterKnife.bind(this);

        playerApi = RetrofitClient.getRetrofit().create(PlayerApi.class);

        // Installs the shared cookie store as the default handler for the process unless it
        // already is.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        try {
            selectedChannelIndex = 0;
            // Starts on the first channel of the category at adapter index 1.
            selectedCategoryIndex = 1;
        } catch (Exception ignored) {

        }

        // Default track parameters for the first player; later players inherit the saved ones.
        trackParameters = new DefaultTrackSelector.ParametersBuilder().build();
        channelViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelViewModel.class);

        if (getPackageName().contains("dia")) {
            liveCatViewModel = ViewModelProviders.of(this, viewModelFactory).get(LiveCatViewModel.class);
        }
        accountViewModel = ViewModelProviders.of(this, viewModelFactory).get(AccountViewModel.class);
        channelAdapter = new LiveAdapter(this);
        categoryAdapter = new LiveCatAdapter(this);

        channelsRV.setAdapter(channelAdapter);
        packagesRV.setAdapter(categoryAdapter);
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());
        // The category observer triggers loadChannels, whose first delivery starts playback.
        loadCategories();
        initChannelSettingsPopup();
        initCategorySettingsPopup();
        setupSearchView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the queued details hide, EPG load and digit checks with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    @OnItemLongClick(R.id.listPackages)
    public boolean onLongCategoryItemClick(AdapterView<?> parent, int position) {

        showCategorySettings(position);
        return true;
    }

    @OnItemLongClick(R.id.gridChannel)
    public boolean onLongChannelItemClick(AdapterView<?> parent, int position) {

        showChannelSettings(channelAdapter.getChannel(position));

        return true;
    }

    @OnItemClick(R.id.listPackages)
    public void onPackageItemClick(AdapterView<?> parent, int position) {
        Category category = categoryAdapter.getCategory(position);
        if (!category.isLocked()) {
            selectedCategoryIndex = position;
            selectedChannelIndex = 0;
            loadChannels(category.getCategoryId());
            resetChannelInput();
            channelsRV.requestFocus();
            channelsRV.setSelection(0);
        } else {
            if (!isPasswordNotSet()) {
                promptCategorySelect(category, position);
            } else {
                promptCreatePassword();
            }

        }
    }

    /**
     * On API 23 and below the player is released when paused; newer versions wait for onStop,
     * since a paused activity may still be visible there.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @OnClick(R.id.btn_search)
    public void onSearchButtonClick() {
        showSearch();
    }

    /**
     * On newer API levels the view is resumed here, mirroring the release in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player released in onPause or onStop is built again for the channel last chosen.
        if (player == null && !firstLoad) {
            playChannelAt(selectedChannelIndex);
        }
    }

    /**
     * Counterpart of onPause for API levels above 23.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Touches go to the gesture detector first; a recognised fling or tap consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Swipes are sent as D-pad key-downs, so a swipe down goes to the previous channel and a swipe
     * up to the next, exactly as with the remote.
     */
    public void onSwipeDown() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
    }

    public void onSwipeLeft() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    public void onSwipeRight() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    public void onSwipeUp() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
    }

    @OnClick(R.id.select_tracks_button)
    public void setSelectTracksButtonClick(View selectTracksButton) {
        // Only reacts to the bound track button.
        if (selectTracksButton != this.selectTracksButton) {
            return;
        }
        if (trackSelectionRunning || !TrackUtils.canShowTrackSelection(trackSelector)) {
            // Do nothing.
            return;
        }

        trackSelectionRunning = true;

        TrackUtils.createTrackSelectionDialog(trackSelector, dismissedDialog -> {
            trackSelectionRunning = false;
        }).show(getSupportFragmentManager(), null);
    }

    /**
     * Cycles the player view's resize mode through 0 to 4 and wraps from 4 back to 0.
     */
    @OnClick(R.id.aspect_ratio)
    public void setVideoAspectSize() {
        int mode = playerView.getResizeMode();
        if (mode == 4) {
            playerView.setResizeMode(0);
        } else {
            playerView.setResizeMode(mode + 1);
        }
    }

    /**
     * Fills the details panel for the channel at this index and restarts its timers, cancelling a
     * queued EPG load and the runnable in pendingRunnable.
     */
    private void showChannelDetails(int position) {
        channelDetailsLayout.setVisibility(View.GONE);
        handler.removeCallbacks(pendingRunnable);
        handler.removeCallbacks(epgLoadRunnable);
        // The number shown is the one-based index, padded to three digits: index 4 shows 005.
        mChannelNumber.setText(String.format(Locale.ENGLISH, "%03d", (position + 1)));
        mChannelName.setText(channelAdapter.getChannel(position).getName());
        // The group name comes from the selected category, not from the channel's own category.
        mChannelGroup.setText(categoryAdapter.getCategory(selectedCategoryIndex).getCategoryName());
        String URL = channelAdapter.getChannel(position).getStreamIcon();
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .centerCrop();

        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide
                .with(getApplicationContext())
                .load(URL);
        requestBuilder.apply(options);
        requestBuilder.into(mChannelImage);
        channelDetailsLayout.setVisibility(View.VISIBLE);

        // The stream id is taken now, so the EPG request is for the channel shown here even if
        // the list or the selection changes before the 1.5 second delay ends.
        String streamId = channelAdapter.getChannel(position).getStreamId().toString();
        epgLoadRunnable = () -> loadEpg(streamId);

        // The old channel's EPG text is cleared so it never shows under the new channel while the
        // request is pending.
        epgStart.setText("");
        epgEnd.setText("");
        epgTitle.setText("");
        epgDescription.setText("");

        handler.postDelayed(epgLoadRunnable, 1500);

        // Replaces pendingRunnable, so a digit timer still queued will post this hide runnable on
        // its next tick.
        pendingRunnable = () -> channelDetailsLayout.setVisibility(View.GONE);

        handler.postDelayed(pendingRunnable, 8000);
    }

    private void hideMenu() {
        menuLayout.setVisibility(View.GONE);
        menuLayout2.setVisibility(View.GONE);
    }

    private void hideSearch() {
        // Hiding comes before clearing the text, so the text-change callback sees the search as
        // closed and does not reload the category.
        searchView.setVisibility(View.GONE);
        searchEditText.setText("");
        searchView.clearFocus();
        packagesRV.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the category popup with move and lock actions for the category at this index.
     */
    private void showCategorySettings(int position) {

        // A one-element array lets the listeners change the tracked index as the category moves,
        // so later clicks act on its new place.
        int positionSelectedCat[] = {position};

        categorySettingsPopup.showAtLocation(playerView, Gravity.CENTER, 0, 0);

        moveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving up only from index 1 or higher; the order is saved and the list selection
                // follows the moved category.
                if (positionSelectedCat[0] > 0) {
                    categoryAdapter.moveUp(positionSelectedCat[0]);
                    positionSelectedCat[0]--;
                    saveCategoryOrder();
                    packagesRV.setSelection(positionSelectedCat[0]);
                }
            }
        });

        moveDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving down only while not on the last index.
                if (positionSelectedCat[0] < categoryAdapter.getCount() - 1) {
                    categoryAdapter.moveDown(positionSelectedCat[0]);
                    positionSelectedCat[0]++;
                    saveCategoryOrder();
                    packagesRV.setSelection(positionSelectedCat[0]);
                }
            }
        });

        // The label reflects the category at the index the popup was opened on.
        if (categoryAdapter.getCategory(position).isLocked()) {
            categoryLockButton.setText(getResources().getString(R.string.remove_lock));
        } else {
            categoryLockButton.setText(getResources().getString(R.string.add_lock));
        }

        categoryLockButton.setOnClickListener((view) -> {

            if (isPasswordNotSet()) {
                promptCreatePassword();
            } else {
                // The lock action uses the tracked index, so it acts on the same category after
                // moves.
                if (categoryAdapter.getCategory(positionSelectedCat[0]).isLocked()) {
                    promptUnlockCategory(categoryAdapter.getCategory(positionSelectedCat[0]));
                } else {
                    categoryAdapter.getCategory(positionSelectedCat[0]).setLocked(true);
                    saveCategory(categoryAdapter.getCategory(positionSelectedCat[0]));
                    categorySettingsPopup.dismiss();
                }
            }

        });

    }

    /**
     * Creates the password that lock actions use; the dialog stays open until a valid pair is
     * saved.
     */
    public void promptCreatePassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_new_password, null);

        TextView title = view.findViewById(R.id.dialog_title);
        title.setText(getResources().getString(R.string.create_pass));

        final EditText passwordView = view.findViewById(R.id.password);
        final EditText passwordConfirmView = view.findViewById(R.id.confirm_password);

        passwordView.setShowSoftInputOnFocus(false);
        passwordConfirmView.setShowSoftInputOnFocus(false);

        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });

        passwordConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });


        Button dialogButton = view.findViewById(R.id.save_password);

        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        passwordView.requestFocus();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String password1 = passwordView.getText().toString();
                String password2 = passwordConfirmView.getText().toString();

                if (!password1.isEmpty() && !password2.isEmpty()) {
                    // Both entries must have at least five characters of any kind, then match each
                    // other.
                    if (password1.length() >= 5 && password2.length() >= 5) {
                        if (password1.equals(password2)) {

                            showMessage(getString(R.string.password_saved));
                            // Stored under the same key that every password prompt and
                            // isPasswordNotSet read.
                            AppPreferences.putString("user_password", password1);

                            dialog.dismiss();
                        } else {
                            showMessage(getString(R.string.pass_must_be_same));
                        }

                    } else {
                        showMessage(getString(R.string.pass_only_5_digits));
                    }
                } else {
                    showMessage(getString(R.string.pass_not_empty));
                }

            }
        });

    }

    /**
     * Maps playback errors to text for the player view; anything other than a decoder set-up
     * failure in a renderer gets the generic message.
     */
    private class PlaybackErrorMessageProvider implements ErrorMessageProvider<com.google.android.exoplayer2.ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(com.google.android.exoplayer2.ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            // Type 1 is ExoPlayer's renderer error type, the only type with a renderer exception
            // to inspect.
            if (e.type == 1) {
                Exception cause = e.getRendererException();
                if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                    com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
                    // Without codecInfo no decoder was created: the query itself failed, a secure
                    // decoder was needed, or none exists for the mime type; with it, the named
                    // decoder failed to start.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(
                                R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                    }
                }
            }
            // The integer part of the pair is always 0; only the text varies.
            return Pair.create(0, errorString);
        }

    }

    /**
     * Turns flings into D-pad actions and single taps into menu toggles.
     */
    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector keep tracking the gesture so onFling and
            // onSingleTapUp are reported.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The axis that moved more decides the direction, and it must move over 100 pixels
                // at over 100 pixels per second: diffX -150 with diffY 40 is a left swipe.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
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

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // A tap with the menu closed opens it; a tap with it open closes it.
            if (!isMenuVisible()) {
                showMenu();
            } else {
                hideMenu();
            }

            return true;
        }
    }

    /**
     * Most callbacks only call the interface default; the state change updates the track button
     * and errors lead to a retry.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onSeekProcessed() {
            Player.EventListener.super.onSeekProcessed();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Player.EventListener.super.onPositionDiscontinuity(reason);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
        }


        @Override
        public void onLoadingChanged(boolean isLoading) {
            Player.EventListener.super.onLoadingChanged(isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateSelectTracksButton();
        }

        // Retries playback when the player reports an error.
        @Override
        public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
            player.retry();
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters parameters) {
            Player.EventListener.super.onPlaybackParametersChanged(parameters);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.EventListener.super.onRepeatModeChanged(repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int state) {
            // Retries only when the player holds an error at the time the suppression reason
            // changes.
            if (player.getPlayerError() != null) {
                player.retry();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean enabled) {
            Player.EventListener.super.onIsPlayingChanged(enabled);
        }

    }

}
