package com.tools.ultron.soloader_library;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a directory of installed native libraries at the head of a class loader's library path,
 * so System.loadLibrary finds libraries there.
 */
public final class UltronLoadLibrary {

    private UltronLoadLibrary() {
    }

    /**
     * Returns false when the class loader holds no dex path list (e.g. not a BaseDexClassLoader).
     */
    @SuppressWarnings("unchecked")
    public static boolean inject(ClassLoader classLoader, File libDir) {
        try {
            Object pathList = findField(classLoader.getClass(), "pathList").get(classLoader);
            Field dirsField = findField(pathList.getClass(), "nativeLibraryDirectories");
            List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
            dirs.remove(libDir);
            dirs.add(0, libDir);
            dirsField.set(pathList, dirs);
            Field elementsField = findField(pathList.getClass(), "nativeLibraryPathElements");
            List<File> all = new ArrayList<>(dirs);
            Field systemField = findField(pathList.getClass(), "systemNativeLibraryDirectories");
            all.addAll((List<File>) systemField.get(pathList));
            Method make = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
            make.setAccessible(true);
            elementsField.set(pathList, make.invoke(null, all));
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.getInstance().warn(Logger.buildTag("UltronLoadLibrary"), "inject " + libDir + " failed", e);
            return false;
        }
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
