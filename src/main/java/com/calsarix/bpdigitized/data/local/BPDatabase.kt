package com.calsarix.bpdigitized.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [BPReadingEntity::class], version = 3, exportSchema = false)
abstract class BPDatabase : RoomDatabase() {

    abstract fun readingDao(): BPReadingDao

    companion object {
        /** Version 3 added the tags column; rows from version 2 read back with no tags. */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE readings ADD COLUMN tags TEXT NOT NULL DEFAULT ''")
            }
        }
    }
}
