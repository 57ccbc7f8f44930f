/*
 * Sorts attributes into two maps keyed by attribute index. Indexes starting with SW become
 * warnings, and all others are kept as attributes. A warning is created only when its value is
 * available and equals exactly "true". Its message comes from a string-array resource. A later
 * entry with the same index replaces an earlier one.
 */
package com.brirara.android;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.didi.payment.mpgs.R;

import org.garmeza.threeds.core.Warning;

 final class AttributeSet2 {
     public Map<String, Attribute> attributes = new HashMap<>();
     public Map<String, Warning> warnings = new HashMap<>();

     public AttributeSet2(Context context, List<Attribute> attributesList) {
         for (Attribute attribute : attributesList) {
             String key = attribute.getAttrIndex();
             // "SW" attributes are warning flags, not regular attributes
             if (key.startsWith("SW")) {
                 if (attribute.getValue().isAvailable() && attribute.getValue().getValue().equals("true")) {
                     // Warnings.valueOf throws IllegalArgumentException if no constant has this
                     // exact name, so every SW index must match one.
                     this.warnings.put(key, createWarning(context, Warnings.valueOf(key)));
                 }
             } else {
                 this.attributes.put(key, attribute);
             }
         }
     }

     public Map<String, Attribute> getAttributes() {
         return this.attributes;
     }

     public final Warning createWarning(Context context, Warnings warning) {
         String id = warning.getId();
         int messageId = warning.getMessageId();
         // The warning's message id is used as an index into the array, so it must be in range.
         return new Warning(id, context.getResources().getStringArray(R.array.threeds_warning_messages)[messageId], warning.getSeverity());
     }

     public Map<String, Warning> getWarnings() {
         return this.warnings;
     }
 }
