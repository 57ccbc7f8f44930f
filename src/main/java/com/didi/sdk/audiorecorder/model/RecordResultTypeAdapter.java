/*
 * Converts a RecordResult to and from a JSON object by hand, so Gson does not use reflection for
 * this type. Writing emits the same 22 keys, in a fixed order, that reading recognises, so output
 * from write can be fed back to read. Reading walks the object's keys one at a time and sends each
 * known key to its setter. Unknown keys are skipped.
 */
package com.didi.sdk.audiorecorder.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * RecordResult 的 Gson 读写适配器，未知字段会被跳过
 */
public class RecordResultTypeAdapter extends TypeAdapter<RecordResult> {

    @Override
    public RecordResult read(JsonReader in) throws IOException {
        // Any key missing from the JSON leaves that field at whatever the no-argument constructor
        // gives it.
        RecordResult result = new RecordResult();
        // The input must be a JSON object; a JSON null or array makes beginObject throw
        // IllegalStateException.
        in.beginObject();
        while(in.hasNext()) {
            // Names are matched case-sensitively. If a key repeats, the later value overwrites the
            // earlier one through the same setter.
            String name = in.nextName();
            if (name.equals("caller")) {
                // A JSON null under a string key makes nextString throw IllegalStateException, so
                // these keys must hold strings or numbers.
                result.setCaller(in.nextString());
            } else if (name.equals("businessId")) {
                result.setBusinessId(in.nextString());
            } else if (name.equals("businessAlias")) {
                result.setBusinessAlias(in.nextString());
            } else if (name.equals("audioFilePath")) {
                result.setAudioFilePath(in.nextString());
            } else if (name.equals("fileSizeInBytes")) {
                // nextLong also accepts a quoted number such as "1024", while a fraction such as
                // 1.5 throws NumberFormatException.
                result.setFileSizeInBytes(in.nextLong());
            } else if (name.equals("voiceLenInSeconds")) {
                result.setVoiceLenInSeconds(in.nextLong());
            } else if (name.equals("startRecordTime")) {
                result.setStartRecordTime(in.nextLong());
            } else if (name.equals("finishRecordTime")) {
                result.setFinishRecordTime(in.nextLong());
            } else if (name.equals("orderIds")) {
                result.setOrderIds(in.nextString());
            } else if (name.equals("clientType")) {
                result.setClientType(in.nextInt());
            } else if (name.equals("utcOffsetInMinutes")) {
                result.setUtcOffsetInMinutes(in.nextInt());
            } else if (name.equals("token")) {
                result.setToken(in.nextString());
            } else if (name.equals("language")) {
                result.setLanguage(in.nextString());
            } else if (name.equals("uploadRetryCount")) {
                result.setUploadRetryCount(in.nextInt());
            } else if (name.equals("extraJson")) {
                result.setExtraJson(in.nextString());
            } else if (name.equals("uploadUrl")) {
                result.setUploadUrl(in.nextString());
            } else if (name.equals("signKey")) {
                result.setSignKey(in.nextString());
            } else if (name.equals("userId")) {
                result.setUserId(in.nextString());
            } else if (name.equals("voiceStatus")) {
                result.setVoiceStatus(in.nextInt());
            } else if (name.equals("isLastFile")) {
                // nextBoolean accepts only a true or false literal; the quoted string "true"
                // throws.
                result.setLastFile(in.nextBoolean());
            } else if (name.equals("maxCount")) {
                result.setMaxCount(in.nextInt());
            } else if (name.equals("isCanUpload")) {
                result.setCanUpload(in.nextBoolean());
            } else {
                // skipValue consumes the whole value, including nested objects or arrays, so the
                // loop resumes at the next key.
                in.skipValue();
            }
        }
        // Consumes the closing brace so the reader is left after this object for any enclosing
        // structure.
        in.endObject();
        return result;
    }

    @Override
    public void write(JsonWriter out, RecordResult value) throws IOException {
        out.beginObject();
        // A null string is written as JSON null, or left out with its name if the writer does not
        // serialize nulls.
        out.name("caller").value(value.getCaller());
        out.name("businessId").value(value.getBusinessId());
        out.name("businessAlias").value(value.getBusinessAlias());
        out.name("audioFilePath").value(value.getAudioFilePath());
        out.name("fileSizeInBytes").value(value.getFileSizeInBytes());
        out.name("voiceLenInSeconds").value(value.getVoiceLenInSeconds());
        out.name("startRecordTime").value(value.getStartRecordTime());
        out.name("finishRecordTime").value(value.getFinishRecordTime());
        out.name("orderIds").value(value.getOrderIds());
        out.name("clientType").value(value.getClientType());
        out.name("utcOffsetInMinutes").value(value.getUtcOffsetInMinutes());
        out.name("token").value(value.getToken());
        out.name("language").value(value.getLanguage());
        out.name("uploadRetryCount").value(value.getUploadRetryCount());
        out.name("extraJson").value(value.getExtraJson());
        out.name("uploadUrl").value(value.getUploadUrl());
        out.name("signKey").value(value.getSignKey());
        out.name("userId").value(value.getUserId());
        out.name("voiceStatus").value(value.getVoiceStatus());
        // The key keeps its "is" prefix here, matching the name read() tests for.
        out.name("isLastFile").value(value.isLastFile());
        out.name("maxCount").value(value.getMaxCount());
        out.name("isCanUpload").value(value.isCanUpload());
        out.endObject();
    }
}
