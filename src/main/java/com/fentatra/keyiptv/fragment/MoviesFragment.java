/*
 * Shows movies in a two-row horizontal grid, filtered by a category picked from radio buttons or
 * by a search query. onViewCreated builds the grid, prepares the search box and then observes the
 * category list. Each delivered list becomes one button per category, and checking a button asks
 * VodViewModel for that category and feeds the results into the adapter. A submitted query swaps
 * in search results, while an empty query returns to the chosen category.
 */
package com.fentatra.keyiptv.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatra.keyiptv.activities.MovieDetailsActivity;
import com.fentatra.keyiptv.adapter.MovieAdapter;
import com.fentatra.keyiptv.database.category.CategoryViewModel;
import com.fentatra.keyiptv.database.vod.VodViewModel;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;
import com.fentatra.keyiptv.model.Category2;
import com.fentatra.keyiptv.model.Movie;
import com.fentatra.keyiptv.utils.AppPreferences;
import androidx.recyclerview.widget.GridLayoutManager;
import com.mediatv.hstvappmego.R;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

public class MoviesFragment extends BaseBindingFragment implements MovieAdapter.MovieClickListener {

    ViewModelFactory viewModelFactory;
    RecyclerView mMoviesRV;
    RadioGroup radioGroup;
    SearchView searchView;

    private MovieAdapter movieAdapter;
    private VodViewModel movieViewModel;
    private CategoryViewModel categoryViewModel;
    /**
     * Remembered so that an empty search can return to the last chosen category; it is null until
     * a button has been checked.
     */
    private String selectedCategoryId;

    @Override
    public int getLayoutId() {
        return R.layout.fragmen_movies;
    }

    public void setupRecyclerView() {
        // With HORIZONTAL orientation, the span count of 2 means two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                2, GridLayoutManager.HORIZONTAL, false);

        mMoviesRV.setLayoutManager(layoutManager);

        mMoviesRV.setHasFixedSize(true);
        movieAdapter = new MovieAdapter(getActivity(), this);
        mMoviesRV.setAdapter(movieAdapter);
    }

    private void showCategories(final List<Category2> categories) {
        // A second delivery (the view made again over the kept list) builds the buttons afresh.
        radioGroup.setOnCheckedChangeListener(null);
        // Runs with the listener detached, so that clearing the check (reported as id -1) never
        // reaches categories.get with an index that does not exist.
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.package_item, radioGroup, false);
            rb.setText(categories.get(i).getCategoryName());
            // The button's id is its list index, which lets the listener map checkedId back to a
            // category.
            rb.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Left, top and right margins are 3dp each, converted to pixels for this screen; the
            // bottom margin is zero.
            params.setMargins(AppPreferences.dpToPx(getActivity(), 3.0F), AppPreferences.dpToPx(getActivity(), 3.0F), AppPreferences.dpToPx(getActivity(), 3.0F), 0);
            radioGroup.addView(rb, params);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking the third button gives checkedId 2, so categories.get(2)
                // supplies the id sent to the filter.
                Category2 category = categories.get(checkedId);
                selectedCategoryId = category.getCategoryId();
                filterMoviesByCategory(selectedCategoryId);
            }
        });
        if (categories.size() > 0) {
            // Checking the first button after the listener is attached loads its movies at once;
            // with an empty list nothing is checked and the grid keeps its current items.
            radioGroup.check(0);
            radioGroup.requestFocus();
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    private void filterMoviesByCategory(String categoryId) {
        movieViewModel.loadByCategory(categoryId);
        // Each call registers another observer on the same LiveData, tied to the view lifecycle so
        // that it stops when the view is destroyed.
        movieViewModel.getCategoryResults().observe(getViewLifecycleOwner(), new Observer<List<Movie>>() {
            @Override
            public void onChanged(List<Movie> movies) {
                movieAdapter.setItems(movies);
            }
        });
    }

    private void setupSearchView() {
        EditText txtSearch = (EditText) searchView.findViewById(R.id.search_src_text);
        txtSearch.setTextColor(getResources().getColor(R.color.colorPrimary));
        txtSearch.setHintTextColor(getResources().getColor(R.color.grey_light));
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });

        ImageView closeIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.ic_close_white_24dp);
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_search_white_24dp);
        // The box is expanded so the text field shows at once, then unfocused so it does not take
        // focus on entry.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!query.isEmpty()) {
                    movieViewModel.loadSearch(query);
                    // Observes for the life of the view, as the category observer does.
                    movieViewModel.getSearchResults().observe(getViewLifecycleOwner(), new Observer<List<Movie>>() {
                        @Override
                        public void onChanged(List<Movie> movies) {
                            movieAdapter.setItems(movies);
                        }
                    });
                } else {
                    // Returns the grid to the category chosen by radio button, which is still null
                    // if none has been checked.
                    filterMoviesByCategory(selectedCategoryId);
                }
                // Returning false leaves the SearchView free to run its own default handling of
                // the submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the box restores the category, as an empty submit would.
                if (s.isEmpty()) {
                    onQueryTextSubmit(s);
                }
                return false;
            }
        });
    }

    private void observeCategories() {
        // The load starts before observing, and the observer is tied to the view lifecycle.
        categoryViewModel.loadCategories();
        categoryViewModel.getCategories().observe(getViewLifecycleOwner(), new Observer<List<Category2>>() {
            @Override
            public void onChanged(List<Category2> categories) {
                if (categories != null) {
                    showCategories(categories);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        movieViewModel = ViewModelProviders.of(this, viewModelFactory).get(VodViewModel.class);
        categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoryViewModel.class);
        // The adapter must exist before observeCategories runs, since checking the first category
        // ends in movieAdapter.setItems.
        setupRecyclerView();
        setupSearchView();
        observeCategories();
    }

    @Override
    public void onMovieItemClick(View sharedView, int position) {
        Movie movie = movieAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
        intent.putExtra("id", movie.getStreamId().toString());
        // The poster inside the clicked item is the shared element, matched by the transition name
        // taken from resources.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                sharedView.findViewById(R.id.iv_poster),
                getString(R.string.transition_poster));
        startActivity(intent, options.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onViewCreated builds both view models through
        // viewModelFactory.
        AndroidSupportInjection.inject(this);
    }
}
