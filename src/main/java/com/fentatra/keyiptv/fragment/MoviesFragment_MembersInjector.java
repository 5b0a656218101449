package com.fentatra.keyiptv.fragment;

import com.fentatra.keyiptv.viewmodel.ViewModelFactory;

public final class MoviesFragment_MembersInjector implements d.b_2<MoviesFragment> {


    public static void injectDataManager(MoviesFragment instance, ViewModelFactory dataManager) {
        instance.viewModelFactory = dataManager;
    }
}
