/*
 * Hosts one content fragment chosen from the launching intent's "id" extra: "movie" gives
 * MoviesFragment, "series" gives SeriesFragment, and any other value gives OnDemandFragment. The
 * activity also exposes the injected dispatcher so its fragments can be injected through it.
 */
package com.fentatra.keyiptv.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fentatra.keyiptv.fragment.MoviesFragment;
import com.fentatra.keyiptv.fragment.OnDemandFragment;
import com.fentatra.keyiptv.fragment.SeriesFragment;
import com.mediatv.hstvappmego.R;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

public class StreamsActivity extends BaseActivity implements HasAndroidInjector {

    private String contentType;
    @Inject
    DispatchingAndroidInjector<Object> fragmentInjector;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return fragmentInjector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected first: a fragment restored in super.onCreate asks this activity for its injector.
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_streams);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            loadContentFragment();
        }

    }

    /**
     * Adds the fragment to R.id.content without replacing anything, which is why it runs only on
     * first creation.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragment);
        transaction.commit();
    }

    /**
     * contentType stays unset unless the intent carries an "id" extra. For example, an "id" of
     * "series" opens SeriesFragment.
     */
    private void loadContentFragment() {

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                contentType = bundle.getString("id");
            }
        }

        Fragment fragment =
                contentType.equals("movie") ?
                        new MoviesFragment() :
                        contentType.equals("series") ?
                                new SeriesFragment() : new OnDemandFragment();

        showFragment(fragment);
    }

}
