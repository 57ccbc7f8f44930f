/*
 * Lists class names in the app's dex files that start with a package prefix. findClassNames reads
 * private fields of the context's class loader by reflection, first pathList and then dexElements.
 * getClassNamesInElement then reads each element's dexFile and filters its entries.
 */
package com.brirara.android;

import android.content.Context;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class DexClassFinder {

    public DexClassFinder() {
    }

    public final List<String> getClassNamesInElement(String packagePrefix, Object element) throws NoSuchFieldException,
            IllegalAccessException {
        List<String> matches = new ArrayList<>();
        // dexFile is read reflectively from each element, and an element whose dexFile is null
        // adds no names.
        Field dexFileField = element.getClass().getDeclaredField("dexFile");
        dexFileField.setAccessible(true);
        Object dexFileObject = dexFileField.get(element);
        if (dexFileObject != null) {
            DexFile dexFile = (DexFile) dexFileObject;
            Enumeration<String> entryEnumeration = dexFile.entries();
            List<String> allItems = Collections.list(entryEnumeration);
            for (String name : allItems) {
                // Matching ignores case, so the prefix "com.Foo" matches "com.foo.Bar".
                if (name.toLowerCase().startsWith(packagePrefix.toLowerCase())) {
                    matches.add(name);
                }
            }
        }
        return matches;
    }

    public Set<String> findClassNames(Context context, String packagePrefix) {
        Set<String> foundClasses = new HashSet<>();
        ClassLoader classLoader = context.getClassLoader();
        try {
            // The loader must be a BaseDexClassLoader for pathList to be read; that failure, like
            // any reflection failure here, is rethrown as DexScanException. Names found in several
            // elements appear once in the returned set.
            Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathList = pathListField.get(classLoader);
            Field dexElementsField = pathList.getClass().getDeclaredField("dexElements");
            dexElementsField.setAccessible(true);
            Object[] dexElements = (Object[]) dexElementsField.get(pathList);
            for (Object element : dexElements) {
                foundClasses.addAll(getClassNamesInElement(packagePrefix, element));
            }
            return foundClasses;
        } catch (Exception e) {
            throw new DexScanException(e);
        }
    }

    public static class DexScanException extends RuntimeException {

        public DexScanException(Exception e) {
            super(e);
        }
    }
}
