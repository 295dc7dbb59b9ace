// Stand-in: only the members this project calls.
package expo.modules.updates.db

import sqlite.SqlDatabase

object `UpdatesDatabase$Companion$MIGRATION_10_11$1` {
    fun a(db: SqlDatabase) {
        db.execSQL("ALTER TABLE `updates` ADD COLUMN `successful_launch_count` INTEGER NOT NULL DEFAULT 0", emptyArray())
        db.execSQL("UPDATE `updates` SET `successful_launch_count` = ? WHERE `status` = ?", arrayOf(1, "READY"))
    }
}
