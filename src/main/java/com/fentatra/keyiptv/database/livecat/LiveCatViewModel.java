package com.fentatra.keyiptv.database.livecat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentatra.keyiptv.model.Category;

import e.a.y.a_2;
import e.a.y.b_2;

import java.util.List;

public class LiveCatViewModel extends ViewModel {
	private final LiveCatRepository repository;
	private a_2 disposables;
	private MutableLiveData<List<Category>> categories;

	public LiveCatViewModel(LiveCatDao dao) {
		repository = new LiveCatRepository(dao);
		disposables = new a_2();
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
		// Disposes pending loads so no result arrives after the ViewModel is gone.
		disposables.a();

	}

	public LiveData<List<Category>> getCategories() {
		return categories;
	}

	public void load() {
		// The load runs on the scheduler from e.a.f0.b_2 and the result is delivered on the one
		// from e.a.x.b.a_2. The subscription is kept so that onCleared can dispose it.
		b_2 subscription = repository.loadAll()
				.b(e.a.f0.b_2.b())
				.a(e.a.x.b.a_2.a())
				.a(
						list -> onCategoriesLoaded(list),
						throwable -> onError(throwable)
				);

		disposables.c(subscription);
	}

	// Load errors are ignored
	private void onError(Throwable throwable) {
		String message = throwable.getMessage();
	}

	private void onCategoriesLoaded(List<Category> list) {
		categories.a(list);
	}
}
