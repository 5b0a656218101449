/*
 * Runs app start-up: it checks connectivity, then either signs in with the credentials saved in
 * AppPreferences or shows the activation form. A sign-in whose status is "Active" stores the
 * account details, downloads live, movie and series streams and categories in one combined
 * request, saves them through the view models and opens MainActivity. The order is onCreate, then
 * the permission result on M and later, then initPreferences, then checkNetwork. initPreferences
 * must run before any AppPreferences access. Each connectivity broadcast repeats the same
 * online-or-offline decision through onConnectivityChanged. Request and download failures bring
 * back the activation form.
 */
package com.fentatra.keyiptv.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.fentatra.keyiptv.api.ContentBundle;
import com.fentatra.keyiptv.api.PlayerApi;
import com.fentatra.keyiptv.api.RetrofitClient;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;
import com.fentatra.keyiptv.model.Category;
import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.model.ChannelState;
import com.fentatra.keyiptv.database.account.AccountViewModel;
import com.fentatra.keyiptv.database.livecat.LiveCatViewModel;
import com.fentatra.keyiptv.database.dao.ChannelViewModel;
import com.fentatra.keyiptv.database.category.CategoryViewModel;
import com.fentatra.keyiptv.database.seriescat.SeriesCatViewModel;
import com.fentatra.keyiptv.database.series.SeriesViewModel;
import com.fentatra.keyiptv.database.vod.VodViewModel;
import com.fentatra.keyiptv.response.LoginResponse;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.fentatra.keyiptv.utils.NetworkReceiver;
import com.fentatra.keyiptv.utils.UrlBuilder;
import com.mediatv.hstvappmego.R;

import io.reactivex.Observable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends BaseActivity implements NetworkReceiver.NetworkListener {
    Button activateButton;
    EditText usernameEditBox;
    EditText passwordEditBox;
    TextView messageTxtView;
    ConstraintLayout act_layout;
    ProgressBar mLoading;

    /**
     * Supplied by dagger.android.AndroidInjection.inject in onCreate, so it is null until that
     * call and must be set before any view model below is created.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Each view model is obtained in onCreate from viewModelFactory and scoped to this activity;
     * they write the downloaded content into the local store.
     */
    ChannelViewModel channelViewModel;
    LiveCatViewModel liveCatViewModel;
    VodViewModel vodViewModel;
    CategoryViewModel categoryViewModel;
    SeriesCatViewModel seriesCatViewModel;
    AccountViewModel accountViewModel;
    SeriesViewModel seriesViewModel;
    /**
     * Retrofit implementation of PlayerApi, built in onCreate and used for the account request and
     * all six content requests.
     */
    private PlayerApi apiService;
    NetworkReceiver networkReceiver;

    /**
     * Treats timestamp as Unix seconds and multiplies it by 1000 for Calendar, then formats in the
     * device time zone with English month and day names. For example "86400" with "yyyy/MM/dd"
     * gives 1970/01/02 on a UTC device. A non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String formatTimestamp(String timestamp, String format) {
        DateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.parseLong(timestamp) * 1000);
        return sdf.format(cal.getTime());
    }

    private void showKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * Called from onNext on the main thread, so new Handler() binds to the main looper. The
     * bundle's message stays visible for 1000 ms before the channels are saved and MainActivity
     * opens.
     */
    private void handleActivationResult(ContentBundle bundle) {
        showMessage(bundle.getMessage());
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        loadStreamsAndOpenMain(bundle.getChannels());
                    }
                }, 1000);
    }

    private void showMessage(String message) {
        messageTxtView.setText(message);
        messageTxtView.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts a synthetic "Favorite" category with id "-1" at index 0 of the list passed in, so
     * the caller's list is changed. Saved category states are then applied by matching the state
     * id to the category id, and the list is written to liveCatViewModel.
     */
    private void loadLiveCategories(List<Category> categories) {
        categories.add(0, new Category("-1", "Favorite", 0, false, 0));
        // The state type is set to 2 before observing. Even so, the loop below applies a state
        // only when its own type is 2.
        accountViewModel.setStateType(2);
        accountViewModel.getStates().observe(this, new Observer<List<ChannelState>>() {
            @Override
            public void onChanged(List<ChannelState> categoryStates) {
                if (categoryStates != null) {
                    for (ChannelState s : categoryStates) {
                        for (Category c : categories) {
                            if (s.getId().equals(c.getCategoryId())) {
                                if (s.getType() == 2) {
                                    c.setStatus(s.getCategoryStatus());
                                    c.setPosition(s.getPosition());
                                }
                            }
                        }
                    }
                }
                // Runs on every emission, including when the states are null. In that case the
                // categories are saved with their downloaded status and position.
                liveCatViewModel.insertAll(categories);
            }
        });

    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies saved per-channel states, matched by comparing the state id to the stream id as a
     * string, then stores the channels and replaces this activity with MainActivity.
     */
    private void loadStreamsAndOpenMain(List<Channel> channels) {
        // Type 1 selects channel states, and the loop below again checks type 1 before copying
        // status and position.
        accountViewModel.setStateType(1);
        accountViewModel.getStates().observe(this, new Observer<List<ChannelState>>() {
            @Override
            public void onChanged(List<ChannelState> channelStates) {
                if (channelStates != null) {
                    for (ChannelState s : channelStates) {
                        for (Channel c : channels) {
                            if (s.getId().equals(c.getStreamId().toString())) {
                                if (s.getType() == 1) {
                                    c.setStatus(s.getChannelStatus());
                                    c.setPosition(s.getPosition());
                                }
                            }
                        }
                    }
                }
                // The channels are inserted before MainActivity starts, so they are already queued
                // for storage when the splash screen finishes.
                channelViewModel.insertChannels(channels);
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Online with a saved username: the fields are refilled and activation starts without user
     * input. Online with an empty username: the form is shown. Offline: only the not_online
     * message appears, and the form and spinner keep their current visibility.
     */
    private void onOnlineStatusChecked(boolean isOnline) {
        if (isOnline) {

            if (AppPreferences.getString("username").length() != 0) {

                //login automatic
                usernameEditBox.setText(AppPreferences.getString("username"));
                passwordEditBox.setText(AppPreferences.getString("password"));
                showLoading();
                activateAccount();
            } else {
                //display login layout
                showActivationForm();
            }

        } else {

            showMessage(getResources().getString(R.string.not_online));
        }
    }

    private void checkNetwork() {
        boolean isOnline = NetworkReceiver.isOnline(getApplicationContext());
        onOnlineStatusChecked(isOnline);
    }

    /**
     * startActivate stores the typed credentials in AppPreferences before calling this method;
     * automatic sign-in relies on the values already saved. Retrofit delivers onResponse and
     * onFailure on the Android main thread, so the view updates in them are direct.
     */
    private void activateAccount() {
        Call<LoginResponse> call = apiService.getAccountInfo(UrlBuilder.getAccountUrl());
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                // A response without a parsed body, such as an HTTP error status, is handled like
                // being offline.
                if (response.body() == null) {


                    showToast(getString(R.string.not_online));
                    showActivationForm();

                } else {
                    String registerMessage = "";

                    // Only an auth value of "1" counts as a known account; any other value shows
                    // account_notexist. The status text is then mapped to a code, for example
                    // "Expired" → 1 → activate_expired, and any unlisted text stays -1.
                    if (response.body().getUserInfo().getAuth().equals("1")) {
                        String accountInfo =
                                response.body().getUserInfo().getStatus();
                        int accountStatus = -1;
                        switch (accountInfo) {
                            case "Active":
                                accountStatus = 0;
                                break;
                            case "Expired":
                                accountStatus = 1;
                                break;
                            case "Disabled":
                                accountStatus = 2;
                                break;
                            case "Banned":
                                accountStatus = 3;
                                break;
                        }

                        switch (accountStatus) {
                            case 0:
                                AppPreferences.putString("status",
                                        response.body().getUserInfo().getStatus());
                                AppPreferences.putString("username",
                                        response.body().getUserInfo().getUsername());
                                AppPreferences.putString("password",
                                        response.body().getUserInfo().getPassword());
                                AppPreferences.putString("message",
                                        response.body().getUserInfo().getMessage());
                                // An empty expiry is stored as "Forever". exp_date_long is written
                                // only when an expiry date is present.
                                if (response.body().getUserInfo().getExpDate().equals("")) {
                                    AppPreferences.putString("exp_date",
                                            "Forever");
                                } else {
                                    AppPreferences.putString("exp_date",
                                            formatTimestamp(
                                                    response.body().getUserInfo().getExpDate(),
                                                    "yyyy/MM/dd"));
                                    AppPreferences.putString("exp_date_long",
                                            response.body().getUserInfo().getExpDate());
                                }

                                AppPreferences.putString("created_at",
                                        formatTimestamp(
                                                response.body().getUserInfo().getCreatedAt(),
                                                "yyyy/MM/dd"));
                                AppPreferences.putString("created_at_long",
                                        response.body().getUserInfo().getCreatedAt());
                                // Only the exact string "0" gives "no"; any other value, "1"
                                // included, gives "yes".
                                AppPreferences.putString("is_trial",
                                        response.body().getUserInfo().getIsTrial().equals("0") ? "no" : "yes");

                                // Returns here so the message and form below are skipped while the
                                // content download runs and the spinner stays visible.
                                loadAllStreams();
                                return;
                            case 1:
                                registerMessage = getResources().getString(R.string.activate_expired);
                                break;
                            case 2:
                                registerMessage = getResources().getString(R.string.activate_disabled);
                                break;
                            case 3:
                                registerMessage = getResources().getString(R.string.activate_banned);
                                break;
                            default:
                                // unknown account status: nothing is shown
                                return;
                        }
                    } else {
                        registerMessage = getResources().getString(R.string.account_notexist);
                    }
                    // Reached for expired, disabled and banned accounts and for an auth value
                    // other than "1"; the reason is shown and the user can retry.
                    showMessage(registerMessage);
                    showActivationForm();

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                t.getLocalizedMessage();
                showToast(getString(R.string.not_online));
                showActivationForm();
            }
        });
    }

    /**
     * Hides the spinner and shows the form, focusing the username field so a remote or keyboard
     * can type at once. showLoading does the opposite.
     */
    private void showActivationForm() {
        mLoading.setVisibility(View.GONE);
        act_layout.setVisibility(View.VISIBLE);
        usernameEditBox.requestFocus();
    }

    /**
     * AppPreferences keeps its preferences and editor in static fields. They are filled from the
     * private "user_info" file here, before the network check can read the saved username.
     */
    private void initPreferences() {
        AppPreferences.preferences = getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        AppPreferences.editor = AppPreferences.preferences.edit();
        // The receiver is registered before the first check, so later connectivity changes also
        // reach onConnectivityChanged.
        registerNetworkReceiver();
        checkNetwork();

    }

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is the code onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.INTERNET, Manifest
                    .permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.INTERNET, Manifest
                    .permission
                    .ACCESS_NETWORK_STATE,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED}, 1);
        }

    }

    public void onUsernameClicked(View view) {
        showKeyboard(view);
    }

    public void onPasswordClicked(View view) {
        showKeyboard(view);
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        mLoading.requestFocus();
        act_layout.setVisibility(View.GONE);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        onOnlineStatusChecked(isConnected);
    }

    /**
     * Zips six requests so onNext fires once, with a single ContentBundle built by
     * StreamsCombiner, after every source has emitted. An error in any source goes to onError
     * instead. The requests run on the io scheduler, and the results are delivered on the main
     * thread.
     */
    public void loadAllStreams() {

        Observable.zip(
                apiService.getLiveStreams(UrlBuilder.getActionUrl("get_live_streams")),
                apiService.getLiveCategories(UrlBuilder.getActionUrl("get_live_categories")),
                apiService.getVodStreams(UrlBuilder.getActionUrl("get_vod_streams")),
                apiService.getVodCategories(UrlBuilder.getActionUrl("get_vod_categories")),
                apiService.getSeries(UrlBuilder.getActionUrl("get_series")),
                apiService.getSeriesCategories(UrlBuilder.getActionUrl("get_series_categories")),
                StreamsCombiner.INSTANCE)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())

                .subscribe(new io.reactivex.Observer<ContentBundle>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onNext(ContentBundle bundle) {
                        // Movies, movie categories, series and series categories are saved first.
                        // Live categories follow, with their favourite entry and saved states.
                        // Channels are saved last through handleActivationResult.
                        vodViewModel.insertAll(bundle.getMovies());
                        categoryViewModel.saveCategories(bundle.getMovieCategories());
                        seriesViewModel.insert(bundle.getSeries());
                        seriesCatViewModel.insertCategories(bundle.getSeriesCategories());
                        loadLiveCategories(bundle.getLiveCategories());
                        handleActivationResult(bundle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getLocalizedMessage();
                        showToast(getString(R.string.not_online));
                        showActivationForm();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Binds the views before anything can show the form or spinner. Injection must come before
        // the view models are created because they use viewModelFactory.
        ButterKnife.bind(this);
        dagger.android.AndroidInjection.inject(this);

        apiService =
                RetrofitClient.getRetrofit().create(PlayerApi.class);
        channelViewModel =
                ViewModelProviders.of(this,
                        viewModelFactory)
                        .get(ChannelViewModel.class);
        liveCatViewModel =
                ViewModelProviders.of(this,
                        viewModelFactory)
                        .get(LiveCatViewModel.class);
        vodViewModel =
                ViewModelProviders.of(this,
                        viewModelFactory)
                        .get(VodViewModel.class);
        categoryViewModel =
                ViewModelProviders.of(this,
                        viewModelFactory)
                        .get(CategoryViewModel.class);
        seriesCatViewModel =
                ViewModelProviders.of(this,
                        viewModelFactory)
                        .get(SeriesCatViewModel.class);
        seriesViewModel =
                ViewModelProviders.of(this,
                        viewModelFactory)
                        .get(SeriesViewModel.class);
        accountViewModel =
                ViewModelProviders.of(this,
                        viewModelFactory)
                        .get(AccountViewModel.class);

        // On M and later, initPreferences waits for the permission result. On earlier versions it
        // runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            initPreferences();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the first result, for INTERNET, decides whether start-up continues; denial closes
        // the activity.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                initPreferences();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        // The field is cleared after unregistering, so a second onStop does not unregister the
        // same receiver again.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onStop();
    }

    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver(this);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Called by the activate button's click binding. The trimmed credentials are saved before the
     * request and stay saved when it fails. runOnStartUp is reset to false.
     */
    public void startActivate() {
        showMessage(getResources().getString(R.string.loading));
        AppPreferences.putString("username",
                usernameEditBox.getText().toString().trim());
        AppPreferences.putString("password",
                passwordEditBox.getText().toString().trim());
        AppPreferences.putBoolean("runOnStartUp", false);
        showLoading();
        activateAccount();
    }
}
