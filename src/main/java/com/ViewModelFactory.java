/*
 * Builds view models for a ViewModelProvider by testing the requested class against fourteen known
 * view model types in a fixed order. The first type the requested class can be assigned from gets
 * a new no-argument instance, and an unmatched class throws IllegalArgumentException. Each call
 * returns a fresh object, leaving reuse to the provider's store.
 */
package com;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ui.viewmodel.AopViewModel;
import app.ui.viewmodel.EmptyViewModel;
import app.ui.viewmodel.ExerciseViewModel;
import app.ui.viewmodel.GoalViewModel;
import app.ui.viewmodel.LogViewModel;
import app.ui.viewmodel.MemberViewModel;
import app.ui.viewmodel.NoteViewModel;
import app.ui.viewmodel.PhotoViewModel;
import app.ui.viewmodel.ProfileViewModel;
import app.ui.viewmodel.SessionIdViewModel;
import app.ui.viewmodel.SettingsViewModel;
import app.ui.viewmodel.SyncViewModel;
import app.ui.viewmodel.TagViewModel;
import app.ui.viewmodel.WorkoutViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * ViewModel 工廠類別
 */
public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * Has no members beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom is true for the exact class or any supertype of it, so a request for
        // ViewModel.class itself matches here and returns a LogViewModel, because this check comes
        // first.
        if (modelClass.isAssignableFrom(LogViewModel.class)) {
            return new LogViewModel();
        }
        if (modelClass.isAssignableFrom(SyncViewModel.class)) {
            return new SyncViewModel();
        }
        if (modelClass.isAssignableFrom(SessionIdViewModel.class)) {
            return new SessionIdViewModel();
        }
        if (modelClass.isAssignableFrom(EmptyViewModel.class)) {
            return new EmptyViewModel();
        }
        if (modelClass.isAssignableFrom(WorkoutViewModel.class)) {
            return new WorkoutViewModel();
        }
        if (modelClass.isAssignableFrom(MemberViewModel.class)) {
            return new MemberViewModel();
        }
        if (modelClass.isAssignableFrom(ProfileViewModel.class)) {
            return new ProfileViewModel();
        }
        if (modelClass.isAssignableFrom(NoteViewModel.class)) {
            return new NoteViewModel();
        }
        if (modelClass.isAssignableFrom(PhotoViewModel.class)) {
            return new PhotoViewModel();
        }
        if (modelClass.isAssignableFrom(GoalViewModel.class)) {
            return new GoalViewModel();
        }
        if (modelClass.isAssignableFrom(ExerciseViewModel.class)) {
            return new ExerciseViewModel();
        }
        if (modelClass.isAssignableFrom(AopViewModel.class)) {
            return new AopViewModel();
        }
        if (modelClass.isAssignableFrom(SettingsViewModel.class)) {
            return new SettingsViewModel();
        }
        if (modelClass.isAssignableFrom(TagViewModel.class)) {
            return new TagViewModel();
        }
        // Reached only when the requested class matches none of the fourteen checks above.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
