/*
 * Holds four LiveData holders for the screen and fills them from VodRepository queries. Each load
 * method subscribes on Schedulers.io(), delivers on the main thread and posts the result into its
 * holder. Every subscription is kept in one CompositeDisposable, which onCleared clears, so
 * queries still running then deliver nothing. Errors go to handleError, which keeps nothing from
 * them, so a failed load leaves its holder unchanged. For example, loadLatest on an empty table
 * fails with EmptyResultSetException and latestLiveData keeps its previous value. insertAll swaps
 * in a new search holder, so observers attached earlier stop receiving search results.
 */
package com.fentatra.keyiptv.database.vod;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.fentatra.keyiptv.model.Movie;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class VodViewModel extends ViewModel {
    private MutableLiveData<List<Movie>> recentLiveData=new MutableLiveData<>();
    private MutableLiveData<Movie> latestLiveData;
    private MutableLiveData<List<Movie>> searchLiveData=new MutableLiveData<>();
    private MutableLiveData<List<Movie>> categoryLiveData;

    private final VodRepository repository;
    /**
     * Collects every load subscription so that onCleared can dispose all of them at once.
     */
    private  CompositeDisposable disposables;

    public VodViewModel(VodDao dao) {
        this.repository = new VodRepository(dao);
        this.disposables = new CompositeDisposable();
        // instance is created but never kept
        new MutableLiveData<>();
         categoryLiveData = new MutableLiveData<>();
         latestLiveData = new MutableLiveData<>();

    }

    private void setLatest(Movie data) {
        // postValue may be called from any thread; the value reaches observers on the main thread.
        latestLiveData.postValue(data);
    }
    private void handleError(Throwable e) {
        // The message is read and discarded, so errors leave no trace in any LiveData.
        e.getMessage();
    }
    private void postCategory(List<Movie> data) {
        categoryLiveData.postValue(data);
    }

    private void postRecent(List<Movie> data) {
        recentLiveData.postValue(data);
    }

    /**
     * Uses setValue() instead of postValue(), unlike the other setters, which post the value.
     */
    private void postSearch(List<Movie> data) {
        // setValue must run on the main thread; loadSearch's observeOn(mainThread()) delivers the
        // result there.
        searchLiveData.setValue(data);
    }

    public void loadByCategory(String cat) {

        Disposable disposable = repository.getByCategory(cat)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(data -> postCategory(data),
						t -> handleError(t));
        disposables.add(disposable);
    }

    public  void  insertAll(List<Movie> list){
        // Runs the write synchronously on the caller's thread, unlike the load methods, which run
        // on Schedulers.io().
        repository.insertAll(list);
        // Observers attached to the old holder from getSearchResults stop receiving results from
        // later loadSearch calls; only holders fetched after this call get them.
        searchLiveData=new MutableLiveData<>();
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() disposes every subscription and leaves the container usable.
        disposables.clear();
    }
    public void loadSearch(String name) {
        Disposable disposable = repository.searchByName(name)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(data -> postSearch(data),
						t -> handleError(t));
        disposables.add(disposable);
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

    /**
     * Returns whichever holder is current, so a call made after insertAll returns a different
     * object than a call made before it.
     */
    public LiveData<List<Movie>>getSearchResults(){return searchLiveData;}

    public void loadLatest() {

        Disposable disposable = repository.getLatest()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(data -> setLatest(data),
						t -> handleError(t));
        disposables.add(disposable);
    }
    public void loadRecent() {

        Disposable disposable = repository.getRecent()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(data -> postRecent(data),
						t -> handleError(t));
        disposables.add(disposable);
    }
}
