/*
 * Row type for OrmExample; each @Row names the column that fills its field.
 */
package io.gitee.zxing2021.example;

import io.gitee.zxing2021.orm.row.Row;
import lombok.Data;

@Data
public class Todo {
    @Row("todo_id")
    private Integer id;
    @Row("title")
    private String title;
    @Row("priority")
    private Integer priority;
}
