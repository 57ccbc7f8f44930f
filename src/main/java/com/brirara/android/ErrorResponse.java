/*
 * Reads an error response received during a challenge and checks it against the current session.
 * ErrorResponseDeserializer lets Gson fill the string fields, then maps the errorMessageType and
 * errorComponent strings to enums held in transient fields. validate runs the base class check
 * first and then validateFields, which works in stages. Missing required fields give
 * REQUIRED_ELEMENT_MISSING, bad formats give INVALID_FORMAT_OF_ELEMENTS, and ids that differ from
 * the session give TRANSACTION_ID_NOT_RECOGNIZED. Only the first failing stage is reported.
 */
package com.brirara.android;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.payment.mpgs.R;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

final class ErrorResponse extends ProtocolMessage {

    @SerializedName("acsTransID")
    @FormatValidation(type = ResponseFieldType.UUID, inclusionType = FormatValidation.InclusionType.CONDITIONAL, minLength = 36, maxLength = 36)
    String acsTransID;

    @SerializedName("sdkTransID")
    @FormatValidation(type = ResponseFieldType.UUID, inclusionType = FormatValidation.InclusionType.CONDITIONAL, minLength = 36, maxLength = 36)
    String sdkTransID;

    @SerializedName("threeDSServerTransID")
    @FormatValidation(type = ResponseFieldType.UUID, inclusionType = FormatValidation.InclusionType.CONDITIONAL, minLength = 36, maxLength = 36)
    String threeDSServerTransID;

    @SerializedName("errorCode")
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, minLength = 3, maxLength = 3)
    String errorCode;

    @SerializedName("errorDescription")
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, minLength = 1, maxLength = 2048)
    String errorDescription;

    @SerializedName("errorDetail")
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, minLength = 1, maxLength = 2048)
    String errorDetail;

    @SerializedName("errorComponent")
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, minLength = 1, maxLength = 1)
    String errorComponent;

    @SerializedName("errorMessageType")
    @FormatValidation(inclusionType = FormatValidation.InclusionType.CONDITIONAL, minLength = 4, maxLength = 4)
    String errorMessageType;

    /**
     * Filled by the deserializer from errorMessageType; validateFormat treats a null here
     * alongside a non-null errorMessageType string as a value that matched no MessageType.
     */
    public transient MessageType messageType2;

    public transient ErrorComponent errorComponentType;

    public ErrorResponse() {
        super();
    }

    /**
     * Called only after the base validation succeeded. Example: errorDetail empty and
     * errorComponent null gives REQUIRED_ELEMENT_MISSING naming both fields, and no format or id
     * check runs.
     */
    private ValidationResult validateFields(
            @NonNull Context context,
            @NonNull ChallengeSessionState data
    ) {
        validationHelper.addIfEmpty("errorCode", errorCode);
        validationHelper.addIfEmpty("errorDescription", errorDescription);
        validationHelper.addIfEmpty("errorDetail", errorDetail);
        validationHelper.addIfEmpty("errorComponent", errorComponent);

        final Set<String> missingElements = validationHelper.getEmptyFieldNames();

        if (!missingElements.isEmpty()) {
            return new ValidationResult(Error.REQUIRED_ELEMENT_MISSING, missingElements);
        }

        // format validation is performed only after checking the required fields
        ValidationResult result = validateFormat();

        if (!result.isSucceeded()) {
            return result;
        }

        // Each id is compared only when present, so an absent id passes. The comparisons stop at
        // the first mismatch. Example: a matching sdkTransID with a differing threeDSServerTransID
        // fails without acsTransID being checked.
        boolean isValid = true;
        if (!TextUtils.isEmpty(sdkTransID)) {
            isValid = data.getSdkTransactionId().equals(sdkTransID);
        }

        if (isValid && !TextUtils.isEmpty(threeDSServerTransID)) {
            isValid = data.getChallengeParameters().getThreeDSServerTransactionId().equals(threeDSServerTransID);
        }

        if (isValid && !TextUtils.isEmpty(acsTransID)) {
            isValid = data.getChallengeParameters().getAcsTransactionId().equals(acsTransID);
        }

        if (!isValid) {
            return buildError(Error.TRANSACTION_ID_NOT_RECOGNIZED, context.getString(R.string.msg_invalid_transaction_id));
        }

        return new ValidationResult();
    }

    @Override
    public ValidationResult validate(Context context, ChallengeSessionState data) {
        // A failed base result is returned unchanged, and the field checks are skipped.
        ValidationResult result = super.validate(context, data);

        if (result.isSucceeded()) {
            result = validateFields(context, data);
        }

        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    /**
     * Combines the annotation-driven checks run on rawObject (lengths, UUID type) with the enum
     * mapping checks. The list is copied into a HashSet so both enum checks can add to it.
     * Example: an errorComponent of length 1 passes its length rule but is still flagged when it
     * matches no ErrorComponent.
     */
    public final ValidationResult validateFormat(){
        Set<String> invalid = new HashSet<>(validationHelper.findInvalidFields(ErrorResponse.class, rawObject));
        if (errorComponent != null && errorComponentType == null)
            invalid.add("errorComponent");
        if (errorMessageType != null && messageType2 == null)
            invalid.add("errorMessageType");

        return invalid.isEmpty() ? (new ValidationResult()) :
                (new ValidationResult(
                        Error.INVALID_FORMAT_OF_ELEMENTS,
                        invalid
                ));
    }

    public static class ErrorResponseDeserializer implements JsonDeserializer<ErrorResponse> {

        @Override
        public ErrorResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
            final Gson gson = SdkUtils.getGson();
            final ErrorResponse errorResponse = gson.fromJson(json.toString(), ErrorResponse.class);
            JsonObject jsonObject = json.getAsJsonObject();
            JsonElement jsonElement = jsonObject.get("errorMessageType");
            if (jsonElement != null) {
                if (jsonElement.isJsonPrimitive()) {
                    errorResponse.messageType2 = EnumUtils.fromValue(MessageType.class, jsonElement.getAsString());
                }
            }
            jsonElement = jsonObject.get("errorComponent");
            if (jsonElement != null) {
                if (jsonElement.isJsonPrimitive()) {
                    errorResponse.errorComponentType = EnumUtils.fromValue(ErrorComponent.class, jsonElement.getAsString());
                }
            }
            return errorResponse;
        }
    }
}
