/*
 * Routes every HTTP request this servlet receives to an annotated handler method found by scanning
 * a package at startup. init reads the packageScan parameter, creates one instance of each class
 * marked ViewClass, and records each View-marked method by path and HTTP method; both tables are
 * filled once there and only read afterwards. Every do* override funnels into execute, which looks
 * up the request's servlet path, picks a handler and invokes it on the stored instance. A lookup
 * that finds nothing ends the request with a ServletException.
 */
package io.gitee.zxing2021.view.core;

import io.gitee.zxing2021.view.annotation.View;
import io.gitee.zxing2021.view.annotation.ViewClass;
import io.gitee.zxing2021.view.util.PackageUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CoreViewServlet extends HttpServlet {

    /**
     * Maps the path from View.value() to a map from View.method() as a string to its handler; a
     * second method for the same path and method string replaces the first.
     */
    private final ConcurrentHashMap<String, Map<String, Method>> methods = new ConcurrentHashMap<>();

    /**
     * Handler instances keyed by fully qualified class name, which execute recovers from the
     * handler's declaring class.
     */
    private final ConcurrentHashMap<String, Object> objects = new ConcurrentHashMap<>();

    @Override
    public void init() throws ServletException {
        final String packageScan = getInitParameter("packageScan");

        // Without a package there is nothing to route, so startup is aborted.
        if (packageScan == null || "".equals(packageScan)) {
            throw new RuntimeException("未指定包路径");
        }

        List<Class<?>> classes = PackageUtil.getClassesFromPackage(packageScan);

        for (Class<?> c : classes) {
            ViewClass viewClass = c.getDeclaredAnnotation(ViewClass.class);

            if (viewClass == null) {
                continue;
            }

            try {
                // One instance per class, made through its no-arg constructor, serves every
                // request. If that fails, startup fails.
                objects.put(c.getName(), c.newInstance());
            } catch (Exception e) {
                throw new ServletException(e);
            }

            // Only methods declared on the class itself are scanned; inherited ones are not.
            Method[] ms = c.getDeclaredMethods();

            for (Method m : ms) {
                View view = m.getDeclaredAnnotation(View.class);
                if (view != null) {
                    // one path may be served by several HTTP methods
                    Map<String, Method> map = methods.computeIfAbsent(view.value(), k -> new ConcurrentHashMap<>());
                    map.put(view.method().toString(), m);
                }
            }
        }
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        execute(req, resp);
    }

    @Override
    protected void doHead(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        execute(req, resp);
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        execute(req, resp);
    }

    @Override
    protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        execute(req, resp);
    }

    @Override
    protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        execute(req, resp);
    }

    @Override
    protected void doOptions(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        execute(req, resp);
    }

    @Override
    protected void doTrace(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        execute(req, resp);
    }

    private void execute(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        final String reqPath = req.getServletPath();
        final String reqMethod = req.getMethod();

        Map<String, Method> map = methods.get(reqPath);
        if (map == null) {
            throw new ServletException("无路由");
        }
        Method targetMethod;
        // a handler registered for "ALL" takes precedence over method-specific ones
        if (map.containsKey("ALL")) {
            targetMethod = map.get("ALL");
        } else {
            // Example: with only a POST handler for /user, a GET to /user gets null here and falls
            // through to the exception below.
            targetMethod = map.get(reqMethod);
        }

        if (targetMethod != null) {
            // Looking up by the declaring class name ties the handler to the single instance
            // created in init.
            Object object = objects.get(targetMethod.getDeclaringClass().getName());
            if (object != null) {
                try {
                    // The handler is called with exactly (request, response), so it must take
                    // those two parameters in that order. Its exceptions fail the request.
                    targetMethod.invoke(object, req, resp);
                } catch (Exception e) {
                    throw new ServletException(e);
                }
            } else {
                throw new ServletException("无路由");
            }
        } else {
            throw new ServletException("无路由");
        }
    }

}
