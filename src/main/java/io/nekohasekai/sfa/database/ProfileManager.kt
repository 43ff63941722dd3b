package io.nekohasekai.sfa.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.nekohasekai.sfa.Application

// Profiles kept in SQLite; all values go in as bound parameters.
object ProfileManager {
    private class Helper(context: Context) : SQLiteOpenHelper(context, "profiles.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE profiles (id INTEGER PRIMARY KEY AUTOINCREMENT, user_order INTEGER NOT NULL, " +
                    "name TEXT NOT NULL, type TEXT NOT NULL, path TEXT NOT NULL)",
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    // Opened per call, so a new Application (e.g. the next test) gets its own database.
    private fun <T> db(block: (SQLiteDatabase) -> T): T =
        Helper(Application.application).use { block(it.writableDatabase) }

    private fun values(profile: Profile) = ContentValues().apply {
        put("user_order", profile.userOrder)
        put("name", profile.name)
        put("type", profile.typed.type.name)
        put("path", profile.typed.path)
    }

    private fun read(cursor: Cursor) = Profile(
        id = cursor.getLong(0),
        userOrder = cursor.getLong(1),
        name = cursor.getString(2),
        typed = TypedProfile().apply {
            type = TypedProfile.Type.valueOf(cursor.getString(3))
            path = cursor.getString(4)
        },
    )

    private fun query(selection: String?, args: Array<String>?): List<Profile> = db { db ->
        db.query("profiles", arrayOf("id", "user_order", "name", "type", "path"), selection, args, null, null, "user_order")
            .use { cursor -> buildList { while (cursor.moveToNext()) add(read(cursor)) } }
    }

    fun list(): List<Profile> = query(null, null)

    fun get(id: Long): Profile? = query("id = ?", arrayOf(id.toString())).firstOrNull()

    fun nextOrder(): Long = db { db ->
        db.rawQuery("SELECT COALESCE(MAX(user_order), -1) + 1 FROM profiles", null).use { it.moveToFirst(); it.getLong(0) }
    }

    fun create(profile: Profile, select: Boolean) {
        profile.id = db { it.insertOrThrow("profiles", null, values(profile)) }
        if (select) Settings.selectedProfile = profile.id
    }

    fun update(profile: Profile) {
        db { it.update("profiles", values(profile), "id = ?", arrayOf(profile.id.toString())) }
    }
}
