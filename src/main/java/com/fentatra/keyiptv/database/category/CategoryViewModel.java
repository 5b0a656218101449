/*
 * Holds the category list for UI observers. loadCategories reads all rows on the io scheduler,
 * delivers them on the main thread, and posts them into the LiveData that getCategories exposes.
 * saveCategories writes through the repository on the caller's thread. Subscriptions are kept in a
 * CompositeDisposable that is cleared along with the ViewModel.
 */
package com.fentatra.keyiptv.database.category;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentatra.keyiptv.model.Category2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CategoryViewModel extends ViewModel {
    private final CategoryRepository repository;
    private MutableLiveData<List<Category2>> categories;
    private CompositeDisposable disposables;

    public CategoryViewModel(CategoryDao dao) {
        repository = new CategoryRepository(dao);
        disposables = new CompositeDisposable();
        categories = new MutableLiveData<>();
    }

    /**
     * Each call adds one more subscription to disposables; all of them are cleared in onCleared().
     */
    public void loadCategories() {
        Disposable disposableChannel = repository.getAll()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::postCategories, this::onError);
        disposables.add(disposableChannel);
    }

    private void postCategories(List<Category2> categories) {
        this.categories.postValue(categories);
    }

    private void onError(Throwable error) {
        error.getMessage();
    }

    /**
     * replaceAll runs directly on the calling thread, because no scheduler is applied here.
     */
    public void saveCategories(List<Category2> categories) {
        repository.replaceAll(categories);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing disposes of pending loads, so a query that finishes later does not post into
        // this ViewModel.
        disposables.clear();
    }

    public LiveData<List<Category2>> getCategories() {
        return categories;
    }
}
