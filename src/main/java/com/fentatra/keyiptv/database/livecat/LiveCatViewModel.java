/*
 * Holds the category list for the UI. load reads all categories off the main thread and publishes
 * them through a LiveData. insert and insertAll write through the repository on whatever thread
 * calls them.
 */
package com.fentatra.keyiptv.database.livecat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentatra.keyiptv.model.Category;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class LiveCatViewModel extends ViewModel {
	private final LiveCatRepository repository;
	private CompositeDisposable disposables;
	private MutableLiveData<List<Category>> categories;

	public LiveCatViewModel(LiveCatDao dao) {
		repository = new LiveCatRepository(dao);
		disposables = new CompositeDisposable();
		categories = new MutableLiveData<>();
	}

	public void insert(Category category) {
		repository.insert(category);
	}

	public void insertAll(List<Category> list) {
		repository.insertAll(list);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// Disposes every pending load, so a result that arrives later is dropped instead of
		// posted; the container stays usable for later loads.
		disposables.clear();

	}

	public LiveData<List<Category>> getCategories() {
		return categories;
	}

	public void load() {
		// The load runs on the scheduler from io.reactivex.schedulers.Schedulers and the result is delivered on the one
		// from io.reactivex.android.schedulers.AndroidSchedulers. The subscription is kept so that onCleared can dispose it.
		Disposable subscription = repository.loadAll()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(
						list -> onCategoriesLoaded(list),
						throwable -> onError(throwable)
				);

		// Each call adds a new subscription, so calling load twice runs the query twice.
		disposables.add(subscription);
	}

	// Load errors are ignored
	private void onError(Throwable throwable) {
		String message = throwable.getMessage();
	}

	private void onCategoriesLoaded(List<Category> list) {
		// postValue works from any thread; if two results are posted before the main thread
		// handles them, only the last one is delivered.
		categories.postValue(list);
	}
}
