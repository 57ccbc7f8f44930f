package com.brirara.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fingerprints this package's classes by hashing the sorted names of their declared methods and
 * fields. The hash is compared with a value kept in shared preferences under a key built from a
 * fixed string and the API level. The first run stores it and reports no tampering. Later runs
 * report tampering when it differs, and any exception also counts as tampering. Class names come
 * from DexClassFinder, and names the context loader cannot load are dropped before hashing.
 */
final class TamperDetector {

    public static final String TAG = "Q";

    public TamperDetector() {}

    /**
     * Including SDK_INT means an OS upgrade reads a fresh key, so the first check after it stores
     * anew.
     */
    public final String getResultKey() {
        return "tamperingDetectionResult-6.6.71-" + Build.VERSION.SDK_INT;
    }

    /**
     * Joins without separators.
     */
    public final String concatenate(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : list) {
            stringBuilder.append(item);
        }
        return stringBuilder.toString();
    }

    /**
     * Entries read ClassName.fieldName. Classes whose names contain .R$ and fields named with
     * this$ are skipped.
     */
    public final List<String> collectFieldNames(Set<String> classesNames, ClassLoader classLoader)
            throws ClassNotFoundException {
        List<String> classMestsFields;
        classMestsFields = new ArrayList<String>();
        for (String className : classesNames) {
            Class<?> lc = classLoader.loadClass(className);
            if (!lc.getName().contains(".R$")) {
                for (Field field : lc.getDeclaredFields()) {
                    if (!field.getName().contains("this$")) {
                        classMestsFields.add(String.format("%s.%s", lc.getName(), field.getName()));
                    }
                }
            }
        }
        return classMestsFields;
    }

    public boolean isTampered(Context context) {
        try {
            Set<String> classesNames;
            classesNames = new DexClassFinder().findClassNames(context, TamperDetector.class.getPackage().getName());
            // this class is left out of the fingerprint
            classesNames.remove(ChallengeWebViewClient.class.getCanonicalName());

            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

            removeMissingClasses(classesNames, classLoader);

            List<String> classMestsMethods = collectMethodNames(classesNames, classLoader);

            // Sorting makes the hash independent of set iteration order and of the order
            // reflection returns members in. Only names are recorded, so parameter types don't
            // count and overloads just repeat an entry.
            Collections.sort(classMestsMethods);
            List<String> classMestsFields = collectFieldNames(classesNames, classLoader);
            Collections.sort(classMestsFields);

            // Method names come first, then field names, and the combined string is hashed with
            // SHA-256 and hex-encoded.
            String result = StringUtils2.toHexString(sha256(concatenate(classMestsMethods) + concatenate(classMestsFields)));
            String key = getResultKey();
            SharedPreferences prefs = SdkUtils.getPrefs(context);
            String storedResult = prefs.getString(key, null);
            // The first run has nothing to compare against, so it records the value and reports no
            // tampering.
            if (storedResult == null) {
                prefs.edit().putString(key, result).apply();
                return false;
            } else {
                return !result.equals(storedResult);
            }
        } catch (Exception e) {
            // Any failure, including a class failing to load or a missing digest algorithm,
            // reports tampering.
            return true;
        }
    }

    public final byte[] sha256(String string)
            throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        // getBytes uses the platform default charset.
        return digest.digest(string.getBytes());
    }

    /**
     * Entries read ClassName.methodName, and names starting with access$ are skipped.
     */
    public final List<String> collectMethodNames(Set<String> classesNames, ClassLoader classLoader) throws ClassNotFoundException {
        List<String> classMestsMethods;
        classMestsMethods = new ArrayList<String>();
        for (String className : classesNames) {
            Class<?> lc = classLoader.loadClass(className);
            for (Method method : lc.getDeclaredMethods()) {
                if (!method.getName().startsWith("access$")) {
                    classMestsMethods.add(String.format("%s.%s", lc.getName(), method.getName()));
                }
            }
        }
        return classMestsMethods;
    }

    /**
     * Removals are gathered first and applied after the loop, since removing from the set while
     * iterating it would throw ConcurrentModificationException.
     */
    public final void removeMissingClasses(Set<String> classesNames, ClassLoader classLoader) {
        Set<String> toRemove = new HashSet<String>();
        for (String className : classesNames) {
            try {
                classLoader.loadClass(className);
            } catch (ClassNotFoundException ignored) {
                new StringBuilder().append("Removed from tampering detection: ").append(className);
                toRemove.add(className);
            }
        }
        classesNames.removeAll(toRemove);
    }
}
