package com.calsarix.bpdigitized.di

import com.calsarix.bpdigitized.data.repository.BPRepositoryImpl
import com.calsarix.bpdigitized.data.repository.ChartSettingsRepositoryImpl
import com.calsarix.bpdigitized.data.repository.OnboardingRepositoryImpl
import com.calsarix.bpdigitized.data.repository.ReminderRepositoryImpl
import com.calsarix.bpdigitized.data.repository.UserProfileRepositoryImpl
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository
import com.calsarix.bpdigitized.domain.repository.OnboardingRepository
import com.calsarix.bpdigitized.domain.repository.ReminderRepository
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Hilt module that binds repository interfaces to their implementations.
 *
 * All repositories are bound as singletons.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * Binds the BPRepositoryImpl to the BPRepository interface.
     * Whenever BPRepository is requested, Hilt will provide BPRepositoryImpl.
     */
    @Binds
    @Singleton
    abstract fun bindBpRepository(
        impl: BPRepositoryImpl
    ): BPRepository

    /**
     * Binds the UserProfileRepositoryImpl to the UserProfileRepository interface.
     * Whenever UserProfileRepository is requested, Hilt will provide UserProfileRepositoryImpl.
     */
    @Binds
    @Singleton
    abstract fun bindUserProfileRepository(
        impl: UserProfileRepositoryImpl
    ): UserProfileRepository

    /**
     * Binds the ChartSettingsRepositoryImpl to the ChartSettingsRepository interface.
     * Whenever ChartSettingsRepository is requested, Hilt will provide ChartSettingsRepositoryImpl.
     */
    @Binds
    @Singleton
    abstract fun bindChartSettingsRepository(
        impl: ChartSettingsRepositoryImpl
    ): ChartSettingsRepository

    /**
     * Binds the OnboardingRepositoryImpl to the OnboardingRepository interface.
     * Whenever OnboardingRepository is requested, Hilt will provide OnboardingRepositoryImpl.
     */
    @Binds
    @Singleton
    abstract fun bindOnboardingRepository(
        impl: OnboardingRepositoryImpl
    ): OnboardingRepository

    /**
     * Binds the ReminderRepositoryImpl to the ReminderRepository interface.
     * Whenever ReminderRepository is requested, Hilt will provide ReminderRepositoryImpl.
     */
    @Binds
    @Singleton
    abstract fun bindReminderRepository(
        impl: ReminderRepositoryImpl
    ): ReminderRepository
}
