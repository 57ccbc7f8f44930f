/*
 * Builds a registry of device attributes by scanning Attributes for methods that carry an
 * AttrGatheringMethod annotation, then invokes each one to get a value. The constructor sets up
 * location support unless both location ids are excluded, builds the registry keyed by index, and
 * keeps the exclusion list. gatherAllAttributes walks the registry and calls gatherAttributeValue
 * for each entry. That method applies the exclusion, permission and OS-version gates in that order
 * before calling the gathering method, and turns every refusal or failure into a Value that
 * carries a reason instead of data.
 */
package com.brirara.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brirara.android.Attribute.Value;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * uses reflection to find the {@link Attributes} methods annotated with {@link AttrGatheringMethod}
 * and checks permissions and OS compatibility for each gathering method.
 */
final class DeviceInfoCollector {
    public static TagLogger LOG = new TagLogger(DeviceInfoCollector.class);
    /**
     * Keyed by the annotation's threeDsIndex; the Attribute objects are shared, so each
     * gatherAllAttributes run overwrites their value.
     */
    public Map<String, Attribute> attributesById;
    /**
     * Stored exactly as passed in; ids that match no attribute stay in the list and simply never
     * match.
     */
    public List<String> excludedAttributeIds;

    /**
     * excludedSdkAttributes - ids of attributes that should not be gathered
     */
    public DeviceInfoCollector(Context context, List<String> excludedSdkAttributes) {
        // Location setup is skipped only when both C011 and C012 are excluded; if just one of them
        // is excluded, the helper is still initialized.
        boolean skipGatheringLocation = excludedSdkAttributes.contains(
                "C011") && excludedSdkAttributes.contains("C012");
        if (skipGatheringLocation) {
            LOG.logInfo("Skipped gathering location attributes");
        } else {
            // A failure here is logged and swallowed, so construction still goes on to build the
            // registry.
            try {
                final LocationHelper2 locationHelper = LocationHelper2.getInstance();
                locationHelper.initialize(context);
            } catch (Exception e) {
                LOG.logError("Can't update location", e);
            }
        }
        this.attributesById = initializeAttributes();

        for (String excludedAttr : excludedSdkAttributes) {
            if (!attributesById.containsKey(excludedAttr)) {
                LOG.logInfo("Passed attribute for excluding but such attribute does not exists: " + excludedAttr);
            }
        }
        this.excludedAttributeIds = excludedSdkAttributes;
    }

    public final String booleanToString(boolean bool) {
        return bool ? "true" : "false";
    }

    /**
     * Results reaching here are null, a List or a String; any other type fails the String cast
     * with ClassCastException, which gatherAttributeValue catches and reports as UNAVAILABLE. The
     * literal text "null" also counts as empty.
     */
    public final boolean isEmptyResult(final Object result) {
        if (result == null) {
            return true;
        } else if (result instanceof List) {
            return ((List<?>) result).isEmpty();
        } else {
            return StringUtils2.isNullOrEmpty((String) result) || "null".equals(result);
        }
    }

    /**
     * checks excluded attributes, permissions and OS versions of the attribute's gathering method
     */
    public final Value gatherAttributeValue(Context context, Attribute attr) {
        AttrGatheringMethod gatherMethod = attr.gatheringMethod;
        // Exclusion is checked against attr.attrIndex before any permission or version test, so an
        // excluded attribute's method is never invoked.
        if (excludedAttributeIds.contains(attr.attrIndex)) {
            LOG.logInfo("Attribute is excluded for gathering by merchant: " + gatherMethod.attrName());
            return new Value(Value.NoValueReason.MARKET_OR_REGIONAL_RESTRICTION);
        }

        // "NP" marks an attribute that needs no permission; the DENIED default is then never read,
        // because permissionDenied short-circuits on needsPermission.
        boolean needsPermission = !gatherMethod.permission().equals("NP");
        int permissionStatus = PackageManager.PERMISSION_DENIED;
        if (needsPermission) {
            permissionStatus = context.checkCallingOrSelfPermission(gatherMethod.permission());
        }

        boolean permissionDenied = needsPermission && permissionStatus != PackageManager.PERMISSION_GRANTED;
        if (permissionDenied) {
            LOG.logInfo("Don't have necessary permission for attr: " + gatherMethod.attrName());
            return new Value(Value.NoValueReason.PERMISSION_NOT_GRANTED);
        }

        // Example: minOSVersion 23 on a device with SDK_INT 21 is rejected; a maxOSVersion of -1
        // means no upper bound, while maxOSVersion 28 rejects SDK_INT 29.
        boolean minOsVersionNeeded = gatherMethod.minOSVersion() > Build.VERSION.SDK_INT;
        if (minOsVersionNeeded) {
            LOG.logInfo(
                    "SDK version lower than minimum SDK version for attr " + gatherMethod.attrName());
            return new Value(Value.NoValueReason.NOT_SUPPORTED_BY_PLATFORM_VERSION);
        } else if (gatherMethod.maxOSVersion() != -1 && Build.VERSION.SDK_INT > gatherMethod.maxOSVersion()) {
            LOG.logInfo(
                    "SDK version higher than maximum SDK version for attr " + gatherMethod.attrName());
            return new Value(Value.NoValueReason.NOT_SUPPORTED_BY_PLATFORM_VERSION);
        }
        try {
            // Invoked as a static method with the Context as its only argument. Booleans become
            // "true" or "false" and numbers become their String.valueOf text, so isEmptyResult
            // only sees null, lists and strings.
            Object result = attr.method.invoke(null, context);
            if (result instanceof Boolean) {
                result = booleanToString((Boolean) result);
            } else if (result instanceof Number) {
                result = String.valueOf(result);
            }
            if (isEmptyResult(result)) {
                return new Value(Value.NoValueReason.UNAVAILABLE);
            }
            return new Value(result);
        } catch (Exception e) {
            LOG.logError("Can't gather attr " + gatherMethod.attrName(), e);
            return new Value(Value.NoValueReason.UNAVAILABLE);
        }
    }

    /**
     * retrieves list of {@link Attribute} with actual values
     */

    public List<Attribute> gatherAllAttributes(Context context) {
        List<Attribute> list = new ArrayList<>();

        // HashMap iteration order is unspecified, so the returned list has no stable order.
        for (Map.Entry<String, Attribute> entry : this.attributesById.entrySet()) {
            Attribute attr = entry.getValue();
            Value value = gatherAttributeValue(context, attr);
            attr.value = value;
            list.add(attr);
        }

        return list;
    }

    /**
     * uses reflection to examine {@link Attributes} class methods and get their annotations
     */
    public final Map<String, Attribute> initializeAttributes() {
        LOG.logInfo("Entered initializeAttributes...");
        Map<String, Attribute> attrMap = new HashMap<String, Attribute>();
        LOG.logInfo("Found class: " + Attributes.class.getSimpleName());
        // getDeclaredMethods returns the methods in no particular order; methods without the
        // annotation are skipped.
        Method[] methods = Attributes.class.getDeclaredMethods();
        LOG.logInfo("Methods: " + methods.length);
        for (Method method : methods) {
            LOG.logInfo("getting annotation for method: " + method.getName());
            AttrGatheringMethod gatheringMethod = method.getAnnotation(AttrGatheringMethod.class);
            LOG.logInfo("ann=" + gatheringMethod);
            if (gatheringMethod == null) {
                continue;
            }
            LOG.logInfo("putting an attr: " + gatheringMethod.threeDsIndex());
            // Two annotated methods with the same threeDsIndex collide here, and the one iterated
            // later replaces the earlier one.
            attrMap.put(gatheringMethod.threeDsIndex(),
                    new Attribute(gatheringMethod.threeDsIndex(), gatheringMethod, method));
            LOG.logInfo("done putting");
        }
        LOG.logInfo("exiting initializeAttributes, got attributes:" + attrMap.size());
        return attrMap;
    }
}
