/*
 * View class with two routes. The POST route appends the request's title parameter to an in-memory
 * list. The GET route writes every stored title as plain text, one per line.
 */
package io.gitee.zxing2021.example.view;

import io.gitee.zxing2021.view.annotation.MethodType;
import io.gitee.zxing2021.view.annotation.View;
import io.gitee.zxing2021.view.annotation.ViewClass;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 待办事项视图类，一个实例服务所有请求
 */
@ViewClass
public class TodoView {
    /**
     * A copy-on-write list lets one request add while another iterates, without
     * ConcurrentModificationException; the titles are held only in memory.
     */
    private final List<String> titles = new CopyOnWriteArrayList<>();

    @View(value = "/todo/add", method = MethodType.POST)
    public void add(HttpServletRequest req, HttpServletResponse resp) {
        titles.add(req.getParameter("title"));
    }

    @View(value = "/todo/list", method = MethodType.GET)
    public void list(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("text/plain;charset=UTF-8");
        PrintWriter writer = resp.getWriter();
        for (String title : titles) {
            writer.println(title);
        }
    }
}
