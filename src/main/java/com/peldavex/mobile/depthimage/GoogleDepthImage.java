/*
 * Recognises and parses JPEG files whose XMP text carries a base64 primary image and a base64
 * depth image, along with focus and depth-range attributes. isGoogleDepthImage probes a file.
 * parseFile gathers APP1 segment payloads after the start marker and hands their text to
 * parseXmpMetadata. parseXmpMetadata decodes both images into imageInfo and depthInfo, fills
 * focusInfo and builds cameraInfoBytes. getBitmap and encode work from those decoded bytes, so
 * they need an instance produced by parseFile.
 */
package com.peldavex.mobile.depthimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class represent Google Depth image format parser
 */
public final class GoogleDepthImage extends StereoImage {
    /**
     * Each holder keeps this instance as its owner. Their fields stay empty until parseXmpMetadata
     * fills them.
     */
    public FocusInfo focusInfo = new FocusInfo(this);
    public ImageInfo imageInfo = new ImageInfo(this);
    public DepthInfo depthInfo = new DepthInfo(this);
    /**
     * Null until parseXmpMetadata builds the text block that encode passes on.
     */
    public byte[] cameraInfoBytes = null;

    /**
     * Returns the text between the quotes of the first attrName="..." match, or null if there is
     * none. Matching ignores case, the value must contain no whitespace, and attrName goes into
     * the pattern unescaped.
     */
    private static String findAttribute(String attrName, String xmpString) {
        String content = null;
        Matcher matcher = Pattern.compile(attrName + "=\"([\\S]*)\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(xmpString);
        if (matcher.find()) {
            content = matcher.group(1);
        }
        return content;
    }

    /**
     * Works in two passes. First it looks for "GDepth:" in up to 1024 bytes of the segment after
     * the first marker segment, then it scans the whole file for GDepth:Data=". Any exception in
     * the first pass gives false.
     */
    public static boolean isGoogleDepthImage(String filePath) {
        boolean result = false;
        RandomAccessFile file = null;
        Log.d("Images3DGoogle", "Check the file " + filePath + " for Google image 3D.");
        try {
            file = new RandomAccessFile(filePath, "r");
            int JPEG_Marker = file.readInt();
            // Clearing the low five bits accepts a start-of-image marker followed by any marker
            // byte from 0xE0 to 0xFF.
            if ((JPEG_Marker & 0xFFFFFFE0) == 0xFFD8FFE0) {
                // Big-endian and unsigned. The segment length counts its own two bytes.
                int APP1_Size = file.readUnsignedShort();
                byte[] App1Mrker = new byte[1024];
                // 4 + length lands on the next segment: 2 bytes of start marker and 2 of segment
                // marker, then length bytes that include the length field. A length of 16 gives
                // offset 20.
                file.seek(4 + APP1_Size);
                // Near the end of the file the read may fill fewer than 1024 bytes; the rest stays
                // zero and does not affect indexOf.
                file.read(App1Mrker);
                String xmpString = new String(App1Mrker, "utf8");
                int index = xmpString.indexOf("GDepth:");

                if (index != -1) {
                    // The depth data itself is searched in the whole file below.
                    try {
                        // The file is closed again in finally, and a second close on a
                        // RandomAccessFile has no effect.
                        file.close();
                    } catch (IOException e) {
                        Log.e("Images3DGoogle", "Exception: " + e);
                    }
                } else {
                    return false;
                }
            } else {
                return result;
            }
        } catch (Exception e) {
            Log.d("Images3DGoogle", "The Exception occured: " + e);
            return result;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    Log.e("Images3DGoogle", "Exception: " + e);
                }
            }
        }
        try {
            // readAllBytes closes this stream itself.
            InputStream is = new FileInputStream(filePath);
            byte[] headTail = StreamUtils.readAllBytes(is);
            // ISO-8859-1 maps every byte to one char, so binary data converts without error and
            // the search sees every byte.
            String xmpString = new String(headTail, "ISO-8859-1");
            Matcher matcher = Pattern.compile("GDepth:Data=\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(xmpString);
            if (matcher.find()) {
                result = true;
            }
        } catch (FileNotFoundException f) {
            Log.e("Images3DGoogle", "ERROR" + f);
        } catch (UnsupportedEncodingException u) {
            Log.e("Images3DGoogle", "ISO-8859-1" + u);
        }
        return result;
    }

    /**
     * Get the depth data from the APP1 segments of a JPEG file
     *
     * @param filePath a path to jpeg file
     * @return the depth data
     */
    public static GoogleDepthImage parseFile(String filePath) {
        Log.d("Images3DGoogle", "parse file " + filePath);
        GoogleDepthImage img3d = null;
        RandomAccessFile raf = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            raf = new RandomAccessFile(filePath, "r");
            raf.seek(0);
            // Walks markers from offset 0. Start-of-image has no length and is skipped, each APP1
            // segment is collected, and the first marker of any other type ends the walk, so only
            // APP1 segments that directly follow the start marker are read.
            do {
                int type = (raf.readUnsignedShort() & 0xFFFF);
                int header_Marker = 0;
                switch (type) {
                    case 0xFFE1:
                        header_Marker = 2;
                        // The length field counts itself, so 2 is subtracted to get the payload
                        // size.
                        int APP1Size = raf.readUnsignedShort() - header_Marker;
                        int mrksize = 75;
                        byte[] bytes = null;

                        // Payloads longer than 75 bytes lose their first 75 bytes. A length field
                        // of 1000 gives payload 998, of which 923 bytes are kept, while a length
                        // field of 50 keeps all 48.
                        int byteSize = (APP1Size > mrksize ? APP1Size - mrksize : APP1Size);
                        int skipSize = mrksize;
                        if (APP1Size > mrksize) {
                            bytes = new byte[byteSize];
                            raf.skipBytes(skipSize);
                            raf.read(bytes);
                        } else {
                            bytes = new byte[APP1Size];
                            raf.read(bytes);
                        }
                        outputStream.write(bytes);
                        // In a do-while, continue jumps to the always-true condition and so reads
                        // the next marker.
                        continue;

                    case 0xFFD8:
                        continue;
                    default:
                        break;
                }
                // Reached only for markers other than APP1 and start-of-image.
                break;

            } while (true);
            try {
                raf.close();
            } catch (IOException e) {
                Log.e("Images3DGoogle", "raf Exception: " + e);
            }
            if (outputStream.size() == 0) {
                return null;
            }

            // Decodes with the platform default charset.
            String xmp = outputStream.toString();
            img3d = parseXmpMetadata(xmp);
        } catch (Exception e) {
            Log.d("Images3DGoogle", "The Exception occured: " + e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Log.e("Images3DGoogle", "raf Exception: " + e);
                }
            }
        }
        return img3d;
    }


    /**
     * Returns null unless a GImage:Data value is followed, with only whitespace between, by a
     * GDepth:Data value, and both decode to non-empty byte arrays.
     */
    private static GoogleDepthImage parseXmpMetadata(String xmpString) {
        if (xmpString == null || xmpString.isEmpty()) {
            return null;
        }

        GoogleDepthImage img3d = null;
        byte[] originalImage;
        byte[] depthImage;

        String base64Image = null;
        String base64Depth = null;
        Matcher matcher = Pattern.compile("GImage:Data=\"([\\S]*)\"\\s*GDepth:Data=\"([\\S]*)\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(xmpString);
        if (matcher.find()) {
            base64Image = matcher.group(1);
            base64Depth = matcher.group(2);
        }

        if (base64Image == null || base64Image.isEmpty() || base64Depth == null || base64Depth.isEmpty()) {
            return null;
        }

        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and that case is
            // treated like a missing image.
            originalImage = Base64.decode(base64Image, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            originalImage = null;
            Log.e("Images3DGoogle", "Image decode64 exception: " + e);
        }

        if (originalImage == null || originalImage.length == 0) {
            return null;
        }

        try {
            depthImage = Base64.decode(base64Depth, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            depthImage = null;
            Log.e("Images3DGoogle", "Depth decode64 exception: " + e);
        }

        if (depthImage == null || depthImage.length == 0) {
            return null;
        }

        img3d = new GoogleDepthImage();
        // Attributes absent from the text stay null. Matching ignores case, so the lower-case
        // focalPointY name matches either capitalisation.
        img3d.focusInfo.blurAtInfinity = findAttribute("GFocus:BlurAtInfinity", xmpString);
        img3d.focusInfo.focalDistance = findAttribute("GFocus:FocalDistance", xmpString);
        img3d.focusInfo.focalPointX = findAttribute("GFocus:FocalPointX", xmpString);
        img3d.focusInfo.focalPointY = findAttribute("GFocus:focalPointY", xmpString);
        img3d.imageInfo.mime = findAttribute("GImage:Mime", xmpString);
        img3d.imageInfo.data = originalImage;
        img3d.depthInfo.format = findAttribute("GDepth:Format", xmpString);
        img3d.depthInfo.near = findAttribute("GDepth:Near", xmpString);
        img3d.depthInfo.far = findAttribute("GDepth:Far", xmpString);
        img3d.depthInfo.mime = findAttribute("GDepth:Mime", xmpString);
        img3d.depthInfo.data = depthImage;

        // Builds seven lines, each made of six spaces, key="value" and a newline. Focus keys are
        // written with a Focus: prefix, and a null attribute prints as null.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            os.write(indentBytes);
            os.write(String.format("Focus:BlurAtInfinity=\"%s\"", img3d.focusInfo.blurAtInfinity).getBytes());
            os.write(newlineBytes);
            os.write(indentBytes);
            os.write(String.format("Focus:FocalDistance=\"%s\"", img3d.focusInfo.focalDistance).getBytes());
            os.write(newlineBytes);
            os.write(indentBytes);
            os.write(String.format("Focus:FocalPointX=\"%s\"", img3d.focusInfo.focalPointX).getBytes());
            os.write(newlineBytes);
            os.write(indentBytes);
            os.write(String.format("Focus:FocalPointY=\"%s\"", img3d.focusInfo.focalPointY).getBytes());
            os.write(newlineBytes);
            os.write(indentBytes);
            os.write(String.format("GDepth:Format=\"%s\"", img3d.depthInfo.format).getBytes());
            os.write(newlineBytes);
            os.write(indentBytes);
            os.write(String.format("GDepth:Near=\"%s\"", img3d.depthInfo.near).getBytes());
            os.write(newlineBytes);
            os.write(indentBytes);
            os.write(String.format("GDepth:Far=\"%s\"", img3d.depthInfo.far).getBytes());
            os.write(newlineBytes);
            img3d.cameraInfoBytes = os.toByteArray();
        } catch (IOException e) {
            Log.e("Images3DGoogle", "Write CameraInfo Exception." + e);
            img3d.cameraInfoBytes = null;
        }

        return img3d;
    }

    @Override
    public Bitmap getBitmap(int index) {
        Bitmap bitmap = null;
        switch (index) {
            case 0:
            case 1:
                bitmap = BitmapUtils2.decodeSampled(this.imageInfo.data);
                break;
            case 2:
                bitmap = BitmapUtils2.decodeSampled(this.depthInfo.data);
                break;
            default:
                break;
        }
        return bitmap;
    }

    @Override
    public byte[] encode(Context ctx, Bitmap image) {
        byte[] bytes = null;
        // decode the depth bitmap from the depth data
        Bitmap depthImage = BitmapUtils2.decodeSampled(this.depthInfo.data);
        depthImage = BitmapUtils2.scaleDown(depthImage);

        bytes = BitmapUtils2.packWz(image, depthImage, this.cameraInfoBytes);
        return bytes;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GFocus:BlurAtInfinity ").append(this.focusInfo.blurAtInfinity)
                .append(", GFocus:focalDistance ").append(this.focusInfo.focalDistance)
                .append(", GFocus:focalPointX ").append(this.focusInfo.focalPointX)
                .append(", GFocus:focalPointY ").append(this.focusInfo.focalPointY).append("\n")
                .append(" GImage:Mime ").append(this.imageInfo.mime).append("\n")
                .append(" GDepth:Format ").append(this.depthInfo.format)
                .append(", GDepth:Near ").append(this.depthInfo.near)
                .append(", GDepth:Far ").append(this.depthInfo.far)
                .append(", GDepth:Mime ").append(this.depthInfo.mime);
        return sb.toString();
    }

    /**
     * Indent and line end used by parseXmpMetadata to build cameraInfoBytes.
     */
    public final static byte[] indentBytes = {' ', ' ', ' ', ' ', ' ', ' '};
    public final static byte[] newlineBytes = {'\n'};
}
