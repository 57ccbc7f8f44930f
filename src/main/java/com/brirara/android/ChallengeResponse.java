/*
 * Models a challenge response message that the nested Gson deserializer builds from JSON and that
 * validate then checks before the response is used. The deserializer copies each @SerializedName
 * field as a raw string, then derives typed values from those strings: the counter, enum codes,
 * the selection map, images, decoded HTML and message extensions. validateResponse first requires
 * fields according to the completion indicator and UI type. checkFieldFormats then treats a raw
 * string whose derived value stayed null as a format error. Finally, transaction IDs and critical
 * extensions are compared with the session state. loadImages lets a caller wait until both images
 * have finished loading.
 */
package com.brirara.android;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.payment.mpgs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

final class ChallengeResponse extends ProtocolMessage {

    /**
     * Static and transient, so one value is shared by every instance; the deserializer fills it
     * only while it is still null, and checkFieldFormats reads it to judge psImage.
     */
    public static transient ImageSource2 psImageData;
    public static transient ImageSource2 issuerImageData;
    public static final String KEY_PREFIX = "p";
    /**
     * Holds the image element as JSON text when it is an object, because the deserializer stores
     * non-primitive values with toString.
     */
    @FormatValidation(maxLength = 2048, minLength = 1, type = ResponseFieldType.COMPLEX, inclusionType = FormatValidation.InclusionType.CONDITIONAL)
    @SerializedName("psImage")
    String psImageValue;
    @FormatValidation(maxLength = 45, minLength = 1, inclusionType = FormatValidation.InclusionType.CONDITIONAL)
    @SerializedName("oobContinueLabel")
    String oobContinueLabel;
    @FormatValidation(maxLength = 45, minLength = 1)
    @SerializedName("challengeInfoHeader")
    String challengeInfoHeader;
    @FormatValidation(maxLength = 45, minLength = 1)
    @SerializedName("challengeInfoLabel")
    String challengeInfoLabel;
    @FormatValidation(maxLength = 350, minLength = 1)
    @SerializedName("challengeInfoText")
    String challengeInfoText;
    @FormatValidation(maxLength = 256, minLength = 1)
    @SerializedName("challengeAddInfo")
    String challengeAddInfo;
    @FormatValidation(maxLength = 45, minLength = 1)
    @SerializedName("whyInfoLabel")
    String whyInfoLabel;
    @FormatValidation(maxLength = 256, minLength = 1)
    @SerializedName("whyInfoText")
    String whyInfoText;
    @FormatValidation(maxLength = 64, minLength = 1)
    @SerializedName("whitelistingInfoText")
    String whitelistingInfoText;
    @FormatValidation(maxLength = 45, minLength = 1)
    @SerializedName("expandInfoLabel")
    String expandInfoLabel;
    @FormatValidation(maxLength = 256, minLength = 1)
    @SerializedName("expandInfoText")
    String expandInfoText;
    @FormatValidation(maxLength = 45, minLength = 1, inclusionType = FormatValidation.InclusionType.CONDITIONAL)
    @SerializedName("submitAuthenticationLabel")
    String submitAuthenticationLabel;
    @FormatValidation(maxLength = 45, minLength = 1, inclusionType = FormatValidation.InclusionType.CONDITIONAL)
    @SerializedName("resendInformationLabel")
    String resendInformationLabel;
    @FormatValidation(maxLength = 45, minLength = 1, inclusionType = FormatValidation.InclusionType.CONDITIONAL)
    @SerializedName("oobAppLabel")
    String oobAppLabel;
    @FormatValidation(maxLength = 2048, minLength = 1)
    @SerializedName("oobAppURL")
    String oobAppUrl;
    @FormatValidation(maxLength = 102400, minLength = 1, units = FormatValidation.Units.bytes, inclusionType = FormatValidation.InclusionType.CONDITIONAL)
    @SerializedName("acsHTML")
    String acsHtml;
    @FormatValidation(maxLength = 102400, minLength = 1, units = FormatValidation.Units.bytes)
    @SerializedName("acsHTMLRefresh")
    String acsHtmlRefresh;
    /**
     * The three transaction IDs must be exactly 36 characters; validateResponse compares each one
     * that is present with the IDs held by the session.
     */
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, maxLength = 36, minLength = 36, type = ResponseFieldType.UUID)
    @SerializedName("sdkTransID")
    String sdkTransId;
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, maxLength = 36, minLength = 36, type = ResponseFieldType.UUID)
    @SerializedName("threeDSServerTransID")
    String threeDSServerTransId;
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, maxLength = 36, minLength = 36, type = ResponseFieldType.UUID)
    @SerializedName("acsTransID")
    String acsTransId;
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, minLength = 1, maxLength = 1)
    @SerializedName("challengeCompletionInd")
    String challengeCompletionIndCode;
    @FormatValidation(inclusionType = FormatValidation.InclusionType.CONDITIONAL, minLength = 1, maxLength = 1)
    @SerializedName("transStatus")
    String transStatusCode;
    /**
     * Raw three-character counter, for example "007", whose numeric form 7 the deserializer stores
     * in acsCounter.
     */
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, minLength = 3, maxLength = 3)
    @SerializedName("acsCounterAtoS")
    String acsCounterAtoS;
    @SerializedName("acsUiType")
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, minLength = 2, maxLength = 2)
    String acsUiTypeCode;
    @FormatValidation(minLength = 1, maxLength = 1)
    @SerializedName("challengeInfoTextIndicator")
    String challengeInfoTextIndicatorCode;
    /**
     * Holds the whole extension array as JSON text; the parsed list is messageExtensions.
     */
    @FormatValidation(inclusionType = FormatValidation.InclusionType.CONDITIONAL, maxLength = 81920, minLength = 1, type = ResponseFieldType.ARRAY)
    @SerializedName("messageExtension")
    String messageExtensionJson;
    /**
     * Non-null only when the JSON carried a messageExtension array, which checkFieldFormats relies
     * on when it reads that array back from rawObject.
     */
    public transient List<Extension> messageExtensions;
    public transient ChallengeDataExtension messageExtensionSet;
    @FormatValidation(maxLength = 2048, minLength = 1, type = ResponseFieldType.COMPLEX, inclusionType = FormatValidation.InclusionType.CONDITIONAL)
    @SerializedName("issuerImage")
    String issuerImageValue;
    /**
     * The selection array kept as JSON text, which validateResponse parses again only to detect an
     * empty array.
     */
    @FormatValidation(type = ResponseFieldType.ARRAY)
    @SerializedName("challengeSelectInfo")
    String challengeSelectInfoJson;
    /**
     * LinkedHashMap keeps the options in the order they appear in the array.
     */
    public transient LinkedHashMap<String, String> challengeSelectInfo;
    public Integer acsCounter;
    public ChallengeCompletionIndicator completionIndicator;
    public transient TransactionStatus transactionStatus;
    public ChallengeInfoTextIndicator challengeInfoTextIndicator;
    public transient UIType uiType;
    /**
     * Base64-decoded form of acsHtml; it stays null when decoding failed.
     */
    public String acsHtmlDecoded;
    public String acsHtmlRefreshDecoded;
    public ChallengeResponse() {
    }

    /**
     * Static setter that returns its argument, so the caller can use the attached set in the same
     * expression.
     */
    public static ChallengeDataExtension attachMessageExtensionSet(ChallengeResponse challengeResponse, ChallengeDataExtension challengeDataExtension) {
        challengeResponse.messageExtensionSet = challengeDataExtension;
        return challengeDataExtension;
    }

    public String getOobContinueLabel() {
        return oobContinueLabel;
    }

    public ImageSource2 getPsImageData() {
        return psImageData;
    }

    public String getResendInformationLabel() {
        return resendInformationLabel;
    }

    public String getSubmitAuthenticationLabel() {
        return submitAuthenticationLabel;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    public String getWhitelistingInfoText() {
        return whitelistingInfoText;
    }

    public String getWhyInfoLabel() {
        // Returns an empty string instead of null when the field is absent; the other getters
        // written this way behave the same.
        return whyInfoLabel == null ? "" : whyInfoLabel;
    }

    public String getWhyInfoText() {
        return whyInfoText == null ? "" : whyInfoText;
    }

    @Override
    public ValidationResult validate(Context context, ChallengeSessionState transactionContext) {
        // Base message checks run first, and their failure is returned before any
        // challenge-specific check.
        ValidationResult baseResult = super.validate(context, transactionContext);
        if (!baseResult.isSucceeded()) {
            return baseResult;
        }
        return validateResponse(context, transactionContext);
    }
    public final ValidationResult validateResponse(Context context, ChallengeSessionState transactionContext) {
        // Checked before the required fields, so an empty counter returns DATA_DECRYPTION_FAILURE
        // and no missing fields are reported.
        if (TextUtils.isEmpty(acsCounterAtoS)) {
            return buildError(Error.DATA_DECRYPTION_FAILURE, "acsCounterAtoS");
        }
        //required fields
        validationHelper.addIfEmpty("sdkTransID", sdkTransId);
        validationHelper.addIfEmpty("threeDSServerTransID", threeDSServerTransId);
        validationHelper.addIfEmpty("acsTransID", acsTransId);
        validationHelper.addIfEmpty("challengeCompletionInd", challengeCompletionIndCode);

        // transStatus is required only for a completed challenge, and the UI fields below only for
        // one that is not completed. An unrecognised completion code leaves completionIndicator
        // null, so neither block runs and checkFieldFormats flags the code instead.
        if (completionIndicator == ChallengeCompletionIndicator.COMPLETED) {
            validationHelper.addIfEmpty("transStatus", transStatusCode);
        }

        if (completionIndicator == ChallengeCompletionIndicator.NOT_COMPLETED) {
            validationHelper.addIfEmpty("acsUiType", acsUiTypeCode);
            // Header and text are required for the TEXT, SINGLE_SELECT, MULTI_SELECT and OOB
            // screens. The submit and info labels are required only for the three input screens,
            // and an HTML screen needs only acsHTML.
            if (getUiType() == UIType.TEXT ||
                    getUiType() == UIType.SINGLE_SELECT ||
                    getUiType() == UIType.MULTI_SELECT ||
                    getUiType() == UIType.OOB) {
                validationHelper.addIfEmpty("challengeInfoHeader", challengeInfoHeader);
                validationHelper.addIfEmpty("challengeInfoText", challengeInfoText);
            }

            if (getUiType() == UIType.TEXT ||
                    getUiType() == UIType.SINGLE_SELECT ||
                    getUiType() == UIType.MULTI_SELECT) {
                validationHelper.addIfEmpty("submitAuthenticationLabel", submitAuthenticationLabel);
                validationHelper.addIfEmpty("challengeInfoLabel", challengeInfoLabel);
            }

            if (getUiType() == UIType.SINGLE_SELECT ||
                    getUiType() == UIType.MULTI_SELECT) {
                // addIfEmpty catches a missing field, and the parse also catches "[]", which is
                // not empty text but has no entries. Parse failures are ignored here because
                // checkFieldFormats reports a selection map that could not be built.
                validationHelper.addIfEmpty("challengeSelectInfo", challengeSelectInfoJson);
                try {
                    JSONArray array = new JSONArray(challengeSelectInfoJson);
                    if (array.length() == 0) {
                        validationHelper.getEmptyFieldNames().add("challengeSelectInfo");
                    }
                } catch (Exception ignored) {
                }
            }

            if (getUiType() == UIType.OOB) {
                // Enum compareTo follows declaration order, so this branch runs for V2_3_0 and for
                // versions declared after it. It then needs either a continue label or both an app
                // label and an app URL, with every gap reported as oobContinueLabel. Example:
                // continue label empty, app label "Open", URL empty gives oobContinueLabel from
                // both checks.
                if (MessageVersion.V2_3_0.compareTo(transactionContext.getMessageVersion()) <= 0) {
                    if (TextUtils.isEmpty(oobContinueLabel)) {
                        validationHelper.addIfEmpty("oobContinueLabel", oobAppLabel);
                        validationHelper.addIfEmpty("oobContinueLabel", oobAppUrl);
                    }
                    if (TextUtils.isEmpty(oobAppUrl)) {
                        validationHelper.addIfEmpty("oobContinueLabel", oobContinueLabel);
                    }
                } else {
                    validationHelper.addIfEmpty("oobContinueLabel", oobContinueLabel);
                }
            }

            if (getUiType() == UIType.HTML) {
                validationHelper.addIfEmpty("acsHTML", acsHtml);
            }

            // For TEXT, the attached extension set must carry a masking value; for OOB, an
            // extension that gives an app URL must also give an app label.
            if (messageExtensionSet != null) {
                if (getUiType() == UIType.TEXT) {
                    validationHelper.addIfEmpty("messageExtension", messageExtensionSet.getDataEntryMaskingValue());
                }
                if (getUiType() == UIType.OOB) {
                    if (!TextUtils.isEmpty(messageExtensionSet.getOobAppUrl())) {
                        validationHelper.addIfEmpty("messageExtension", messageExtensionSet.getOobAppLabel());
                    }
                }
            }
        }
        // Missing fields are returned before any format check, so a response with both problems
        // reports only the missing fields.
        Set<String> errorsFound = validationHelper.getEmptyFieldNames();
        if (!errorsFound.isEmpty()) {
            return new ValidationResult(Error.REQUIRED_ELEMENT_MISSING, errorsFound);
        }
        // Format errors come before the ID comparison, so IDs are compared only after they pass
        // the 36-character rules.
        ValidationResult formatErrorsResult = checkFieldFormats(transactionContext);
        if (!formatErrorsResult.isSucceeded()) {
            return formatErrorsResult;
        }
        //transactions check
        if ((!TextUtils.isEmpty(sdkTransId) && !transactionContext.getSdkTransactionId().equals(sdkTransId)) ||
                (!TextUtils.isEmpty(threeDSServerTransId) && !transactionContext.getChallengeParameters().getThreeDSServerTransactionId().equals(threeDSServerTransId)) ||
                (!TextUtils.isEmpty(acsTransId) && !transactionContext.getChallengeParameters().getAcsTransactionId().equals(acsTransId))) {
            // Each ID is compared only when present, because an absent ID was already reported as
            // missing; any mismatch yields TRANSACTION_ID_NOT_RECOGNIZED with the localised
            // message.
            return buildError(Error.TRANSACTION_ID_NOT_RECOGNIZED, context.getString(R.string.msg_invalid_transaction_id));
        }
        if (messageExtensions != null) {
            // Every extension marked critical is returned, so any critical extension fails the
            // response and its ID appears in the result.
            Set<String> unsupportedCriticalExtensions = getCriticalExtensionIds(messageExtensions);
            if (!unsupportedCriticalExtensions.isEmpty()) {
                return new ValidationResult(Error.CRITICAL_MESSAGE_EXTENSION_NOT_RECOGNISED, unsupportedCriticalExtensions);
            }
        }
        return new ValidationResult();
    }

    public final ValidationResult checkFieldFormats(ChallengeSessionState transactionContext) {
        // Starts from the field names that findInvalidFields reports for rawObject, copied into a
        // new set so the checks below can add names.
        Set<String> formatErrorsSet = new HashSet<>(validationHelper.findInvalidFields(ChallengeResponse.class, rawObject));

        // Each check below flags a raw field whose derived value the deserializer could not build;
        // for example, acsCounterAtoS "12a" yields no Integer, so acsCounterAtoS is listed.
        if (acsCounterAtoS != null && acsCounter == null) {
            formatErrorsSet.add("acsCounterAtoS");
        }
        // transStatus must map to a status, and that status must be AUTHENTICATED or
        // NOT_AUTHENTICATED; any other recognised status is a format error.
        if (transStatusCode != null && (transactionStatus == null || !EnumUtils.isAuthenticatedStatus(transactionStatus))) {
            formatErrorsSet.add("transStatus");
        }
        if (acsUiTypeCode != null && getUiType() == null) {
            formatErrorsSet.add("acsUiType");
        }
        if (challengeSelectInfoJson != null && (challengeSelectInfo == null || challengeSelectInfo.isEmpty())) {
            formatErrorsSet.add("challengeSelectInfo");
        }
        if (challengeCompletionIndCode != null && completionIndicator == null) {
            formatErrorsSet.add("challengeCompletionInd");
        }
        if (issuerImageValue != null && issuerImageData == null) {
            formatErrorsSet.add("issuerImage");
        }
        if (psImageValue != null && psImageData == null) {
            formatErrorsSet.add("psImage");
        }
        if (challengeInfoTextIndicatorCode != null && challengeInfoTextIndicator == null) {
            formatErrorsSet.add("challengeInfoTextIndicator");
        }
        // acsHTML is flagged when either decoding failed or the text is not plain base64.
        if (acsHtml != null && (acsHtmlDecoded == null || !StringUtils2.isPlainBase64(acsHtml))) {
            formatErrorsSet.add("acsHTML");
        }
        if (acsHtmlRefresh != null && (acsHtmlRefreshDecoded == null || !StringUtils2.isPlainBase64(acsHtmlRefresh))) {
            formatErrorsSet.add("acsHTMLRefresh");
        }
        // Every option key and value must be 1 to 45 characters; several bad entries still add the
        // field name once, since the set ignores repeats.
        if (challengeSelectInfo != null) {
            for (Map.Entry<String, String> entry : challengeSelectInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || !validationHelper.isInRange(key.length(), 1, 45) || !validationHelper.isInRange(value.length(), 1, 45)) {
                    formatErrorsSet.add("challengeSelectInfo");
                }
            }
        }
        if (messageExtensions != null) {
            // messageExtensions is non-null only when the raw JSON held an array under this key,
            // so the lookup finds that array. Raw elements are checked against Extension's field
            // rules and parsed ones through isInvalid.
            for (JsonElement extension : rawObject.get("messageExtension").getAsJsonArray()) {
                Set<String> extensionErrorsSet = validationHelper.findInvalidFields(Extension.class, extension.getAsJsonObject());
                if (!extensionErrorsSet.isEmpty()) {
                    formatErrorsSet.add("messageExtension");
                }
            }
            for (Extension extension : messageExtensions) {
                if (extension.isInvalid()) {
                    formatErrorsSet.add("messageExtension");
                }
            }
        }
        // More than ten extensions is a format error even when each one is valid.
        if (messageExtensions != null && messageExtensions.size() > 10) {
            formatErrorsSet.add("messageExtension");
        }
        if (messageExtensionSet != null && !messageExtensionSet.isValid()) {
            formatErrorsSet.add("messageExtension");
        }
        if (!formatErrorsSet.isEmpty()) {
            return new ValidationResult(Error.INVALID_FORMAT_OF_ELEMENTS, formatErrorsSet);
        }
        return (new ValidationResult());
    }

    @NonNull
    public final Set<String> getCriticalExtensionIds(List<Extension> extensions) {
        Set<String> criticalExtensions = new HashSet<>();
        for (Extension extension : extensions) {
            if (extension.getCriticalityIndicator()) {
                criticalExtensions.add(extension.getId());
            }
        }
        return criticalExtensions;
    }

    public void loadImages(final CompletionListener listener) {
        // The listener fires once both images have reported completion
        ImageSource2.ImageCallback callback = new ImageSource2.ImageCallback() {
            // The first onComplete only sets this flag and the second fires the listener;
            // synchronized keeps the check and the update atomic if callbacks arrive on different
            // threads.
            public boolean completed = false;

            @Override
            public synchronized void onComplete() {
                if (completed) {
                    listener.onComplete();
                } else {
                    completed = true;
                }
            }
        };

        // A missing image counts as already complete, so with neither image the two direct calls
        // fire the listener at once.
        if (psImageData != null) {
            psImageData.loadExtraHigh(callback);
        } else {
            callback.onComplete();
        }

        if (issuerImageData != null) {
            issuerImageData.loadExtraHigh(callback);
        } else {
            callback.onComplete();
        }
    }

    public Integer getAcsCounter() {
        return acsCounter;
    }

    public String getAcsHtml() {
        return acsHtmlDecoded;
    }

    public String getAcsHtmlRefresh(){
        return acsHtmlRefreshDecoded;
    }

    public UIType getUiType() {
        return uiType;
    }

    public ChallengeDataExtension getMessageExtensionSetIfV22() {
        // Returns the extension set only when the resolved version is V2_2_0; any other or
        // unrecognised version gives null.
        return resolvedVersion == MessageVersion.V2_2_0 ? messageExtensionSet : null;
    }

    public String getChallengeAddInfo() {
        return challengeAddInfo == null ? "" : challengeAddInfo;
    }

    public ChallengeCompletionIndicator getCompletionIndicator() {
        return completionIndicator;
    }

    public String getChallengeInfoHeader() {
        return challengeInfoHeader;
    }

    public String getChallengeInfoLabel() {
        return challengeInfoLabel == null ? "" : challengeInfoLabel;
    }

    public String getChallengeInfoText() {
        return challengeInfoText == null ? "" : challengeInfoText;
    }

    public Map<String, String> getChallengeSelectInfo() {
        return challengeSelectInfo;
    }

    public String getExpandInfoLabel() {
        return expandInfoLabel == null ? "" : expandInfoLabel;
    }

    public String getExpandInfoText() {
        return expandInfoText == null ? "" : expandInfoText;
    }

    public ImageSource2 getIssuerImageData() {
        return issuerImageData;
    }

    public String getOobAppLabel() {
        return oobAppLabel == null ? "" : oobAppLabel;
    }

    public String getOobAppUrl() {
        return oobAppUrl;
    }

    public interface CompletionListener {
        void onComplete();
    }

    public static class ChallengeResponseDeserializer implements JsonDeserializer<ChallengeResponse> {

        /**
         * Copies raw fields reflectively, then derives every typed field from them; conversion
         * failures leave derived fields null for validation to report instead of aborting.
         */
        @Override
        public ChallengeResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ChallengeResponse challengeResponse = new ChallengeResponse();
            JsonObject jsonObject = json.getAsJsonObject();
            // Only fields carrying @SerializedName get values, and keys absent from the JSON leave
            // the field null. A String field receives a primitive's text or the JSON text of an
            // object or array; any other field type gets getAsInt.
            for (Field field : challengeResponse.validationHelper.getAllFields(ChallengeResponse.class)) {
                field.setAccessible(true);
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    JsonElement fieldJsonElement = jsonObject.get(annotation.value());
                    if (fieldJsonElement != null) {
                        if (field.getType().isAssignableFrom(String.class)) {
                            try {
                                String value = fieldJsonElement.isJsonPrimitive() ? fieldJsonElement.getAsString() : fieldJsonElement.toString();
                                field.set(challengeResponse, value);
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException("That is impossible situation", e);
                            }
                        } else {
                            try {
                                field.set(challengeResponse, fieldJsonElement.getAsInt());
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException("That is impossible situation", e);
                            }
                        }
                    }
                }
            }
            try {
                // "042" becomes 42; a non-numeric or null string throws NumberFormatException,
                // which leaves acsCounter null.
                challengeResponse.acsCounter = Integer.valueOf(challengeResponse.acsCounterAtoS);
            } catch (NumberFormatException ignored) {
            }
            // fromValue returns null for an absent or unknown code; checkFieldFormats turns these
            // nulls into format errors.
            challengeResponse.transactionStatus = EnumUtils.fromValue(TransactionStatus.class, challengeResponse.transStatusCode);
            challengeResponse.completionIndicator = EnumUtils.fromValue(ChallengeCompletionIndicator.class, challengeResponse.challengeCompletionIndCode);
            challengeResponse.uiType = EnumUtils.fromValue(UIType.class, challengeResponse.acsUiTypeCode);
            challengeResponse.resolvedVersion = EnumUtils.fromValue(MessageVersion.class, challengeResponse.messageVersion);
            JsonElement challengeSelectInfoJsonValue = jsonObject.get("challengeSelectInfo");
            // A non-array value leaves the map null. For example, [{"1":"Mobile"},{"2":"Email"}]
            // becomes 1=Mobile, 2=Email in array order, and an entry whose value is not a
            // primitive is skipped.
            if (challengeSelectInfoJsonValue != null && challengeSelectInfoJsonValue.isJsonArray()) {
                challengeResponse.challengeSelectInfo = new LinkedHashMap<>();
                JsonArray csiArray = challengeSelectInfoJsonValue.getAsJsonArray();
                for (JsonElement jsonElement : csiArray) {
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        // Only the first key/value pair of each object is kept. An empty object
                        // drops the whole map, which validation then reports as a format error. A
                        // duplicate key overwrites the earlier value while keeping its original position.
                        if (jsonElement.getAsJsonObject().entrySet().isEmpty()) {
                            challengeResponse.challengeSelectInfo = null;
                            break;
                        }
                        Map.Entry<String, JsonElement> firstCSIEntry = jsonElement.getAsJsonObject().entrySet().iterator().next();
                        if (firstCSIEntry.getValue().isJsonPrimitive()) {
                            challengeResponse.challengeSelectInfo.put(firstCSIEntry.getKey(), firstCSIEntry.getValue().getAsString());
                        }
                    }
                }
            }
            JsonElement challengeInfoTextIndicatorJsonValue = jsonObject.get("challengeInfoTextIndicator");
            if (challengeInfoTextIndicatorJsonValue != null) {
                challengeResponse.challengeInfoTextIndicator = EnumUtils.fromValue(ChallengeInfoTextIndicator.class, challengeResponse.challengeInfoTextIndicatorCode);
            }
            JsonElement issuerImageJsonValue = jsonObject.get("issuerImage");
            // The image is parsed only while the shared static field is empty; otherwise the image
            // parsed earlier is kept.
            if (issuerImageJsonValue != null && issuerImageData == null) {
                issuerImageData = ImageSource2.parse(issuerImageJsonValue);
            }
            JsonElement psImageJsonValue = jsonObject.get("psImage");
            if (psImageJsonValue != null && psImageData == null) {
                psImageData = ImageSource2.parse(psImageJsonValue);
            }
            JsonElement messageExtensionJsonValue = jsonObject.get("messageExtension");
            if (messageExtensionJsonValue != null && messageExtensionJsonValue.isJsonArray()) {
                JsonArray extensionArray = messageExtensionJsonValue.getAsJsonArray();
                Type extensionListType = new TypeToken<List<Extension>>() {
                }.getType();
                // If SdkUtils.findThreeDsExtension finds a match, its converted form is attached
                // as messageExtensionSet, which validation and getMessageExtensionSetIfV22 read.
                challengeResponse.messageExtensions = context.deserialize(extensionArray, extensionListType);
                Extension threeDSExtension = SdkUtils.findThreeDsExtension(challengeResponse.messageExtensions);
                if (threeDSExtension != null) {
                    ChallengeDataExtension mes = ChallengeDataExtension.fromMessageExtension(threeDSExtension);
                    attachMessageExtensionSet(challengeResponse, mes);
                }
            }
            if (challengeResponse.acsHtml != null) {
                try {
                    // A decoding failure is swallowed, so acsHtmlDecoded stays null and
                    // checkFieldFormats reports acsHTML.
                    String decoded = StringUtils2.decodeBase64(challengeResponse.acsHtml);
                    challengeResponse.acsHtmlDecoded = decoded;
                } catch (Exception ignored) {}
            }
            if (challengeResponse.acsHtmlRefresh != null) {
                try {
                    String decoded = StringUtils2.decodeBase64(challengeResponse.acsHtmlRefresh);
                    challengeResponse.acsHtmlRefreshDecoded = decoded;
                } catch (Exception ignored) {}
            }

            return challengeResponse;
        }
    }
}
