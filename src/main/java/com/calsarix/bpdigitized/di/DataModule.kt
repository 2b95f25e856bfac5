package com.calsarix.bpdigitized.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import com.calsarix.bpdigitized.data.local.BPDatabase
import com.calsarix.bpdigitized.data.local.BPReadingDao
import com.calsarix.bpdigitized.data.ocr.TesseractRecognizer
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Singleton
import kotlinx.serialization.json.Json

@Module
@InstallIn(SingletonComponent::class)
object DataModule {

    /**
     * Provides the Room database singleton.
     * The database file is named "bp.db".
     */
    @Provides
    @Singleton
    fun provideDatabase(
        @ApplicationContext context: Context
    ): BPDatabase {
        // Any version outside 1 and the 2→3 migration fails to open instead of being wiped, so a
        // new schema version needs its own migration here.
        return Room.databaseBuilder(
            context,
            BPDatabase::class.java,
            "bp.db"
        ).addMigrations(BPDatabase.MIGRATION_2_3)
         // Version 1 databases are dropped and recreated instead of migrated.
         .fallbackToDestructiveMigrationFrom(true, 1)
         .build()
    }

    /**
     * Provides the DAO for BP reading operations.
     */
    @Provides
    fun provideDao(db: BPDatabase): BPReadingDao {
        // Unscoped on purpose: each request fetches the DAO again from the single database, which
        // Room already holds.
        return db.readingDao()
    }

    /**
     * Provides the Tesseract OCR recognizer for blood pressure reading extraction.
     */
    @Provides
    @Singleton
    fun provideTesseractRecognizer(
        @ApplicationContext context: Context
    ): TesseractRecognizer {
        // Application context keeps this singleton from holding a finished Activity or its views
        // alive.
        return TesseractRecognizer(context)
    }

    /**
     * Provides the kotlinx.serialization Json instance.
     */
    @Provides
    @Singleton
    fun provideJson(): Json {
        // Callers must read back with a Json that tolerates the same shape; encodeDefaults writes
        // every field, so a saved file lists defaults explicitly.
        return Json {
            prettyPrint = true
            encodeDefaults = true
        }
    }

    /**
     * Provides the Preferences DataStore for user profile and settings.
     * The file is created in the app's internal storage under "datastore/user_profile.preferences_pb".
     */
    @Provides
    @Singleton
    fun provideDataStore(
        @ApplicationContext context: Context
    ): DataStore<Preferences> {
        // DataStore allows only one active instance per file, so this must stay a singleton and no
        // other code should open the same path.
        return PreferenceDataStoreFactory.create(
            produceFile = { File(context.filesDir, "datastore/user_profile.preferences_pb") }
        )
    }
}
