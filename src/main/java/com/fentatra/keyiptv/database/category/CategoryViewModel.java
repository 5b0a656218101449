package com.fentatra.keyiptv.database.category;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;
import androidx.lifecycle.u;

import com.fentatra.keyiptv.model.Category2;

import e.a.y.a_2;
import e.a.y.b_2;

import java.util.List;

public class CategoryViewModel extends u {
    private final CategoryRepository repository;
    private p<List<Category2>> categories;
    private a_2 disposables;

    public CategoryViewModel(CategoryDao dao) {
        repository = new CategoryRepository(dao);
        disposables = new a_2();
        categories = new p<>();
    }

    /**
     * Each call adds one more subscription to disposables; all of them are cleared in b().
     */
    public void loadCategories() {
        b_2 disposableChannel = repository.getAll()
                .b(e.a.f0.b_2.b())
                .a(e.a.x.b.a_2.a())
                .a(this::postCategories, this::onError);
        disposables.c(disposableChannel);
    }

    private void postCategories(List<Category2> categories) {
        // Delivers the list to the LiveData that getCategories exposes.
        this.categories.a(categories);
    }

    private void onError(Throwable error) {
        // The message is read but not used, so errors leave the categories value unchanged.
        error.getMessage();
    }

    /**
     * Writes run synchronously on the calling thread.
     */
    public void saveCategories(List<Category2> categories) {
        repository.replaceAll(categories);
    }

    @Override
    protected void b() {
        super.b();
        // Disposes pending loads so no results are delivered after the view model is cleared.
        disposables.a();
    }

    public LiveData<List<Category2>> getCategories() {
        return categories;
    }
}
