/*
 * Defines the dependency-injection component tree for the app, with SingletonC at the root and
 * each nested subcomponent reached from its parent through a builder module. The chain runs from
 * SingletonC to ActivityRetainedC and ServiceC, from ActivityRetainedC to ActivityC and
 * ViewModelC, from ActivityC to FragmentC and ViewC, and from FragmentC to ViewWithFragmentC. Each
 * builder module lists its subcomponent and binds that subcomponent's Builder to the matching Hilt
 * builder interface, so component managers can ask for the generic builder type. Bindings from a
 * parent stay visible in every child, and each level carries its own lifecycle scope annotation.
 */
package com.calsarix.bpdigitized;

import com.calsarix.bpdigitized.data.reminder.BootReceiver_GeneratedInjector;
import com.calsarix.bpdigitized.data.reminder.ReminderReceiver_GeneratedInjector;
import com.calsarix.bpdigitized.data.reminder.SnoozeReceiver_GeneratedInjector;
import com.calsarix.bpdigitized.di.DataModule;
import com.calsarix.bpdigitized.di.RepositoryModule;
import com.calsarix.bpdigitized.presentation.capture.CaptureViewModel_HiltModules;
import com.calsarix.bpdigitized.presentation.dashboard.DashboardViewModel_HiltModules;
import com.calsarix.bpdigitized.presentation.onboarding.OnboardingViewModel_HiltModules;
import com.calsarix.bpdigitized.presentation.profile.ProfileViewModel_HiltModules;
import com.calsarix.bpdigitized.presentation.reminders.RemindersViewModel_HiltModules;
import com.calsarix.bpdigitized.presentation.validation.ValidationViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * A class Hilt generates that contains the list of Hilt components and their builders.
 */
public final class BpDigitizerApp_HiltComponents {
  /**
   * Serves only as a namespace for the nested component types, and the private constructor keeps
   * it from being instantiated.
   */
  private BpDigitizerApp_HiltComponents() {}

  /**
   * Listing ViewWithFragmentC here makes it a child of whichever component installs this module,
   * and in this tree only FragmentC does.
   */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    /**
     * Code that asks for ViewWithFragmentComponentBuilder receives this subcomponent's own
     * Builder, and every builder module below repeats the same pattern.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(BpDigitizerApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Uses the same ViewScoped annotation as ViewC but sits under FragmentC, so its bindings can
   * also depend on fragment-scoped ones.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Only ActivityC installs this module, so a fragment component is always a child of an activity
   * component.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(BpDigitizerApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Besides FragmentComponent, it exposes the default ViewModel factory entry point for fragments
   * and the entry point from which ViewWithFragmentC builders are obtained.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ViewC is installed under ActivityC beside FragmentC, so its bindings see activity-level
   * bindings but not fragment-level ones.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(BpDigitizerApp_HiltComponents.ViewC.Builder builder);
  }

  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * ActivityRetainedC installs this module, which makes ViewModelC a sibling of ActivityC, so view
   * models can use retained-scope bindings but not activity-scope ones.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(
        BpDigitizerApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Each of the six view models has its BindsModule installed here and its KeyModule installed in
   * ActivityRetainedC, so adding or removing a view model means keeping both module lists in step.
   */
  @Subcomponent(
      modules = {
          CaptureViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          RemindersViewModel_HiltModules.BindsModule.class,
          ValidationViewModel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * ActivityC is built from ActivityRetainedC, so every activity component nests under a retained
   * component.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(BpDigitizerApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installs the FragmentC and ViewC builder modules plus the activity modules behind the default
   * ViewModel factory. It implements MainActivity_GeneratedInjector, so MainActivity is injected
   * from this component with retained and singleton bindings also in reach.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installed in SingletonC, whose retained-builder entry point lets the retained component
   * manager create this child.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        BpDigitizerApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Holds every view model KeyModule, the retained lifecycle module and the SavedStateHandle
   * module, so both ActivityC and ViewModelC below it can see these bindings.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CaptureViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          RemindersViewModel_HiltModules.KeyModule.class,
          ValidationViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * ServiceC is a direct child of SingletonC and installs no modules of its own, so services get
   * only singleton-level bindings.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(BpDigitizerApp_HiltComponents.ServiceC.Builder builder);
  }

  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Serves as the root component: it installs the application context module, DataModule,
   * RepositoryModule and the builder modules for its two children. It carries both the jakarta and
   * the javax Singleton annotation, so bindings scoped with either one can live here. It also
   * implements the injector interfaces for BpDigitizerApp, BootReceiver, ReminderReceiver and
   * SnoozeReceiver.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          DataModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements BpDigitizerApp_GeneratedInjector, BootReceiver_GeneratedInjector, ReminderReceiver_GeneratedInjector, SnoozeReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }
}
