/*
 * Serialises collected device attributes and warnings into a JSON string. Builder.build copies
 * every attribute and warning out of an AttributeSet2 into fresh lists. toString groups them into
 * maps that Gson renders, adding a device-info object when setDeviceInfo has supplied one.
 */
package com.brirara.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.garmeza.threeds.core.Warning;

final class DeviceDataPayload {

    public List<Attribute> attributes;
    public List<Warning> warnings;

    public void setDeviceInfo(ScaDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public ScaDeviceInfo deviceInfo;

    private DeviceDataPayload(List<Attribute> attributes, List<Warning> warnings) {
        this.attributes = attributes;
        this.warnings = warnings;
    }

    @Override
    public String toString() {
        // Available attributes go under DD, keyed by attribute index; unavailable ones go under
        // DPNA, with their data cast to String. Example: A available with "x" and B unavailable
        // with "R" give DD {A: x} and DPNA {B: R}. A repeated index keeps the last value.
        HashMap<String, Object> dd = new HashMap<>();
        HashMap<String, String> nonAvailableItems = new HashMap<>();
        for (Attribute attr : attributes) {
            if (attr.getValue().isAvailable()) {
                dd.put(attr.getAttrIndex(), attr.getValue().getData());
            }
            else {
                nonAvailableItems.put(attr.getAttrIndex(), (String) attr.getValue().getData());
            }
        }
        List<String> warningsList = new ArrayList<>();
        for (Warning warningType : warnings) {
            warningsList.add(warningType.getId());
        }
        HashMap<String, Object> data = new HashMap<>();
        // Empty groups are left out, DV is always written, and SCA appears only once a non-null
        // device info is set.
        if (!dd.isEmpty()) {
            data.put("DD", dd);
        }
        if (!nonAvailableItems.isEmpty()) {
            data.put("DPNA", nonAvailableItems);
        }
        if (!warningsList.isEmpty()) {
            data.put("SW", warningsList);
        }
        data.put("DV", "1.6");

        if (deviceInfo!=null) {
            data.put("SCA", deviceInfo);
        }
        return SdkUtils.getGson().toJson(data);
    }

    public static class Builder {

        public AttributeSet2 attributeContainer;
        public List<Attribute> attributes;
        public List<Warning> warnings;

        public Builder(AttributeSet2 attrContainer) {
            this.attributeContainer = attrContainer;
        }

        public DeviceDataPayload build() {
            // Each build call creates new lists, so payloads from separate builds never share
            // lists.
            attributes = new ArrayList<>();
            warnings = new ArrayList<>();
            attributes.addAll(attributeContainer.getAttributes().values());
            warnings.addAll(attributeContainer.getWarnings().values());
            return new DeviceDataPayload(attributes, warnings);
        }
    }
}
