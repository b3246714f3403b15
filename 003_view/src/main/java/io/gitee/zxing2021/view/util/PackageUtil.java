/*
 * Finds the classes under a package by asking the context class loader for every resource at the
 * package path. Directory URLs are walked recursively, file by file. Jar URLs are filtered by
 * entry name. Every match is loaded into one list, and I/O or class-loading failures become a
 * RuntimeException.
 */
package io.gitee.zxing2021.view.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 工具类，用于扫描包下的类
 */
public class PackageUtil {
    /**
     * Returns the classes of the package and its sub-packages, found through the thread's context
     * class loader in class-file directories and in jar files.
     */
    public static List<Class<?>> getClassesFromPackage(String packageName) {
        List<Class<?>> classes = new ArrayList<>();
        // Resource paths use slashes, so "a.b" becomes "a/b".
        String path = packageName.replace('.', '/');
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    //class文件目录
                    File dir = new File(URLDecoder.decode(url.getFile(), "UTF-8"));
                    addFromDir(dir, packageName, loader, classes);
                } else if ("jar".equals(url.getProtocol())) {
                    //jar包
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Appending "/" keeps a sibling package such as "a/bc" from matching
                        // "a/b", while entries in deeper folders still match, so sub-packages are
                        // included.
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            // Drops the six characters of ".class" and turns slashes into dots:
                            // "a/b/C.class" becomes "a.b.C".
                            String className = name.substring(0, name.length() - 6).replace('/', '.');
                            classes.add(loader.loadClass(className));
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("包扫描异常", e);
        }
        return classes;
    }

    private static void addFromDir(File dir, String packageName, ClassLoader loader, List<Class<?>> classes)
            throws ClassNotFoundException {
        // listFiles returns null when dir is not a readable directory; that case adds nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // The sub-package name grows with the directory name, so "a.b" plus folder "c"
                // scans "a.b.c".
                addFromDir(file, packageName + "." + name, loader, classes);
            } else if (name.endsWith(".class")) {
                classes.add(loader.loadClass(packageName + "." + name.substring(0, name.length() - 6)));
            }
        }
    }
}
