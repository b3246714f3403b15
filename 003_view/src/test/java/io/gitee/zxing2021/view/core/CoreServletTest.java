/*
 * Starts an embedded Jetty server on a loopback port with the given servlet mapped to "/" and
 * checks routing through real HTTP requests. Each test calls start with a servlet class and an
 * optional packageScan init parameter, then sends requests. The @After hook stops whichever server
 * was started. The expected bodies come from handlers in the scanned fixture package.
 */
package io.gitee.zxing2021.view.core;

import io.gitee.zxing2021.view.util.PackageUtil;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.servlet.Servlet;
import javax.servlet.ServletException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CoreServletTest {
    private Server server;

    private void start(Class<? extends Servlet> servlet, String packageScan) throws Exception {
        server = new Server();
        // No port is set, so the connector binds a free port; request reads the actual one through
        // getLocalPort.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder holder = context.addServlet(servlet, "/");
        if (packageScan != null) {
            holder.setInitParameter("packageScan", packageScan);
        }
        // A positive init order makes the servlet initialize inside server.start, so a failing
        // init throws from start instead of on the first request.
        holder.setInitOrder(1);
        server.setHandler(context);
        server.start();
    }

    private String request(String method, String path) throws IOException {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        conn.setRequestMethod(method);
        // Any non-200 status comes back as its number, for example "500", so bodies and failures
        // are compared with the same assertEquals.
        if (conn.getResponseCode() != 200) {
            return String.valueOf(conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole stream as one token; an empty body
            // has no token and yields "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void routesGetToItsHandler() throws Exception {
        start(CoreServlet.class, "io.gitee.zxing2021.view.fixture");
        assertEquals("hello", request("GET", "/hello"));
    }

    @Test
    public void routingRules() throws Exception {
        start(CoreServlet.class, "io.gitee.zxing2021.view.fixture");
        assertEquals("post", request("POST", "/post"));
        // A wrong method and an unknown path are both expected as 500 rather than 405 or 404.
        assertEquals("500", request("GET", "/post"));
        assertEquals("500", request("GET", "/missing"));
        assertEquals("all", request("GET", "/both"));
        assertEquals("500", request("GET", "/plain"));
    }

    @Test
    public void missingPackageScanKeepsServletFromStarting() throws Exception {
        try {
            start(CoreServlet.class, null);
            fail();
        } catch (ServletException e) {
            // the servlet's own check, not a NullPointerException from the scan
            assertEquals(RuntimeException.class, e.getCause().getClass());
        }
    }

    @Test
    public void coreViewServletRoutesToo() throws Exception {
        start(CoreViewServlet.class, "io.gitee.zxing2021.view.fixture");
        assertEquals("hello", request("GET", "/hello"));
        // a handler that throws fails the request
        assertEquals("500", request("GET", "/fail"));
    }

    @Test
    public void findsClassesInAJar() {
        // The org.junit.rules classes sit in the JUnit jar on the test classpath, so this
        // exercises the jar branch of the scan.
        assertTrue(PackageUtil.getClassesFromPackage("org.junit.rules").contains(org.junit.rules.TestName.class));
    }
}
