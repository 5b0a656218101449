package com.fentatra.keyiptv.database.series;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;

import com.fentatra.keyiptv.model.Series;

import e.a.y.a_2;
import e.a.y.b_2;

import java.util.List;

/**
 * Each load runs its query on a background scheduler and posts results through LiveData.
 * Subscriptions are held in disposables and cancelled when the model is cleared.
 */
public class SeriesViewModel  extends ViewModel {

    private SeriesRepositoryImpl repository;
    private p<List<Series>> categorySeries;
    private p<List<Series>> allSeries;
    private p<List<Series>> latestSeries;
    private p<List<Series>> searchSeries;
    private a_2 disposables;

    public SeriesViewModel(ItemDao dao)
    {
        this.repository = new SeriesRepositoryImpl(dao);
        this.disposables = new a_2();
        latestSeries = new p<>();
        allSeries = new p<>();
        searchSeries = new p<>();
        categorySeries = new p<>();
    }

    private void postSearchResults(List<Series> items)
    {
        // Unlike the other post methods, this one goes through a different setter on p.
        searchSeries.b(items);
    }
    private void handleError(Throwable e)
    {
        // Errors are swallowed, so on failure the LiveData keeps its previous value.
        e.getMessage();
    }

    private void postLatest(List<Series> items)
    {
        latestSeries.a(items);
    }
    private void postByCategory(List<Series> series)
    {
        categorySeries.a(series);
    }

    private void postAllSeries(List<Series> items)
    {
        allSeries.a(items);
    }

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

    public void insert(List<Series> series)
    {
        // Runs on the calling thread, so calling it from the main thread blocks the UI for the
        // whole replace.
        repository.insert(series);
    }

    public void loadLatest() {
        // Each call starts a new query; overlapping calls may post their results in any order.
        b_2 disposable = repository.getLatest()
                .b(e.a.f0.b_2.b())
                .a(e.a.x.b.a_2.a())
                .a(this::postLatest, this::handleError);

        disposables.c(disposable);
    }


    public void loadAll()
    {
        b_2 disposable = repository.getAll()
                .b(e.a.f0.b_2.b())
                .a(e.a.x.b.a_2.a())
                .a(this::postAllSeries, this::handleError);

        disposables.c(disposable);
    }

    public void searchByName(String name) {
        b_2 disposable = repository.searchByName(name)
                .b(e.a.f0.b_2.b())
                .a(e.a.x.b.a_2.a())
                .a(
                        this::postSearchResults,
                        this::handleError
                );

        disposables.c(disposable);
    }

    public void loadByCategory(String category) {
        b_2 disposable = repository.getByCategory(category)
                .b(e.a.f0.b_2.b())
                .a(e.a.x.b.a_2.a())
                .a(this::postByCategory, this::handleError);

        disposables.c(disposable);
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes every pending query, so no result is posted after the model is cleared.
        disposables.a();
    }
}
