/*
 * Shows series in a two-row grid that scrolls sideways, with one radio button per series category
 * and a search box. Category results and search results arrive through two LiveData that both feed
 * the adapter's setItems, so whichever emitted last is what is shown. Checking a category stores
 * its id and loads it, and an empty search reloads that category. The injection in onCreate has to
 * come before onViewCreated builds the view models.
 */
package com.fentatra.keyiptv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fentatra.keyiptv.activities.SeriesDetailsActivity;
import com.fentatra.keyiptv.adapter.SeriesAdapter;
import com.fentatra.keyiptv.database.series.SeriesViewModel;
import com.fentatra.keyiptv.database.seriescat.SeriesCatViewModel;
import com.fentatra.keyiptv.model.SeriesCategory;
import com.fentatra.keyiptv.utils.AppPreferences;
import androidx.recyclerview.widget.GridLayoutManager;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;
import com.mediatv.hstvappmego.R;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

/**
 * Series grid with one radio button per series category and a search box, as MoviesFragment is
 * for movies.
 */
public class SeriesFragment extends BaseBindingFragment implements SeriesAdapter.SeriesClickListener {

    /**
     * Not set in this class; both view models in onViewCreated are built from it, so it must be
     * filled by the injection in onCreate.
     */
    ViewModelFactory viewModelFactory;
    @BindView(R.id.rv_movies)
    RecyclerView mSeriesRV;
    @BindView(R.id.pac_content)
    RadioGroup radioGroup;
    @BindView(R.id.search_view)
    SearchView searchView;

    private SeriesAdapter seriesAdapter;
    private SeriesViewModel seriesViewModel;
    /**
     * Stays null until categories arrive and showCategories checks the first one.
     */
    private String selectedCategoryId;

    @Override
    public int getLayoutId() {
        return R.layout.fragmen_movies;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seriesViewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesViewModel.class);
        SeriesCatViewModel categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesCatViewModel.class);
        // A span count of 2 with horizontal orientation gives two rows that scroll left and right.
        mSeriesRV.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false));
        mSeriesRV.setHasFixedSize(true);
        seriesAdapter = new SeriesAdapter(getActivity(), this);
        mSeriesRV.setAdapter(seriesAdapter);
        seriesViewModel.getCategorySeries().observe(getViewLifecycleOwner(), seriesAdapter::setItems);
        seriesViewModel.getSearchSeries().observe(getViewLifecycleOwner(), seriesAdapter::setItems);
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!query.isEmpty()) {
                    seriesViewModel.searchByName(query);
                } else {
                    seriesViewModel.loadByCategory(selectedCategoryId);
                }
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
        // Observing after the fetch still gets the list, because LiveData hands a newly active
        // observer its latest value.
        categoryViewModel.fetchCategories();
        categoryViewModel.getCategories().observe(getViewLifecycleOwner(), this::showCategories);
    }

    private void showCategories(List<SeriesCategory> categories) {
        // The listener is removed first because clearCheck reports checkedId -1 to it, and the old
        // listener would then call categories.get(-1) on the previous list.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.package_item, radioGroup, false);
            rb.setText(categories.get(i).getCategoryName());
            // The view id is the list index, which is how the listener maps checkedId back to a
            // category; ids run from 0 to size-1.
            rb.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // The margin is 3 dp on the left, top and right, with none below; at density 2.0 that
            // is Math.round(3.0 * 2.0) = 6 px.
            params.setMargins(AppPreferences.dpToPx(getActivity(), 3.0F), AppPreferences.dpToPx(getActivity(), 3.0F), AppPreferences.dpToPx(getActivity(), 3.0F), 0);
            radioGroup.addView(rb, params);
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            selectedCategoryId = categories.get(checkedId).getCategoryId();
            seriesViewModel.loadByCategory(selectedCategoryId);
        });
        if (categories.size() > 0) {
            // Checking 0 after the listener is set fires it, so the first category loads at once;
            // an empty list loads nothing and leaves the grid as it was.
            radioGroup.check(0);
            radioGroup.requestFocus();
        }
    }

    @Override
    public void onSeriesItemClick(View v, int position) {
        Intent intent = new Intent(getActivity(), SeriesDetailsActivity.class);
        // The details screen gets the series id as a String extra under "id"; getSeriesId() must
        // be non-null here, since toString is called on it.
        intent.putExtra("id", seriesAdapter.getItem(position).getSeriesId().toString());
        startActivity(intent);
    }
}
