package top.bert.luban.luban;

import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

enum Checker {
    SINGLE;

    public static final String TAG = "Luban";
    public static final String DEFAULT_EXTENSION = ".jpg";

    /**
     * First three bytes of any JPEG: SOI marker FF D8, then the next marker's FF.
     */
    private final byte[] JPEG_SIGNATURE = new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff};

    /**
     * Bounds-only decode, so no pixels are allocated.
     */
    public String getImageExtension(InputStreamProvider input) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input.open(), null, options);
            // "image/png" becomes ".png". Any failure, including a null mime type, falls back to
            // ".jpg".
            return options.outMimeType.replace("image/", ".");
        } catch (Exception ignored) {
            return DEFAULT_EXTENSION;
        }
    }

    /**
     * 读取图像的方向
     *
     * @param inputStream JPEG图像数据提供者
     *
     * @return 返回图片的方向 例如  90 180 270
     */
    public int readOrientation(InputStream inputStream) {
        return parseOrientation(toByteArray(inputStream));
    }

    /**
     * An empty array never enters the marker loop and yields 0.
     */
    public final int parseOrientation(byte[] data) {
        // 如果图片为空，直接返回 0 角度
        if (data == null) {
            return 0;
        }

        // offset walks the JPEG segments. length ends up as the Exif payload size, or 0 if no Exif
        // segment was found.
        int offset = 0;
        int length = 0;

        // ISO/IEC 10918-1:1993(E)
        // 迭代格式
        // FFD8 FFE1 XXXX Exif00
        // FFD8 接口为2b的头
        // FFE1 接口为2b的标签，占2位
        // XXXX 为前面提到的APP1的长度域了，占2位，
        // 后面的 Exif00 共是6位
        while (offset + 3 < data.length && (data[offset++] & 0xFF) == 0xFF) {
            // The loop condition has already consumed the FF prefix, so offset points at the
            // marker byte.
            int marker = data[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                // offset is not advanced, so this FF becomes the prefix on the next pass.
                continue;
            }

            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                // These markers have no length field.
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                // length stays 0, so the Exif block below is skipped and 0 is returned.
                break;
            }

            // Get the length and check if it is reasonable.
            length = readInt(data, offset, 2, false);
            // The segment length counts its own 2 bytes, so anything under 2 is malformed.
            if (length < 2 || offset + length > data.length) {
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8
                    && readInt(data, offset + 2, 4, false) == 0x45786966
                    && readInt(data, offset + 6, 2, false) == 0) {
                // Skips the length field and the 6-byte "Exif\0\0" header; offset now points at
                // the TIFF header.
                offset += 8;
                length -= 8;
                break;
            }
            // Skip other markers.
            offset += length;
            // Reset so that a loop ending without Exif skips the parsing below.
            length = 0;
        }

        // JEITA CP-3451 Exif Version 2.2

        // 判断 exif 的长度
        if (length > 8) {
            // Identify the byte order.
            int tag = readInt(data, offset, 4, false);
            // "II" marks a little-endian TIFF header and "MM" a big-endian one; anything else
            // gives 0.
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                return 0;
            }
            // All later reads follow this byte order.
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = readInt(data, offset + 4, 4, littleEndian) + 2;
            // The IFD0 offset plus 2 for its entry-count field. Example: offset 8 gives 10. Under
            // 10 would overlap the 8-byte header.
            if (count < 10 || count > length) {
                return 0;
            }
            // offset now points at the first IFD entry; the entry count sits in the 2 bytes just
            // before it.
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = readInt(data, offset - 2, 2, littleEndian);
            // Each entry is 12 bytes: tag 2, type 2, count 4, value 4. length >= 12 keeps reads
            // inside the segment.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = readInt(data, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    // The SHORT value sits in the first 2 bytes of the 4-byte value field.
                    int orientation = readInt(data, offset + 8, 2, littleEndian);
                    final int degress;

                    // Exif values 1, 6, 3 and 8 map to 0, 90, 180 and 270 degrees. Flipped
                    // orientations fall to 0.
                    switch (orientation) {
                        case 1:
                            degress = 0;
                            break;
                        case 6:
                            degress = 90;
                            break;
                        case 3:
                            degress = 180;
                            break;
                        case 8:
                            degress = 270;
                            break;
                        default:
                            degress = 0;
                            break;
                    }

                    return degress;
                }
                offset += 12;
                length -= 12;
            }
        }

        return 0;
    }

    /**
     * JPEG图像是否是jpeg格式
     *
     * @param inputStream 待判断的输入流
     *
     * @return 是否是jpeg
     */
    public boolean isJpeg(InputStream inputStream) {
        return isJpegData(toByteArray(inputStream));
    }

    public final boolean isJpegData(byte[] data) {
        // Data shorter than 3 bytes, including the empty array from a failed read, counts as not
        // JPEG.
        if (data == null || data.length < 3) {
            return false;
        }
        byte[] signatureB = new byte[]{data[0], data[1], data[2]};
        return Arrays.equals(JPEG_SIGNATURE, signatureB);
    }

    /**
     * 判断文件路径下的文件是否大于目标大小
     *
     * @param thresholdKb 目标大小 单位为KB
     * @param path 文件路径
     *
     * @return 文件大小是否大于目标值
     */
    public boolean isFileLargerThan(int thresholdKb, String path) {
        // A threshold of 0 or less always reports true. A missing file reports false.
        boolean shouldCompress = true;
        if (thresholdKb > 0) {
            File fileImg = new File(path);
            if (fileImg.exists()) {
                long fileSize = fileImg.length();
                // KB to bytes: 100 << 10 = 102400.
                if (fileSize <= (thresholdKb << 10)) {
                    shouldCompress = false;
                }
            } else {
                shouldCompress = false;
            }
        }
        return shouldCompress;
    }

    /**
     * Convert the byte array to an int.
     *
     * @param bytes The array to convert.
     * @param offset The array offset.
     * @param numOfBytes The number of bytes to convert
     * @param littleEndian The byte order of the array.
     */
    public final int readInt(byte[] bytes, int offset, int numOfBytes, boolean littleEndian) {
        // Example bytes 12 34: big-endian gives 0x1234, little-endian gives 0x3412. No bounds
        // check, so callers must keep offset + numOfBytes within the array.
        int value = 0;
        int step;
        if (littleEndian) {
            offset += (numOfBytes - 1);
            step = -1;
        } else {
            step = 1;
        }

        while (numOfBytes-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }

    /**
     * 转换字节流为字节数组
     *
     * @param input 字节流
     *
     * @return 返回读取后的字节数组
     */
    public final byte[] toByteArray(InputStream input) {
        // Both null input and read errors give an empty array, never null and never partial data.
        if (input == null) {
            return new byte[0];
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n;
        try {
            while ((n = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return new byte[0];
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                // Ignore.
            }
        }
        return output.toByteArray();
    }
}
