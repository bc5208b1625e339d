/*
 * Checks DatabaseHelper's option table end to end: rows are inserted under a student id that may
 * repeat, read back, updated and deleted by that id, and the row count is checked after each step.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import drarelio.parent.util.DatabaseHelper;

/** The local option rows that sign-up, the option screens and removal rest on. */
public class DatabaseHelperTest extends AppTestCase {
    @Test
    public void rowsAreKeyedByStudentIdWithoutUniqueness() {
        DatabaseHelper db = new DatabaseHelper(context());
        db.insertData("5001", "a", "", "", "", "", "", "");
        db.insertData("5001", "b", "", "", "", "", "", "");
        db.insertData("5002", "c", "", "", "", "", "", "");
        assertEquals(3, db.getCount());
        // Two rows share 5001, and the cursor from getData is read at once, so column 1 of the
        // first inserted row, a, is expected.
        assertEquals("a", db.getData("5001").getString(1));
        db.updateData("5001", "z", "", "", "", "", "", "");
        assertEquals("z", db.getData("5001").getString(1));
        // deleteData returns how many rows it removed: both 5001 rows go, and only the 5002 row is
        // left to count.
        assertEquals(2, (int) db.deleteData("5001"));
        assertFalse(db.getData("5001").moveToFirst());
        assertEquals(1, db.getCount());
    }
}
