package com.fentatra.keyiptv.fragment;

import com.fentatra.keyiptv.viewmodel.ViewModelFactory;

public final class MoviesFragment_MembersInjector implements dagger.MembersInjector<MoviesFragment> {
    private final javax.inject.Provider<ViewModelFactory> dataManagerProvider;

    public MoviesFragment_MembersInjector(javax.inject.Provider<ViewModelFactory> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public void injectMembers(MoviesFragment instance) {
        injectDataManager(instance, dataManagerProvider.get());
    }

    public static void injectDataManager(MoviesFragment instance, ViewModelFactory dataManager) {
        instance.viewModelFactory = dataManager;
    }
}
