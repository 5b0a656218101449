/*
 * Loads stored series categories for the UI. fetchCategories runs the DAO query off the main
 * thread and posts the list into LiveData, which observers read through getCategories.
 * insertCategories replaces the stored list directly.
 */
package com.fentatra.keyiptv.database.seriescat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentatra.keyiptv.model.SeriesCategory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SeriesCatViewModel extends ViewModel {

    private final SeriesCatRepository repository;
    /**
     * Holds every fetch subscription so that onCleared can drop them when the view model is
     * discarded.
     */
    private CompositeDisposable disposables;
    private MutableLiveData<List<SeriesCategory>> liveCategories;

    public SeriesCatViewModel(SeriesCatDao dao) {
        repository = new SeriesCatRepository(dao);
        disposables = new CompositeDisposable();
        liveCategories = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    public LiveData<List<SeriesCategory>> getCategories(){
        return liveCategories;
    }

    private void logError(Throwable throwable) {
        throwable.getMessage();
    }

    private void onCategoriesLoaded(List<SeriesCategory> categories) {
        liveCategories.postValue(categories);
    }

    public void fetchCategories(){
        // subscribeOn runs the query on the IO scheduler, and observeOn delivers the result or
        // error on the main thread; each call adds one more subscription to the composite.
        Disposable disposable = repository.getAllCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categories -> onCategoriesLoaded(categories),
                        throwable -> logError(throwable));
        disposables.add(disposable);
    }

    public void insertCategories(List<SeriesCategory> categories){
        // Runs synchronously on the calling thread; the DAO clears the table and inserts the list
        // within one transaction.
        repository.saveCategories(categories);
    }
}
