/*
 * Parses ACS responses into ProtocolMessage objects and validates their common header fields.
 * parseEncryptedResponse chooses how to decode from the Content-Type header. JOSE bodies are
 * base64-checked and decrypted with the session keys, JSON bodies are parsed directly, and
 * anything else is rejected. parse uses ProtocolMessageDeserializer, which dispatches on
 * messageType to ChallengeResponse or ErrorResponse and otherwise builds a plain ProtocolMessage,
 * recording resolvedType and rawObject. validate then runs its checks in a fixed order, returns
 * the first failure, and finally scans for duplicate keys.
 */
package com.brirara.android;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.mpgs.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

class ProtocolMessage {
    public static final String TAG = "com.brirara.android.M";
    
    /**
     * Exactly four characters, matching wire values such as "CRes" or "Erro".
     */
    @SerializedName("messageType")
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, maxLength = 4, minLength = 4)
    String messageType;

    /**
     * For example "2.2.0" matches, with one or two digits per part.
     */
    @SerializedName("messageVersion")
    @FormatValidation(inclusionType = FormatValidation.InclusionType.REQUIRED, regexp = "\\d{1,2}\\.\\d{1,2}.\\d{1,2}")
    String messageVersion;

    // Technical fields
    public transient MessageType resolvedType;
    public transient MessageVersion resolvedVersion;

    /**
     * Set by parseEncryptedResponse. validate reads its subtype without a null check, so it must
     * be set before validate is called.
     */
    public transient ContentType contentType;
    /**
     * Set by parse. validate rescans this text for duplicate keys.
     */
    public transient String rawJson;
    /**
     * Set by the deserializer. validateField checks field formats against this object.
     */
    public transient JsonObject rawObject;
    
    public transient ResponseValidationHelper validationHelper = new ResponseValidationHelper();

    /**
     * A new Gson with all four deserializers is built on each call. Gson returns null for a null
     * or empty string, and the next line then throws NullPointerException.
     */
    public static ProtocolMessage parse(String json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ProtocolMessage.class, new ProtocolMessageDeserializer())
                .registerTypeAdapter(ChallengeResponse.class, new ChallengeResponse.ChallengeResponseDeserializer())
                .registerTypeAdapter(ErrorResponse.class, new ErrorResponse.ErrorResponseDeserializer())
                .registerTypeAdapter(Extension.class, new Extension.ExtensionDeserializer())
                .create();
        final ProtocolMessage protocolMessage = gson.fromJson(json, ProtocolMessage.class);
        protocolMessage.rawJson = json;
        return protocolMessage;
    }

    public static ProtocolMessage parseEncryptedResponse(String encryptedResponse, String contentTypeHeader, ChallengeSessionState session) throws SdkWrappedException, SdkCheckedException {
        ContentType contentType = ContentType.parse(contentTypeHeader);

        ProtocolMessage response;
        // The header, not the body, decides how the body is decoded. A header that cannot be
        // parsed gives a null contentType and falls to the final else.
        if (contentType != null && "application".equals(contentType.getType()) && "jose".equals(contentType.getSubtype())) {
            if (!StringUtils2.isPlainBase64(encryptedResponse)) {
                throw new SdkWrappedException(new Exception("Response from the ACS contains invalid symbols for base64 URL encoded string"));
            }

            String decryptedServerResponse;
            try {
                ThreeDsCryptoHelper helper = new ThreeDsCryptoHelper();
                // Decryption uses the ACS public key bytes and the SDK ephemeral private key from
                // the session. Any failure is wrapped in SdkWrappedException.
                decryptedServerResponse = helper.decryptServerResponse(
                        encryptedResponse.getBytes(),
                        session.getAcsPublicKey().getBytes(),
                        session.getSdkEphemeralKeyPair().getPrivateKey(),
                        "3DS_LOA_SDK_MSIG_020200_00790"
                );
            } catch (Exception e) {
                throw new SdkWrappedException(e);
            }
            // A JSON syntax error becomes SdkCheckedException, which keeps it apart from
            // decryption failures.
            try {
                response = ProtocolMessage.parse(decryptedServerResponse);
            } catch (JsonSyntaxException e) {
                throw new SdkCheckedException(e);
            }

        } else if (contentType != null && "application".equals(contentType.getType()) && "json".equals(contentType.getSubtype())) {

            try {
                response = ProtocolMessage.parse(encryptedResponse);
            } catch (JsonSyntaxException e) {
                throw new SdkCheckedException(e);
            }
        } else {
            final String errorMessage = "Unexpected content type was received in response from ACS: " + contentTypeHeader;
            throw new SdkCheckedException(new JsonSyntaxException(errorMessage));
        }

        // validate later uses this to reject a CRes that arrived as plain JSON.
        response.contentType = contentType;
        return response;
    }

    public MessageType getType2() {
        return resolvedType;
    }

    /**
     * The first failing check wins. For example, messageType "CRes" with messageVersion "9.9.9"
     * passes the format check but fails isSupported, so it returns MESSAGE_VERSION_NOT_SUPPORTED
     * with "2.1.0,2.2.0,2.3.0" before messageType is format-checked.
     */
    public ValidationResult validate(Context context, ChallengeSessionState session) {
        if (TextUtils.isEmpty(messageType)) {
            return buildError(Error.MESSAGE_NOT_RECOGNISED, context.getString(R.string.msg_invalid_formatted));
        }
        if (TextUtils.isEmpty(messageVersion)) {
            return buildError(Error.REQUIRED_ELEMENT_MISSING, "messageVersion");
        }
        if (!validationHelper.validateField(getClass(), "messageVersion", rawObject)) {
            return buildError(Error.INVALID_FORMAT_OF_ELEMENTS, "messageVersion");
        }
        if (!MessageVersion.isSupported(messageVersion)) {
            return buildError(Error.MESSAGE_VERSION_NOT_SUPPORTED, MessageVersion.joinValues());
        }
        if (!validationHelper.validateField(getClass(), "messageType", rawObject)) {
            return buildError(Error.INVALID_FORMAT_OF_ELEMENTS, "messageType");
        }
        // A null resolvedType here means the string matched no MessageType, for example "XYZ".
        if (!TextUtils.isEmpty(messageType) && resolvedType == null) {
            return buildError(Error.MESSAGE_RECEIVED_INVALID, context.getString(R.string.msg_invalid_message_type));
        }

        // A known type that is not a response type, such as "CReq", is resolved but rejected here.
        if (!EnumUtils.isResponseType(resolvedType)) {
            return buildError(Error.VALID_MESSAGE_SENT_FROM_INAPPROPRIATE_COMPONENT, context.getString(R.string.msg_invalid_message_for_receiving_component));
        }

        // A CRes must arrive encrypted. One delivered as application/json is reported as a
        // decryption failure.
        if ("json".equals(contentType.getSubtype()) && resolvedType == MessageType.C_RES) {
            return buildError(Error.DATA_DECRYPTION_FAILURE, context.getString(R.string.msg_can_not_decrypt_cres));
        }
        
        final Set<String> duplicates = validationHelper.parseResponseKeys(rawJson);
        return duplicates.isEmpty() ? new ValidationResult() : new ValidationResult(Error.DUPLICATE_DATA_ELEMENT, duplicates);
    }

    /**
     * Wraps the single attribute in a set. The attribute is an element name or a message string
     * from resources.
     */
    public ValidationResult buildError(Error error, String attribute) {
        Set<String> missing = new HashSet<>();
        missing.add(attribute);
        return new ValidationResult(error, missing);
    }

    public static class ProtocolMessageDeserializer implements JsonDeserializer<ProtocolMessage> {

        @Override
        public ProtocolMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            
            JsonElement messageTypeJsonElement = jsonObject.get("messageType");
            MessageType messageType = null;
            ProtocolMessage protocolMessage = null;

            // A missing or non-primitive messageType leaves messageType null, and the fallback
            // below is used.
            if (messageTypeJsonElement != null && messageTypeJsonElement.isJsonPrimitive()) {
                messageType = EnumUtils.fromValue(MessageType.class, messageTypeJsonElement.getAsString());

                if (MessageType.C_RES == messageType) {
                    protocolMessage = context.deserialize(json, new TypeToken<ChallengeResponse>() {}.getType());
                } else if (MessageType.ERROR == messageType) {
                    protocolMessage = context.deserialize(json, new TypeToken<ErrorResponse>() {}.getType());
                }

            }
            if (protocolMessage == null) {
                // The fallback parses with a separate Gson from SdkUtils. Calling
                // context.deserialize for ProtocolMessage would come back into this same
                // deserializer.
                protocolMessage = SdkUtils.getGson().fromJson(json.toString(), ProtocolMessage.class);
            }
            // Types other than CRes and Erro, such as "ARes", still get resolvedType A_RES but
            // stay plain ProtocolMessage objects.
            protocolMessage.resolvedType = messageType;
            protocolMessage.rawObject = jsonObject;
            return protocolMessage;
        }
    }
}
