/*
 * Routes each HTTP request to a method of an annotated handler class. On init it scans the package
 * named by the packageScan init parameter, creates one instance per ViewClass class, and records
 * each View method under its path and HTTP method. Each doXxx handler passes the request to
 * execute, which looks up the servlet path, picks a method and invokes it on the stored instance.
 * Both maps are filled only in init and only read afterwards.
 */
package io.gitee.zxing2021.view.core;

import io.gitee.zxing2021.view.annotation.MethodType;
import io.gitee.zxing2021.view.annotation.View;
import io.gitee.zxing2021.view.annotation.ViewClass;
import io.gitee.zxing2021.view.util.PackageUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 核心Servlet，所有请求均会被此类拦截
 *
 */
public class CoreServlet extends HttpServlet {


    /**
     * 用来存放所有被映射的方法
     * <p>
     * 结构：
     * 请求路径 -> map：
     * 	请求方法 -> 方法对象
     */
    private final Map<String, Map<String, Method>> methods = new HashMap<>();

    /**
     * Holds one instance per handler class, keyed by the fully qualified class name so that
     * execute can find it from a Method's declaring class.
     */
    private final Map<String, Object> objects = new HashMap<>();

    /**
     * 在这里扫描视图类并进行初始化
     */
    @Override
    public void init() {
        // A missing or empty parameter stops initialization with an exception, since there would
        // be no package to scan.
        String packageScan = this.getInitParameter("packageScan");
        if (packageScan == null || "".equals(packageScan)) {
            throw new RuntimeException("\u672a\u6307\u5b9a\u5305\u8def\u5f84");
        }
        List<Class<?>> classes = PackageUtil.getClassesFromPackage(packageScan);

        for (Class<?> c : classes) {
            if (c.getDeclaredAnnotation(ViewClass.class) == null) {
                // 跳过不是视图类
                continue;
            } else {
                // 实例化
                try {
                    // newInstance needs an accessible no-argument constructor, and any failure
                    // here aborts init.
                    objects.put(c.getName(), c.newInstance());
                } catch (Exception e) {
                    throw new RuntimeException("\u53cd\u5c04\u5f02\u5e38", e);
                }
                // 循环Servlet类的方法
                for (Method m : c.getDeclaredMethods()) {
                    // 查找View注解
                    View view = m.getDeclaredAnnotation(View.class);
                    // 为空，则下一个
                    if (view == null) {
                        continue;
                    } else {
                        Map<String, Method> map = methods.computeIfAbsent(view.value(), k -> new HashMap<>());
                        map.put(view.method().toString(), m);
                    }
                }
            }
        }
    }

    /**
     * Each overridden handler funnels into execute, so HEAD and OPTIONS are routed like the other
     * methods instead of getting HttpServlet's built-in responses.
     */
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        execute(req, resp);
    }

    @Override
    protected void doHead(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        execute(req, resp);
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        execute(req, resp);
    }

    @Override
    protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        execute(req, resp);
    }

    @Override
    protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        execute(req, resp);
    }

    @Override
    protected void doOptions(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        execute(req, resp);
    }

    @Override
    protected void doTrace(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        execute(req, resp);
    }

    private void execute(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        // 获取映射路径
        String reqPath = req.getServletPath();
        // 获取请求方法
        String reqMethod = req.getMethod();

        // 查找该路径是否被映射
        Map<String, Method> map = methods.get(reqPath);
        // The servlet path must equal a View value exactly; an unmapped path fails with
        // ServletException.
        if (map == null) {
            // 无路由
            throw new ServletException("\u65e0\u8def\u7531");
        }

        Method targetMethod;
        // 优先响应全部请求方法的服务
        if (map.containsKey(MethodType.ALL.toString())) {
            targetMethod = map.get(MethodType.ALL.toString());
        } else {
            // 按请求方法查找
            targetMethod = map.get(reqMethod);
        }

        if (targetMethod != null) {
            // 访问方法所在的对象
            Object object = objects.get(targetMethod.getDeclaringClass().getName());
            if (object != null) {
                // The mapped method is called with the request and response, so its parameters
                // must accept exactly those two arguments.
                try {
                    // 路由到才调用相应的方法
                    targetMethod.invoke(object, req, resp);
                } catch (Exception e) {
                    // An exception thrown by the handler arrives wrapped in
                    // InvocationTargetException and is rethrown as the cause of this
                    // RuntimeException.
                    throw new RuntimeException("\u53cd\u5c04\u5f02\u5e38", e);
                }
            } else {
                // 无路由
                throw new ServletException("\u65e0\u8def\u7531");
            }
        } else {
            // 无路由
            throw new ServletException("\u65e0\u8def\u7531");

        }

    }

}
