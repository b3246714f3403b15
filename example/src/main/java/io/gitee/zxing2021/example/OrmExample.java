package io.gitee.zxing2021.example;

import io.gitee.zxing2021.orm.util.ResultSetHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * ORM示例：把H2内存数据库的查询结果转换为对象
 */
public class OrmExample {
    public static void main(String[] args) throws SQLException {
        // An in-memory H2 database disappears once its last connection closes, so closing this
        // connection also discards the table.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:example")) {
            Statement statement = conn.createStatement();
            statement.execute("CREATE TABLE todo (todo_id INT, title VARCHAR(100), priority INT)");
            Object[][] rows = {{1, "买牛奶", 2}, {2, "写代码", 1}, {3, null, null}};
            try (PreparedStatement insert = conn.prepareStatement("INSERT INTO todo VALUES (?, ?, ?)")) {
                for (Object[] row : rows) {
                    for (int i = 0; i < row.length; i++) {
                        // JDBC parameters are 1-based, hence i + 1; the third row's nulls are
                        // stored as SQL NULL.
                        insert.setObject(i + 1, row[i]);
                    }
                    insert.executeUpdate();
                }
            }
            ResultSet resultSet = statement.executeQuery("SELECT todo_id, title, priority FROM todo ORDER BY todo_id");
            for (Todo todo : ResultSetHandler.getList(resultSet, Todo.class)) {
                System.out.println(todo);
            }
        }
    }
}
