/*
 * Builds the app's data ViewModels for the lifecycle library by matching the requested class
 * against a fixed set and handing each one its DAO. One injected Provider is held per DAO. Each
 * provider is reached only when create asks for its class, so a caller that requests a single
 * class may pass null for the rest, as the live test does when it builds only the live-category
 * model.
 */
package com.fentatra.keyiptv.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fentatra.keyiptv.database.account.AccountViewModel;
import com.fentatra.keyiptv.database.category.CategoryDao;
import com.fentatra.keyiptv.database.category.CategoryViewModel;
import com.fentatra.keyiptv.database.category.CategoryViewModel_Factory;
import com.fentatra.keyiptv.database.dao.ChannelDao;
import com.fentatra.keyiptv.database.dao.ChannelViewModel;
import com.fentatra.keyiptv.database.dao.DaoFactory;
import com.fentatra.keyiptv.database.favorite.FavoriteDao;
import com.fentatra.keyiptv.database.livecat.LiveCatDao;
import com.fentatra.keyiptv.database.livecat.LiveCatViewModel;
import com.fentatra.keyiptv.database.livecat.LiveCatViewModelFactory;
import com.fentatra.keyiptv.database.series.SeriesDao;
import com.fentatra.keyiptv.database.series.SeriesViewModel;
import com.fentatra.keyiptv.database.series.SeriesViewModel_Factory;
import com.fentatra.keyiptv.database.seriescat.SeriesCatDao;
import com.fentatra.keyiptv.database.seriescat.SeriesCatViewModel;
import com.fentatra.keyiptv.database.seriescat.SeriesCatViewModelFactory;
import com.fentatra.keyiptv.database.vod.VodDao;
import com.fentatra.keyiptv.database.vod.VodViewModel;
import com.fentatra.keyiptv.database.vod.VodViewModelFactory;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Creates every ViewModel of the app through its factory class, on the DAOs of AppDatabase.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Providers are stored unresolved: create either passes one to the matching factory class or,
     * for AccountViewModel, calls get on it, and only at the moment that class is requested.
     */
    private final Provider<ChannelDao> channelDao;
    private final Provider<LiveCatDao> liveCatDao;
    private final Provider<VodDao> movieDao;
    private final Provider<CategoryDao> movieCategoryDao;
    private final Provider<SeriesDao> seriesDao;
    private final Provider<SeriesCatDao> seriesCategoryDao;
    /**
     * The FavoriteDao provider; it feeds AccountViewModel, not a favourites model.
     */
    private final Provider<FavoriteDao> stateDao;

    /**
     * Arguments are stored as given with no null check, so a null provider fails only if create
     * reaches its branch.
     */
    @Inject
    public ViewModelFactory(Provider<ChannelDao> channelDao, Provider<LiveCatDao> liveCatDao,
                            Provider<VodDao> movieDao,
                            Provider<CategoryDao> movieCategoryDao, Provider<SeriesDao> seriesDao,
                            Provider<SeriesCatDao> seriesCategoryDao, Provider<FavoriteDao> stateDao) {
        this.channelDao = channelDao;
        this.liveCatDao = liveCatDao;
        this.movieDao = movieDao;
        this.movieCategoryDao = movieCategoryDao;
        this.seriesDao = seriesDao;
        this.seriesCategoryDao = seriesCategoryDao;
        this.stateDao = stateDao;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Classes are compared by identity, so a subclass of a listed ViewModel matches no branch
        // and ends in the exception below.
        if (modelClass == ChannelViewModel.class) {
            return (T) DaoFactory.create(channelDao).get();
        } else if (modelClass == LiveCatViewModel.class) {
            return (T) LiveCatViewModelFactory.create(liveCatDao).get();
        } else if (modelClass == VodViewModel.class) {
            return (T) VodViewModelFactory.create(movieDao).get();
        } else if (modelClass == CategoryViewModel.class) {
            return (T) CategoryViewModel_Factory.create(movieCategoryDao).get();
        } else if (modelClass == SeriesViewModel.class) {
            return (T) SeriesViewModel_Factory.create(seriesDao).get();
        } else if (modelClass == SeriesCatViewModel.class) {
            return (T) SeriesCatViewModelFactory.create(seriesCategoryDao).get();
        } else if (modelClass == AccountViewModel.class) {
            // A fresh DAO is taken from the provider on each call and handed straight to the
            // constructor.
            return (T) new AccountViewModel(stateDao.get());
        }
        // Any class not listed above is rejected here rather than built by reflection.
        throw new IllegalArgumentException("Unknown ViewModel " + modelClass);
    }
}
