package com.fentatra.keyiptv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentatra.keyiptv.StandIn;
import com.fentatra.keyiptv.model.UserInfo;
import com.fentatra.keyiptv.response.EpgListResponse;
import com.fentatra.keyiptv.response.VodDetailResponse;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.fentatra.keyiptv.utils.UrlBuilder;

import iptvpanel.PanelServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private PanelServer panel;
    private PlayerApi api;

    @Before
    public void setUp() {
        // UrlBuilder reads the login from AppPreferences, so the account is registered and its
        // name and password stored before any URL is built.
        panel = StandIn.panel();
        panel.registerAccount("net", "secret", "Active", "");
        AppPreferences.putString("username", "net");
        AppPreferences.putString("password", "secret");
        api = RetrofitClient.getRetrofit().create(PlayerApi.class);
    }

    @Test
    public void accountRepliesForARegisteredAndAnUnknownLogin() throws Exception {
        UserInfo user = api.getAccountInfo(UrlBuilder.getAccountUrl()).execute().body().getUserInfo();
        assertEquals("1", user.getAuth());
        assertEquals("Active", user.getStatus());
        // the panel sends exp_date null for an account that never expires
        assertEquals("", user.getExpDate());

        // With a wrong password the panel still replies, with auth "0" instead of an error.
        AppPreferences.putString("password", "wrong");
        assertEquals("0", api.getAccountInfo(UrlBuilder.getAccountUrl()).execute().body().getUserInfo().getAuth());
    }

    @Test
    public void theSixCatalogueLists() {
        assertEquals("World News", api.getLiveStreams(UrlBuilder.getActionUrl("get_live_streams")).blockingFirst().get(0).getName());
        assertEquals("Kids", api.getLiveCategories(UrlBuilder.getActionUrl("get_live_categories")).blockingFirst().get(2).getCategoryName());
        // Index 11 is the twelfth movie, whose stream id is 112.
        assertEquals(Integer.valueOf(112), api.getVodStreams(UrlBuilder.getActionUrl("get_vod_streams")).blockingFirst().get(11).getStreamId());
        assertEquals("11", api.getVodCategories(UrlBuilder.getActionUrl("get_vod_categories")).blockingFirst().get(1).getCategoryId());
        assertEquals(Double.valueOf(4.0), api.getSeries(UrlBuilder.getActionUrl("get_series")).blockingFirst().get(0).getRating5based());
        assertEquals("Comedy", api.getSeriesCategories(UrlBuilder.getActionUrl("get_series_categories")).blockingFirst().get(1).getCategoryName());
    }

    @Test
    public void movieInfoAndShortEpg() throws Exception {
        VodDetailResponse movie = api.getVodInfo(UrlBuilder.getVodInfoUrl("101")).execute().body();
        assertEquals("Director 1", movie.getInfo().getDirector());
        assertEquals(panel.baseUrl() + "img/backdrop.png", movie.getInfo().getBackdropPath().get(0));
        assertEquals("", movie.getMovieData().getDirectSource());

        EpgListResponse epg = api.getShortEpg(UrlBuilder.buildEpgUrl("1")).execute().body();
        // EPG titles come Base64-encoded and are decoded as UTF-8.
        String title = new String(Base64.getDecoder().decode(epg.getEpgListings().get(0).getTitle()), StandardCharsets.UTF_8);
        assertEquals("Programme 1.0", title);
        // A channel with no programmes gives an empty list, not null.
        assertEquals(0, api.getShortEpg(UrlBuilder.buildEpgUrl("2")).execute().body().getEpgListings().size());
    }

    @Test
    public void streamAndCatchUpUrls() {
        String base = panel.baseUrl();
        assertEquals(base + "live/net/secret/4.ts", UrlBuilder.buildUrl("live", "4.ts"));
        // A link that is already a full URL comes back unchanged.
        assertEquals("http://cdn.example/m.mp4", UrlBuilder.buildUrl("movie", "http://cdn.example/m.mp4"));
        // The path order is login, duration, start, then the id with its extension.
        assertEquals(base + "timeshift/net/secret/1200/2026-12-11:10-00/5.m3u8",
                UrlBuilder.build("5", "2026-12-11:10-00", "1200", "m3u8"));
        // None of the calls in this test stores an exp_date preference.
        assertNull(AppPreferences.getPreference("exp_date"));
    }
}
