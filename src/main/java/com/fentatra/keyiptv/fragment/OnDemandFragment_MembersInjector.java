package com.fentatra.keyiptv.fragment;

import com.fentatra.keyiptv.viewmodel.ViewModelFactory;

public final class OnDemandFragment_MembersInjector implements dagger.MembersInjector<OnDemandFragment> {
    private final javax.inject.Provider<ViewModelFactory> dataManagerProvider;

    public OnDemandFragment_MembersInjector(javax.inject.Provider<ViewModelFactory> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public void injectMembers(OnDemandFragment instance) {
        injectDataManager(instance, dataManagerProvider.get());
    }

    public static void injectDataManager(OnDemandFragment instance, ViewModelFactory dataManager) {
        instance.viewModelFactory = dataManager;
    }
}
