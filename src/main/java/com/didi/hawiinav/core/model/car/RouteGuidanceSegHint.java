/*
 * Reads and writes one segment hint as a fixed 564-byte record: a 4-byte hint type, a 16-byte
 * name, eight 4-byte integers and a 512-byte text. fromBytes and toBytes walk the same field order
 * with a running offset, and each of the two text fields uses its own pair of string codecs.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.map.common.utils.MapSerializeUtil;

public class RouteGuidanceSegHint {

    public int hintType;
    public String hintName;
    public int segmentIndex;
    public int offset;
    public int length;
    public int speed;
    public int flags;
    public int distance;
    public int status;
    public int priority;
    public String hintText;

    /**
     * 4 + 16 + 4 * 8 + 512 = 564: the type, the name buffer, the eight integers from segmentIndex
     * to priority, and the text buffer.
     */
    public static int getSerializedSize() {
        return 4 + 16 + 4 * 8 + 512;
    }

    /**
     * Turns each byte before the first zero into one char; a full 16-byte name with no zero keeps
     * all 16 bytes.
     */
    public static String bytesToString(byte[] mBytes) {
        String strString = new String();
        int iLength = mBytes.length;
        for (int i = 0; i < iLength; i++) {
            if(mBytes[i] != 0) {
                strString += (char) mBytes[i];
            } else {
                break;
            }
        }
        return strString;
    }

    /**
     * Needs data of at least 564 bytes, otherwise System.arraycopy throws. intClip is reused for
     * every integer, and each copy overwrites all four bytes, so no earlier value carries into the
     * next field.
     */
    public static RouteGuidanceSegHint fromBytes(byte[] data) {
        RouteGuidanceSegHint routeGuidanceSegHint = new RouteGuidanceSegHint();
        int offset = 0;

        byte[] intClip = new byte[4];
        byte[] strClipName = new byte[16];
        byte[] strClipText = new byte[512];

        System.arraycopy(data, offset, intClip, 0, 4);
        int hintType = MapSerializeUtil.bytesToInt(intClip);
        routeGuidanceSegHint.hintType = hintType;
        offset += 4;

        // The name fills offsets 4 to 19; the integers follow at 20, 24 and so on up to 48, and
        // the text starts at 52.
        System.arraycopy(data, offset, strClipName, 0, 16);
        String strHintName = bytesToString(strClipName);
        routeGuidanceSegHint.hintName = strHintName;
        offset += 16;

        System.arraycopy(data, offset, intClip, 0, 4);
        int intSegmentIndex = MapSerializeUtil.bytesToInt(intClip);
        routeGuidanceSegHint.segmentIndex = intSegmentIndex;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int nOffset = MapSerializeUtil.bytesToInt(intClip);
        routeGuidanceSegHint.offset = nOffset;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int nLength = MapSerializeUtil.bytesToInt(intClip);
        routeGuidanceSegHint.length = nLength;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int nSpeed = MapSerializeUtil.bytesToInt(intClip);
        routeGuidanceSegHint.speed = nSpeed;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int nFlags = MapSerializeUtil.bytesToInt(intClip);
        routeGuidanceSegHint.flags = nFlags;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int nDistance = MapSerializeUtil.bytesToInt(intClip);
        routeGuidanceSegHint.distance = nDistance;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int nStatus = MapSerializeUtil.bytesToInt(intClip);
        routeGuidanceSegHint.status = nStatus;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int nPriority = MapSerializeUtil.bytesToInt(intClip);
        routeGuidanceSegHint.priority = nPriority;
        offset += 4;

        System.arraycopy(data, offset, strClipText, 0, 512);
        // The text is decoded by MapSerializeUtil rather than by the local bytesToString used for
        // the name, matching the encoder toBytes uses for it.
        String strHintText = MapSerializeUtil.bytesToString(strClipText);
        routeGuidanceSegHint.hintText = strHintText;

        return routeGuidanceSegHint;
    }

    /**
     * Keeps only the low 8 bits of each char and adds no terminator; "AB" becomes the two bytes 65
     * and 66.
     */
    public final byte[] stringToBytes(String strString) {
        if (strString == null) {
            return new byte[0];
        }

        int iLength = strString.length();
        byte[] bytes = new byte[iLength];
        for (int i = 0; i < strString.length() ; i++) {
            char c = strString.charAt(i);
            bytes[i] = (byte)c;
        }
        return bytes;
    }

    public byte[] toBytes() {
        // The buffer starts zero-filled, so a name shorter than 16 bytes is followed by zeros,
        // where bytesToString stops on the way back.
        byte[] buffer = new byte[getSerializedSize()];
        int offset = 0;
        byte[] data = MapSerializeUtil.intToBytes(this.hintType);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        byte[] strClipName = stringToBytes(this.hintName);
        System.arraycopy(strClipName, 0, buffer, offset, strClipName.length);
        // The offset moves by the full 16-byte slot whatever the name's length, which keeps the
        // later fields at fixed positions.
        offset += 16;

        data = MapSerializeUtil.intToBytes(this.segmentIndex);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.offset);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.length);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.speed);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.flags);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.distance);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.status);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.priority);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        byte[] pointBytes = MapSerializeUtil.stringToBytes(this.hintText);
        // The text bytes start at offset 52; any part of the 512-byte slot they leave unused stays
        // zero.
        System.arraycopy(pointBytes, 0, buffer, offset, pointBytes.length);

        return buffer;
    }
}
