/*
 * Tests ResultSetHandler.getList on an in-memory H2 table holding one full row and one all-NULL
 * row. It checks that each result row becomes an Item and which fields are filled from @Row
 * columns. It also checks that failures surface as RuntimeExceptions wrapping the underlying
 * cause. All tests share one connection, opened once before them and closed after them.
 */
package io.gitee.zxing2021.orm.util;

import io.gitee.zxing2021.orm.row.Row;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ResultSetHandlerTest {
    public static class Item {
        @Row("item_id")
        Integer id;
        @Row("name")
        String name;
        @Row("amount")
        Long amount;
        String note = "untouched";

        public void setId(Integer id) { this.id = id; }
        public void setName(String name) { this.name = name; }
        public void setAmount(Long amount) { this.amount = amount; }
        public void setNote(String note) { this.note = note; }
    }

    /**
     * Annotated but without a setter; the test below expects getList to fail with
     * NoSuchMethodException as the cause.
     */
    public static class NoSetter {
        @Row("item_id")
        Integer id;
    }

    private static Connection conn;

    @BeforeClass
    public static void createTable() throws SQLException {
        conn = DriverManager.getConnection("jdbc:h2:mem:orm");
        // One call creates the table and inserts both rows; the second row is NULL in every
        // column.
        conn.createStatement().execute("CREATE TABLE item (item_id INT, name VARCHAR(20), amount BIGINT, note VARCHAR(20));"
                + "INSERT INTO item VALUES (1, 'milk', 7, 'x'), (NULL, NULL, NULL, NULL)");
    }

    @AfterClass
    public static void close() throws SQLException {
        conn.close();
    }

    private static List<Item> items() throws SQLException {
        // NULLS LAST puts the full row at index 0 and the NULL row at index 1, which the
        // assertions rely on.
        ResultSet resultSet = conn.createStatement().executeQuery("SELECT * FROM item ORDER BY item_id NULLS LAST");
        return ResultSetHandler.getList(resultSet, Item.class);
    }

    @Test
    public void turnsEachRowIntoAnObject() throws SQLException {
        List<Item> items = items();
        assertEquals(2, items.size());
        assertEquals(Integer.valueOf(1), items.get(0).id);
        assertEquals("milk", items.get(0).name);
    }

    @Test
    public void mappingRules() throws SQLException {
        List<Item> items = items();
        // SQL NULL leaves Integer and String fields null
        assertNull(items.get(1).id);
        assertNull(items.get(1).name);
        // a field without @Row stays untouched
        assertEquals("untouched", items.get(0).note);
        // an annotated field of another type stays null
        assertNull(items.get(0).amount);
    }

    @Test
    public void failuresAreThrown() throws SQLException {
        // Closing the ResultSet before use makes getList's first call on it throw SQLException,
        // which is expected to come back wrapped as the cause.
        ResultSet closed = conn.createStatement().executeQuery("SELECT * FROM item");
        closed.close();
        try {
            ResultSetHandler.getList(closed, Item.class);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof SQLException);
        }
        try {
            // The result set is valid here, so the only failure left is looking up the missing
            // setter.
            ResultSetHandler.getList(conn.createStatement().executeQuery("SELECT * FROM item"), NoSetter.class);
            fail();
        } catch (RuntimeException e) {
            assertEquals(NoSuchMethodException.class, e.getCause().getClass());
        }
    }
}
