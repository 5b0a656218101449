package com.fentatra.keyiptv.fragment;

import com.fentatra.keyiptv.viewmodel.ViewModelFactory;

public final class OnDemandFragment_MembersInjector implements d.b_2<OnDemandFragment> {


    public static void injectDataManager(OnDemandFragment instance, ViewModelFactory dataManager) {
        instance.viewModelFactory = dataManager;
    }
}
