/*
 * Builds the app's object graph from the three modules and injects the application; the factory
 * takes the Application so AppModule can open the database.
 */
package com.fentatra.keyiptv.di;

import android.app.Application;

import com.fentatra.keyiptv.QuickPlayerApp;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

/** The application's injector. */
@Component(modules = {AndroidInjectionModule.class, AppModule.class, ScreensModule.class})
public interface AppComponent {

    void inject(QuickPlayerApp app);

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Application application);
    }
}
