/*
 * Holds the application singleton, runs Dagger injection at start-up and builds the ExoPlayer
 * pieces the players share. onCreate stores the instance and injects the dispatching injector,
 * which androidInjector then hands to each screen's injection. The download tracker is built on
 * first request and then reused, while the data source and renderer factories are new on every
 * call.
 */
package com.fentatra.keyiptv;

import android.app.Application;

import com.fentatra.keyiptv.di.DaggerAppComponent;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

/**
 * The application: the injector of every screen and the players' shared ExoPlayer parts.
 */
public class QuickPlayerApp extends Application implements HasAndroidInjector {
    private static QuickPlayerApp instance;

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    private DownloadTracker downloadTracker;

    public static QuickPlayerApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // Fills androidInjector; screens that call AndroidInjection.inject depend on it being set
        // here before they start.
        DaggerAppComponent.factory().create(this).inject(this);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public DownloadTracker getDownloadTracker() {
        if (downloadTracker == null) {
            // Built once, on the first call, over the download database in this application's
            // storage, and reused on every later call.
            downloadTracker = new DownloadTracker(new DefaultDownloadIndex(new ExoDatabaseProvider(this)));
        }
        return downloadTracker;
    }

    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, Util.getUserAgent(this, "keyiptv"));
    }

    /** Prefers extension decoders over the platform's when asked to. */
    public RenderersFactory buildRenderersFactory(boolean preferExtensionDecoders) {
        // EXTENSION_RENDERER_MODE_ON still offers extension decoders, but after the platform's, so
        // false changes their order, not whether they are available.
        return new DefaultRenderersFactory(this).setExtensionRendererMode(preferExtensionDecoders
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }
}
