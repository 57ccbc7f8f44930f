/*
 * Deep-copies UI customization objects by sending each one through the shared Gson instance, to
 * JSON and back into a new object. copyUiCustomization builds a fresh UiCustomization from copies
 * of the label, text box, button and toolbar parts. Changes made through the copy's parts
 * therefore do not reach the source's parts. A copy holds only the state that the shared Gson
 * instance writes to JSON.
 */
package com.brirara.android;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirara.ResourceButtonCustomization;
import com.brirara.ResourceLabelCustomization;
import com.brirara.ResourceTextBoxCustomization;

import java.lang.reflect.Type;

import org.garmeza.threeds.core.ui.ButtonCustomization;
import org.garmeza.threeds.core.ui.ButtonType;
import org.garmeza.threeds.core.ui.LabelCustomization;
import org.garmeza.threeds.core.ui.TextBoxCustomization;
import org.garmeza.threeds.core.ui.ToolbarCustomization;
import org.garmeza.threeds.core.ui.UiCustomization;

 final class CustomizationCopier {
     public CustomizationCopier() {
     }

     public static ButtonCustomization copyButtonCustomization(ButtonCustomization buttonCustomization) {
         Type resourceButtonCustomization;
         Gson gson = SdkUtils.getGson();
         // toJson(Object) serializes using the runtime class, so the JSON includes the fields a
         // subclass adds.
         String stringValue = gson.toJson(buttonCustomization);
         // The target type follows the runtime class. A resource subclass is read back as that
         // subclass, so its background resource id is kept and later instanceof checks still
         // match. Anything else, any other subclass included, is read back as the base type.
         if (buttonCustomization instanceof ResourceButtonCustomization) {
             // An anonymous TypeToken subclass is how Gson captures the generic type; the empty
             // body is all it needs.
             resourceButtonCustomization = new TypeToken<ResourceButtonCustomization>() {
             }.getType();
         } else {
             resourceButtonCustomization = new TypeToken<ButtonCustomization>() {
             }.getType();
         }
         return (ButtonCustomization) gson.fromJson(stringValue, resourceButtonCustomization);
     }

     public static LabelCustomization copyLabelCustomization(LabelCustomization labelCustomization) {
         Type resourceLabelCustomization;
         Gson gson = SdkUtils.getGson();
         String stringValue = gson.toJson(labelCustomization);
         if (labelCustomization instanceof ResourceLabelCustomization) {
             resourceLabelCustomization = new TypeToken<ResourceLabelCustomization>() {
             }.getType();
         } else {
             resourceLabelCustomization = new TypeToken<LabelCustomization>() {
             }.getType();
         }
         return (LabelCustomization) gson.fromJson(stringValue, resourceLabelCustomization);
     }

     public static TextBoxCustomization copyTextBoxCustomization(TextBoxCustomization textBoxCustomization) {
         Type resourceTextBoxCustomization;
         Gson gson = SdkUtils.getGson();
         String stringValue = gson.toJson(textBoxCustomization);
         if (textBoxCustomization instanceof ResourceTextBoxCustomization) {
             resourceTextBoxCustomization = new TypeToken<ResourceTextBoxCustomization>() {
             }.getType();
         } else {
             resourceTextBoxCustomization = new TypeToken<TextBoxCustomization>() {
             }.getType();
         }
         return (TextBoxCustomization) gson.fromJson(stringValue, resourceTextBoxCustomization);
     }

     /**
      * There is no resource subtype to tell apart here, so one fixed target type is used.
      */
     public static ToolbarCustomization copyToolbarCustomization(ToolbarCustomization toolbarCustomization) {
         Gson gson = SdkUtils.getGson();
         return (ToolbarCustomization) gson.fromJson(gson.toJson(toolbarCustomization), new TypeToken<ToolbarCustomization>() {
         }.getType());
     }

     /**
      * The source must not be null. Each part is copied only when present, so parts the source
      * lacks are never set on the copy.
      */
     public static UiCustomization copyUiCustomization(UiCustomization uiCustomization) {
         UiCustomization customization = new UiCustomization();
         LabelCustomization labelCustomization = uiCustomization.getLabelCustomization();
         if (labelCustomization != null) {
             customization.setLabelCustomization(copyLabelCustomization(labelCustomization));
         }
         TextBoxCustomization textBoxCustomization = uiCustomization.getTextBoxCustomization();
         if (textBoxCustomization != null) {
             customization.setTextBoxCustomization(copyTextBoxCustomization(textBoxCustomization));
         }
         // Checks every ButtonType and copies each button customization found under the same type.
         // For example, a source with only one type set gives a copy with only that one.
         ButtonType[] values = ButtonType.values();
         for (ButtonType buttonType : values) {
             ButtonCustomization buttonCustomization = uiCustomization.getButtonCustomization(buttonType);
             if (buttonCustomization != null) {
                 customization.putButtonCustomization(copyButtonCustomization(buttonCustomization), buttonType);
             }
         }
         ToolbarCustomization toolbarCustomization = uiCustomization.getToolbarCustomization();
         if (toolbarCustomization != null) {
             customization.setToolbarCustomization(copyToolbarCustomization(toolbarCustomization));
         }
         if (uiCustomization.getTheme() != null) {
             // The theme is a resource id, and the same value is set on the copy.
             customization.setTheme(uiCustomization.getTheme());
         }
         return customization;
     }
 }
