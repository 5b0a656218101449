package com.fentatra.keyiptv.database.vod;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;

import com.fentatra.keyiptv.model.Movie;

import e.a.y.a_2;
import e.a.y.b_2;

import java.util.List;

/**
 * Runs repository queries on a background scheduler, delivers results on the main thread, and
 * exposes them as LiveData. All subscriptions are kept in disposables.
 */
public class VodViewModel extends ViewModel {
    private p<List<Movie>> recentLiveData=new p<>();
    private p<Movie> latestLiveData;
    private p<List<Movie>> searchLiveData=new p<>();
    private p<List<Movie>> categoryLiveData;

    private final VodRepository repository;
    private  a_2 disposables;

    /**
     * latestLiveData and categoryLiveData must be created here, before any load call, because
     * their setters dereference them.
     */
    public VodViewModel(CategoryDao dao) {
        this.repository = new VodRepository(dao);
        this.disposables = new a_2();
        // instance is created but never kept
        new p<>();
         categoryLiveData = new p<>();
         latestLiveData = new p<>();

    }

    private void setLatest(Movie data) {
        latestLiveData.a(data);
    }
    /**
     * Errors are swallowed here; the matching LiveData keeps its last value.
     */
    private void handleError(Throwable e) {
        e.getMessage();
    }
    private void postCategory(List<Movie> data) {
        categoryLiveData.a(data);
    }

    private void postRecent(List<Movie> data) {
        recentLiveData.a(data);
    }

    /**
     * Uses b() instead of a(), unlike the other setters, which post the value.
     */
    private void postSearch(List<Movie> data) {
        searchLiveData.b(data);
    }

    public void loadByCategory(String cat) {

        b_2 disposable = repository.getByCategory(cat)
				.b(e.a.f0.b_2.b())
				.a(e.a.x.b.a_2.a())
				.a(data -> postCategory(data),
						t -> handleError(t));
        disposables.c(disposable);
    }

    /**
     * Replaces searchLiveData with a fresh instance. Observers attached through an earlier
     * getSearchResults() stay on the old instance and get no later search results.
     */
    public  void  insertAll(List<Movie> list){
        repository.insertAll(list);
        searchLiveData=new p<>();
    }
    /**
     * Disposing every subscription stops callbacks from pending queries after the ViewModel is
     * gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.a();
    }
    public void loadSearch(String name) {
        b_2 disposable = repository.searchByName(name)
				.b(e.a.f0.b_2.b())
				.a(e.a.x.b.a_2.a())
				.a(data -> postSearch(data),
						t -> handleError(t));
        disposables.c(disposable);
    }
    public LiveData<List<Movie>> getCategoryResults() {
        return categoryLiveData;
    }


    public LiveData<Movie> getLatest() {
        return latestLiveData;
    }
    public LiveData<List<Movie>> getRecent() {
        return recentLiveData;
    }

    public LiveData<List<Movie>>getSearchResults(){return searchLiveData;}

    /**
     * On an empty table the query fails, handleError runs, and latestLiveData stays unchanged.
     */
    public void loadLatest() {

        b_2 disposable = repository.getLatest()
				.b(e.a.f0.b_2.b())
				.a(e.a.x.b.a_2.a())
				.a(data -> setLatest(data),
						t -> handleError(t));
        disposables.c(disposable);
    }
    public void loadRecent() {

        b_2 disposable = repository.getRecent()
				.b(e.a.f0.b_2.b())
				.a(e.a.x.b.a_2.a())
				.a(data -> postRecent(data),
						t -> handleError(t));
        disposables.c(disposable);
    }
}
