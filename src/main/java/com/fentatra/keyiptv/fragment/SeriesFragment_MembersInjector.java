/*
 * Dagger members injector for SeriesFragment: injectMembers asks the provider for a
 * ViewModelFactory on every call and assigns it straight to the fragment's viewModelFactory field,
 * so the fragment must be injected before that field is read.
 */
package com.fentatra.keyiptv.fragment;

import com.fentatra.keyiptv.viewmodel.ViewModelFactory;

public final class SeriesFragment_MembersInjector implements dagger.MembersInjector<SeriesFragment> {
    private final javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    public SeriesFragment_MembersInjector(javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(SeriesFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(SeriesFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
