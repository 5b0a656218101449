package com.fentatra.keyiptv.fragment;

import com.fentatra.keyiptv.viewmodel.ViewModelFactory;

public final class SeriesFragment_MembersInjector implements dagger.MembersInjector<SeriesFragment> {
    private final javax.inject.Provider<ViewModelFactory> dataManagerProvider;

    public SeriesFragment_MembersInjector(javax.inject.Provider<ViewModelFactory> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public void injectMembers(SeriesFragment instance) {
        injectDataManager(instance, dataManagerProvider.get());
    }

    public static void injectDataManager(SeriesFragment instance, ViewModelFactory dataManager) {
        instance.viewModelFactory = dataManager;
    }
}
