/*
 * Exposes channel lists to the UI as LiveData, with one holder each for search, favorites,
 * category and archive results. Each load method subscribes to the repository's Single on the io
 * scheduler, delivers the result on the main thread into its LiveData, and adds the subscription
 * to a CompositeDisposable that onCleared clears. Writes bypass Rx and run synchronously on
 * whichever thread calls them.
 */
package com.fentatra.keyiptv.database.dao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentatra.keyiptv.model.Channel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChannelViewModel extends ViewModel {

    private final ChannelRepositoryImpl repository;
    /**
     * Collects every load subscription so that onCleared can cancel any still running.
     */
    private CompositeDisposable disposables;
    private MutableLiveData<List<Channel>> searchResults;
    private MutableLiveData<List<Channel>> favoriteChannels;
    private MutableLiveData<List<Channel>> categoryChannels;
    private MutableLiveData<List<Channel>> archiveChannels;


    public ChannelViewModel(ChannelDao dao) {
        this.repository = new ChannelRepositoryImpl(dao);
        this.disposables = new CompositeDisposable();
        this.searchResults = new MutableLiveData<>();
        this.favoriteChannels = new MutableLiveData<>();
        this.categoryChannels = new MutableLiveData<>();
        this.archiveChannels = new MutableLiveData<>();

    }

    /**
     * Each call starts a new subscription. With several searches in flight, searchResults ends up
     * holding whichever query finishes last, not necessarily the last one started.
     */
    public void searchChannels(String query) {
        Disposable disposable = repository.searchChannels(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postSearchResults, this::handleError);
        disposables.add(disposable);
    }

    public void loadFavoriteChannels() {
        Disposable disposable = repository.getFavoriteChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postFavoriteChannels, this::handleError);
        disposables.add(disposable);
    }

    /**
     * categoryId is bound when the Single is created. A null categoryId yields an empty list
     * because the SQL compares with =.
     */
    public void loadCategoryChannels(String categoryId) {
        Disposable disposable = repository.getChannelsByCategory(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postCategoryChannels, this::handleError);
        disposables.add(disposable);
    }

    public void loadArchiveChannels() {
        Disposable disposable = repository.getArchiveChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postArchiveChannels, this::handleError);
        disposables.add(disposable);
    }


    /**
     * Writes synchronously on the caller's thread. No LiveData is refreshed afterwards, so a load
     * method has to be called again to show the change.
     */
    public void updateChannel(Channel channel) {
        repository.updateChannel(channel);
    }

    /**
     * Goes through the DAO's saveChannels inside its transaction, not through insertChannels.
     */
    public void insertChannels(List<Channel> channels) {
        repository.insertChannels(channels);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes of every pending subscription, so no result is delivered after the
        // ViewModel is gone. The container itself stays usable.
        disposables.clear();
    }

    // Удобный доступ к LiveData
    public LiveData<List<Channel>> getSearchResults() {
        return searchResults;
    }

    public LiveData<List<Channel>> getFavoriteChannels() {
        return favoriteChannels;
    }

    public LiveData<List<Channel>> getCategoryChannels() {
        return categoryChannels;
    }
    public LiveData<List<Channel>> getArchiveChannels() {
        return archiveChannels;
    }

    // Вспомогательные методы
    private void postSearchResults(List<Channel> channels) {
        // setValue must run on the main thread, which observeOn guarantees here. The category and
        // archive helpers use postValue instead, which queues the value to the main thread.
        searchResults.setValue(channels);
    }

    private void postFavoriteChannels(List<Channel> channels) {
        favoriteChannels.setValue(channels);
    }

    private void postCategoryChannels(List<Channel> channels) {
        categoryChannels.postValue(channels);
    }

    private void postArchiveChannels(List<Channel> channels) {
        archiveChannels.postValue(channels);
    }

    /**
     * An error ends only its own subscription, and the matching LiveData keeps its previous value.
     */
    private void handleError(Throwable throwable) {
        throwable.getMessage();
    }
}
