package com.talvano.helper;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per view model: holds the providers Hilt's view-model factory looks up by class name.
 */
public abstract class AppViewModelComponent implements GeneratedComponent, ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {
}
