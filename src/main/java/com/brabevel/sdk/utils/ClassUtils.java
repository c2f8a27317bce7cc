/*
 * Collects the fully qualified names of the classes under one package prefix, first by reading the
 * installed app's dex file. Only if that throws does it scan the class path's directories for that
 * package. The result is an unordered set.
 */
package com.brabevel.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * Lists the classes of one package in the app's own code: from the app's dex file on a device, else
 * (a JVM, as under Robolectric) from the class path's directories.
 */
public class ClassUtils {

    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // NameNotFoundException from this lookup reaches the caller; sourceDir is the path of the
        // installed app package.
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        Set<String> classNames = new HashSet<>();
        try {
            Enumeration<String> entries = new DexFile(applicationInfo.sourceDir).entries();
            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                // The trailing dot keeps "a.b.routersX.C" out when asking for "a.b.routers", while
                // subpackages such as "a.b.routers.sub.C" still match.
                if (className.startsWith(packageName + ".")) {
                    classNames.add(className);
                }
            }
        } catch (Throwable e) {
            // Any Throwable, including DexFile being unavailable on a plain JVM, switches to the
            // class-path scan.
            classNames.addAll(fromClassPath(context.getClassLoader(), packageName));
        }
        return classNames;
    }

    private static Set<String> fromClassPath(ClassLoader classLoader, String packageName) {
        Set<String> classNames = new HashSet<>();
        String path = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = classLoader.getResources(path);
            while (urls.hasMoreElements()) {
                String[] files = new File(urls.nextElement().getFile()).list();
                // File.list gives null when the URL is not a directory, for example an entry
                // inside a jar; such a URL adds nothing.
                for (String name : files == null ? new String[0] : files) {
                    if (name.endsWith(".class")) {
                        // Cuts the 6 characters of ".class", so "Foo.class" becomes packageName +
                        // ".Foo"; only direct entries count, and nested directories are not
                        // walked.
                        classNames.add(packageName + "." + name.substring(0, name.length() - 6));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classNames;
    }
}
