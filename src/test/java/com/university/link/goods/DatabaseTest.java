/*
 * Checks the two database helpers from the base library inside a Robolectric application. NoteDb
 * subclasses DatabaseManager with a one-table schema. Two NoteDb instances on the same file show
 * that closing is counted across managers, so only the last close closes the file. Note is an
 * ORMLite table class that OrmDBHelper writes and then queries by class and by column value.
 */
package com.university.link.goods;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.university.base.db.origin.DatabaseManager;
import com.university.base.db.ormlite.OrmDBHelper;
import com.university.link.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The two public database helpers, used as README.md shows. */
public class DatabaseTest extends AppTest {

    static class NoteDb extends DatabaseManager {
        NoteDb() {
            // Every NoteDb names notes.db at version 1, so the writer and reader in j2 reach the
            // same file and table.
            super(RuntimeEnvironment.getApplication(), "notes.db", 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, text TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @DatabaseTable(tableName = "note")
    public static class Note {
        /**
         * generatedId lets the database assign id, so the test never sets it.
         */
        @DatabaseField(generatedId = true)
        int id;
        @DatabaseField
        String text;
    }

    @Test
    public void j2_databaseManagerStoresAndReadsARow() {
        NoteDb writer = new NoteDb();
        NoteDb reader = new NoteDb();
        ContentValues values = new ContentValues();
        values.put("text", "买耳机");
        writer.open().insert("note", null, values);
        // close answers whether this call closed the file. The writer's close answers false here,
        // while the reader's last close below answers true.
        assertFalse(writer.close());
        try (Cursor c = reader.openReadable().rawQuery("SELECT text FROM note WHERE text = ?", new String[]{"买耳机"})) {
            assertTrue(c.moveToFirst());
            assertEquals("买耳机", c.getString(0));
        }
        // the last close of the file closes it
        assertTrue(reader.close());
        assertFalse(reader.isOpen());
        // a closed manager opens the file again, and its next close is the last one again
        assertTrue(reader.open().isOpen());
        assertTrue(reader.close());
    }

    @Test
    public void j3_ormDbHelperStoresAndReadsARow() {
        OrmDBHelper<Note> notes = new OrmDBHelper<>(RuntimeEnvironment.getApplication());
        Note note = new Note();
        note.text = "买台灯";
        // The test expects create to answer 1 for the single note it writes.
        assertEquals(1, notes.create(note));
        List<Note> all = notes.queryForAll(Note.class);
        assertEquals(1, all.size());
        assertEquals("买台灯", all.get(0).text);
        // queryForEq matches the text column against the exact value, so only the one stored note
        // is found.
        assertEquals(1, notes.queryForEq(Note.class, "text", "买台灯").size());
    }
}
