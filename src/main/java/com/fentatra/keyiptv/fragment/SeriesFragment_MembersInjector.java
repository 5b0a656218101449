package com.fentatra.keyiptv.fragment;

import com.fentatra.keyiptv.viewmodel.ViewModelFactory;

public final class SeriesFragment_MembersInjector implements d.b_2<SeriesFragment> {


    public static void injectDataManager(SeriesFragment instance, ViewModelFactory dataManager) {
        instance.viewModelFactory = dataManager;
    }
}
