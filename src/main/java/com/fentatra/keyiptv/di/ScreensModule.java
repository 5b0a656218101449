/*
 * Builds the injectors that dagger-android looks up by screen class. Each
 * @ContributesAndroidInjector method makes Dagger generate a subcomponent for that activity. The
 * three @Provides @IntoMap methods put hand-built factories for MoviesFragment, SeriesFragment and
 * OnDemandFragment into the same class-keyed map. Each fragment factory wraps that fragment's
 * MembersInjector, which gets a Provider of ViewModelFactory from the graph, through injectorOf.
 */
package com.fentatra.keyiptv.di;

import com.fentatra.keyiptv.activities.LiveActivity;
import com.fentatra.keyiptv.activities.LiveActivityVlc;
import com.fentatra.keyiptv.activities.MainActivity;
import com.fentatra.keyiptv.activities.MovieDetailsActivity;
import com.fentatra.keyiptv.activities.SeriesDetailsActivity;
import com.fentatra.keyiptv.activities.SplashScreen;
import com.fentatra.keyiptv.activities.StreamsActivity;
import com.fentatra.keyiptv.activities.VodActivity;
import com.fentatra.keyiptv.activities.VodVlcActivity;
import com.fentatra.keyiptv.fragment.MoviesFragment;
import com.fentatra.keyiptv.fragment.MoviesFragment_MembersInjector;
import com.fentatra.keyiptv.fragment.OnDemandFragment;
import com.fentatra.keyiptv.fragment.OnDemandFragment_MembersInjector;
import com.fentatra.keyiptv.fragment.SeriesFragment;
import com.fentatra.keyiptv.fragment.SeriesFragment_MembersInjector;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import javax.inject.Provider;

/**
 * An injector for every screen that asks AndroidInjection or AndroidSupportInjection for one. The
 * fragments are injected through their own MembersInjector classes.
 */
@Module
public abstract class ScreensModule {

    /**
     * No body is needed: the annotation alone makes Dagger generate the injector, so another
     * activity needs only another method like this one.
     */
    @ContributesAndroidInjector
    abstract SplashScreen splashScreen();

    @ContributesAndroidInjector
    abstract MainActivity mainActivity();

    @ContributesAndroidInjector
    abstract StreamsActivity streamsActivity();

    @ContributesAndroidInjector
    abstract MovieDetailsActivity movieDetailsActivity();

    @ContributesAndroidInjector
    abstract SeriesDetailsActivity seriesDetailsActivity();

    @ContributesAndroidInjector
    abstract LiveActivity liveActivity();

    @ContributesAndroidInjector
    abstract LiveActivityVlc liveActivityVlc();

    @ContributesAndroidInjector
    abstract VodActivity vodActivity();

    @ContributesAndroidInjector
    abstract VodVlcActivity vodVlcActivity();

    /**
     * The class key must match the class of the fragment passed to AndroidSupportInjection.inject,
     * as SeriesFragment does in onCreate; a fragment with no entry here has no factory in the map.
     */
    @Provides
    @IntoMap
    @ClassKey(MoviesFragment.class)
    static AndroidInjector.Factory<?> moviesFragment(Provider<ViewModelFactory> factory) {
        return ScreensModule.<MoviesFragment>injectorOf(new MoviesFragment_MembersInjector(factory));
    }

    @Provides
    @IntoMap
    @ClassKey(SeriesFragment.class)
    static AndroidInjector.Factory<?> seriesFragment(Provider<ViewModelFactory> factory) {
        return ScreensModule.<SeriesFragment>injectorOf(new SeriesFragment_MembersInjector(factory));
    }

    @Provides
    @IntoMap
    @ClassKey(OnDemandFragment.class)
    static AndroidInjector.Factory<?> onDemandFragment(Provider<ViewModelFactory> factory) {
        return ScreensModule.<OnDemandFragment>injectorOf(new OnDemandFragment_MembersInjector(factory));
    }

    /**
     * The factory ignores the instance it is given and returns an injector whose inject is
     * membersInjector.injectMembers, so one factory serves every instance of that fragment.
     */
    private static <T> AndroidInjector.Factory<T> injectorOf(MembersInjector<T> membersInjector) {
        return instance -> membersInjector::injectMembers;
    }
}
