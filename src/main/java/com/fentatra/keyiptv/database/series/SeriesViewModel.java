/*
 * Holds four LiveData lists of Series for the UI. Each load method runs a repository query on the
 * io scheduler, delivers the result on the main thread and stores it in the matching LiveData,
 * while errors go to handleError. Every subscription is kept in one CompositeDisposable that
 * onCleared clears, and insert writes directly on the calling thread.
 */
package com.fentatra.keyiptv.database.series;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.fentatra.keyiptv.model.Series;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SeriesViewModel  extends ViewModel {

    private SeriesRepositoryImpl repository;
    /**
     * Each list has its own MutableLiveData, and only its matching load method writes to it.
     */
    private MutableLiveData<List<Series>> categorySeries;
    private MutableLiveData<List<Series>> allSeries;
    private MutableLiveData<List<Series>> latestSeries;
    private MutableLiveData<List<Series>> searchSeries;
    /**
     * Collects every load subscription so that all of them can be disposed together in onCleared.
     */
    private CompositeDisposable disposables;

    public SeriesViewModel(SeriesDao dao)
    {
        this.repository = new SeriesRepositoryImpl(dao);
        this.disposables = new CompositeDisposable();
        latestSeries = new MutableLiveData<>();
        allSeries = new MutableLiveData<>();
        searchSeries = new MutableLiveData<>();
        categorySeries = new MutableLiveData<>();
    }

    /**
     * setValue only works on the main thread, and this holds because searchByName observes on
     * AndroidSchedulers.mainThread before calling it.
     */
    private void postSearchResults(List<Series> items)
    {
        // Unlike the other post methods, this one goes through a different setter on MutableLiveData.
        searchSeries.setValue(items);
    }
    private void handleError(Throwable e)
    {
        e.getMessage();
    }

    private void postLatest(List<Series> items)
    {
        // postValue queues the list for the main thread; if several lists are posted before it
        // runs, observers see only the last one.
        latestSeries.postValue(items);
    }
    private void postByCategory(List<Series> series)
    {
        categorySeries.postValue(series);
    }

    private void postAllSeries(List<Series> items)
    {
        allSeries.postValue(items);
    }

    /**
     * Returned as LiveData so that callers can observe the list but not set it.
     */
    public LiveData<List<Series>> getCategorySeries() {
        return categorySeries;
    }

    public LiveData<List<Series>> getAllSeries() {
        return allSeries;
    }

    public LiveData<List<Series>> getLatestSeries(){
        return latestSeries;
    }

    public LiveData<List<Series>> getSearchSeries() {
        return searchSeries;
    }

    /**
     * Runs on the caller's thread with no scheduler, unlike the load methods.
     */
    public void insert(List<Series> series)
    {
        repository.insert(series);
    }

    /**
     * Each call starts a fresh query; if calls overlap, both results are posted and the one that
     * finishes last is what stays in latestSeries.
     */
    public void loadLatest() {
        Disposable disposable = repository.getLatest()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::postLatest, this::handleError);

        // Added so that a query still running when the ViewModel is cleared is disposed and posts
        // nothing afterwards.
        disposables.add(disposable);
    }


    public void loadAll()
    {
        Disposable disposable = repository.getAll()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::postAllSeries, this::handleError);

        disposables.add(disposable);
    }

    /**
     * The name is matched as a substring, so an empty-ish search such as "a" can return many rows.
     */
    public void searchByName(String name) {
        Disposable disposable = repository.searchByName(name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        this::postSearchResults,
                        this::handleError
                );

        disposables.add(disposable);
    }

    /**
     * category is matched exactly against categoryId.
     */
    public void loadByCategory(String category) {
        Disposable disposable = repository.getByCategory(category)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::postByCategory, this::handleError);

        disposables.add(disposable);
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes every pending subscription but leaves the container usable.
        disposables.clear();
    }
}
