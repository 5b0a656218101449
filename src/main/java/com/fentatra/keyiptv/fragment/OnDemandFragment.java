/*
 * Lists archive channels in a three-row horizontal grid and, on a click, starts a player screen
 * with a catch-up link for that channel. The list comes from ChannelViewModel and is passed to the
 * adapter each time it changes. The player is chosen from a stored preference that is read when
 * the view is created.
 */
package com.fentatra.keyiptv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatra.keyiptv.activities.VodActivity;
import com.fentatra.keyiptv.activities.VodVlcActivity;
import com.fentatra.keyiptv.adapter.OnDemandAdapter;
import com.fentatra.keyiptv.database.dao.ChannelViewModel;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;
import com.fentatra.keyiptv.model.Channel;
import androidx.recyclerview.widget.GridLayoutManager;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.fentatra.keyiptv.utils.UrlBuilder;
import com.mediatv.hstvappmego.R;

import dagger.android.support.AndroidSupportInjection;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class OnDemandFragment extends BaseBindingFragment implements OnDemandAdapter.OnItemClickListener {

    ViewModelFactory viewModelFactory;
    RecyclerView mRecyclerView;

    private ChannelViewModel viewModel;
    private OnDemandAdapter adapter;
    /**
     * 0 selects the VLC player screen; any other value, including the default 1, selects
     * VodActivity.
     */
    private int playerType;

    // Catch-up window: starts 20 hours ago and lasts 20 hours
    private String buildCatchupUrl(String streamId, String videoFormat) {
        // The duration is sent in minutes, so 20 hours gives 1200.
        Long catchupDuration = TimeUnit.HOURS.toMinutes(20);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"));
        // getTime gives epoch milliseconds, which do not depend on the calendar's time zone.
        Long currentTimestamp = calendar.getTime().getTime();
        Long startTime = currentTimestamp - (TimeUnit.HOURS.toMillis(20));
        // The start is now minus 72,000,000 ms, written as the date, a colon, then hour and minute
        // joined by a dash; for example, hour 14 and minute 05 give the time part 14-05.
        String startTimeString = DateFormat.format("yyyy-MM-dd:kk-mm",
                new Date(startTime)).toString();

        // The stream id, start string, duration and format are passed to UrlBuilder to form the
        // link.
        return UrlBuilder.build(streamId, startTimeString,
                String.valueOf(catchupDuration), videoFormat);
    }
    private void setupViewModel() {
        viewModel.loadArchiveChannels();
        // The fragment itself is the lifecycle owner here, so this observer lasts for the
        // fragment's life rather than the view's.
        viewModel.getArchiveChannels().observe(this, new Observer<List<Channel>>() {
            @Override
            public void onChanged(List<Channel> channels) {
                adapter.setChannels(channels);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelViewModel.class);
        setupRecyclerView();
        setupViewModel();
        // Read once per view creation, so a changed setting takes effect the next time the view is
        // built.
        playerType = AppPreferences.preferences.getInt("ondemand_player", 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ondemand;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSupportInjection.inject(this);
    }

    public void setupRecyclerView() {
        adapter = new OnDemandAdapter(getActivity(), this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                3, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onItemClicked(View sharedView, int position) {
        Intent intent;
        if (playerType == 0) {
            // VLC
            intent = new Intent(getActivity(), VodVlcActivity.class);
        } else {
            intent = new Intent(getActivity(), VodActivity.class);
        }
        // The extras give the player a marker, the channel name and icon, and the catch-up link in
        // m3u8 format.
        intent.putExtra("movie", "onDemand");
        intent.putExtra("name", adapter.getItem(position).getName());
        intent.putExtra("image", adapter.getItem(position).getStreamIcon());
        String buildUrl = buildCatchupUrl(String.valueOf(adapter.getItem(position).getStreamId()), "m3u8");
        intent.putExtra("link", buildUrl);
        startActivity(intent);
    }
}
