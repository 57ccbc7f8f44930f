package sdk.shared.util;

/**
 * Looks classes up by name, so optional modules can be called only when they are present.
 */
public class ClassUtils {

    /** True when the named class can be loaded (without running its static initialiser). */
    public static boolean hasClass(String className) {
        if (className == null || className.length() == 0) {
            return false;
        }
        try {
            Class.forName(className, false, ClassUtils.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
