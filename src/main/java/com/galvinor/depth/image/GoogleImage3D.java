/*
 * Reads depth photos whose XMP metadata carries a base64 color image and a base64 depth map under
 * GImage and GDepth attributes, along with GFocus values. loadFromFile concatenates the APP1
 * segment payloads that directly follow the JPEG start marker and passes that text to fromXmp.
 * fromXmp decodes both base64 blocks, copies the focus and depth attributes into the three nested
 * holder objects and builds a cameraInfo text block from them. hasDepthData is a cheaper check
 * that a file looks like such a photo, and decodeFrame turns the stored bytes back into bitmaps.
 */
package com.galvinor.depth.image;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleImage3D extends Image3DBase
{
    /**
     * Attribute values are kept as the raw text found in the XMP; any field whose attribute is
     * absent stays null.
     */
    public class FocusInfo {
        String blurAtInfinity;
        public String focalDistance;
        String focalPointX, focalPointY;
    }

    public class ImageInfo {
        String mime;
        public byte[] data;
    }

    public class DepthInfo {
        String format;
        public String near, far;

        String mime;
        public byte[] data;
    }

    public FocusInfo focus = new FocusInfo();
    public ImageInfo image = new ImageInfo();
    public DepthInfo depth = new DepthInfo();


    /**
     * Set by fromXmp to lines made of six spaces, a name="value" pair and a newline; null if
     * writing fails.
     */
    public byte[] cameraInfo = null;

    public static final byte[] spacePad = {' ', ' ', ' ', ' ', ' ', ' '};
    public static final byte[] newline = {'\n'};

    /**
     * Returns null unless both base64 blocks are found and decode to non-empty bytes; allString is
     * only searched for the two data blocks, while every other attribute comes from xmpString.
     */
    public static GoogleImage3D fromXmp(String xmpString, String allString) {
        GoogleImage3D img3d = null;

        if (null == xmpString || xmpString.isEmpty()) {
            return null;
        }

        if (null == allString || allString.isEmpty()) {
            allString = xmpString;
        }

        // GDepth:Data must follow GImage:Data with only whitespace between them, and neither value
        // may contain whitespace, so base64 wrapped across lines does not match.
        Pattern p = Pattern.compile("GImage:Data=\"([\\S]*)\"\\s*GDepth:Data=\"([\\S]*)\"",
                                        Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        Matcher m = p.matcher(allString);
        String imageData = null;
        String depthData = null;
        if (m.find()) {
            imageData = m.group(1);
            depthData = m.group(2);
        }

        if (imageData == null || imageData.isEmpty()) {
            return null;
        }
        if (depthData == null || depthData.isEmpty()) {
            return null;
        }

        byte[] image = null;
        try {
            // Malformed base64 is logged and leaves image null, which the check below turns into a
            // null result.
            image = Base64.decode(imageData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e("Images3DGoogle", "Image decode64 exception: " + e);
        }
        if (image == null || image.length == 0) {
            return null;
        }
        byte[] depth = null;
        try {
            depth = Base64.decode(depthData, Base64.DEFAULT);
        }
        catch(IllegalArgumentException e) {
            Log.e("Images3DGoogle", "Depth decode64 exception: " + e);
        }
        if (depth == null || depth.length == 0) {
            return null;
        }

        img3d = new GoogleImage3D();
        img3d.focus.blurAtInfinity = extractAttribute("GFocus:BlurAtInfinity", xmpString);
        img3d.focus.focalDistance = extractAttribute("GFocus:FocalDistance", xmpString);
        img3d.focus.focalPointX = extractAttribute("GFocus:FocalPointX", xmpString);
        // Matching is case-insensitive, so the lower-case spelling here still finds
        // GFocus:FocalPointY.
        img3d.focus.focalPointY = extractAttribute("GFocus:focalPointY", xmpString);
        img3d.image.mime = extractAttribute("GImage:Mime", xmpString);
        img3d.image.data = image;
        img3d.depth.format = extractAttribute("GDepth:Format", xmpString);
        img3d.depth.near = extractAttribute("GDepth:Near", xmpString);
        img3d.depth.far = extractAttribute("GDepth:Far", xmpString);
        img3d.depth.mime = extractAttribute("GDepth:Mime", xmpString);
        img3d.depth.data = depth;


        // A missing attribute is written as the text null, since %s formats a null argument that
        // way; getBytes uses the platform default charset.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(spacePad);
            baos.write(String.format("Focus:BlurAtInfinity=\"%s\"", img3d.focus.blurAtInfinity).getBytes());
            baos.write(newline);
            baos.write(spacePad);
            baos.write(String.format("Focus:FocalDistance=\"%s\"", img3d.focus.focalDistance).getBytes());
            baos.write(newline);
            baos.write(spacePad);
            baos.write(String.format("Focus:FocalPointX=\"%s\"", img3d.focus.focalPointX).getBytes());
            baos.write(newline);
            baos.write(spacePad);
            baos.write(String.format("Focus:FocalPointY=\"%s\"", img3d.focus.focalPointY).getBytes());
            baos.write(newline);
            baos.write(spacePad);
            baos.write(String.format("GDepth:Format=\"%s\"", img3d.depth.format).getBytes());
            baos.write(newline);
            baos.write(spacePad);
            baos.write(String.format("GDepth:Near=\"%s\"", img3d.depth.near).getBytes());
            baos.write(newline);
            baos.write(spacePad);
            baos.write(String.format("GDepth:Far=\"%s\"", img3d.depth.far).getBytes());
            baos.write(newline);
            img3d.cameraInfo = baos.toByteArray();
        }
        catch(IOException e) {
            Log.e("Images3DGoogle", "Write CameraInfo Exception." + e);
            img3d.cameraInfo = null;
        }
        return img3d;
    }

    public static String extractAttribute(String attr, String allString) {
        String rc = null;
        // Only the first occurrence counts, and the value must sit inside double quotes with no
        // whitespace; attr goes into the pattern as regex text.
        Pattern p = Pattern.compile(attr + "=\"([\\S]*)\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        Matcher m = p.matcher(allString);
        if (m.find()) {
            rc = m.group(1);
        }

        return rc;
    }

    /**
     * Works in two stages: a cheap look at the start of the second JPEG segment for a GDepth:
     * prefix, then a scan of the whole file for a GDepth:Data attribute; any exception in the
     * first stage returns false.
     */
    public static boolean hasDepthData(String imagePath) {
        boolean isDepth = false;
        Log.d("Images3DGoogle", "Check the file " + imagePath + " for Google image 3D.");
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(imagePath, "r");

            // SOI followed by an APPn marker
            int sign = raf.readInt();
            // Clearing the low five bits lets the second marker be anything from 0xFFE0 to 0xFFFF,
            // which covers APP0 to APP15.
            if ((sign & 0xFFFFFFE0) != 0xFFD8FFE0) {
                // not JPEG
                return isDepth;
            }

            int app1Len = raf.readUnsignedShort();

            byte[] bXmp = new byte[1024];
            // skip the first APPn segment
            raf.seek(app1Len + 4);
            // A short read leaves the rest of the buffer zero, and the search below only sees
            // these 1024 bytes.
            raf.read(bXmp);

            String sXmp = new String(bXmp, "utf8");

            int idx = sXmp.indexOf("GDepth:");
            if (idx == -1) {
                return isDepth;
            }

        } catch(Exception e) {
            Log.d("Images3DGoogle", "The Exception occured: " + e);
            return isDepth;
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch(IOException e) {
                    Log.e("Images3DGoogle", "Exception: " + e);
                }
            }
        }

        // check XMP data
        try {
            byte[] fileBytes = StreamReader.readAll(new FileInputStream(imagePath));
            // ISO-8859-1 maps every byte to one char, so the pattern can run over binary JPEG data
            // without decoding errors.
            String fullXmp = new String(fileBytes, "ISO-8859-1");

            Pattern p = Pattern.compile("GDepth:Data=\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            Matcher m = p.matcher(fullXmp);
            if (m.find()) {
                isDepth = true;
            }
        } catch (FileNotFoundException ex) {
            Log.e("Images3DGoogle", "ERROR" + ex);
        } catch (UnsupportedEncodingException e) {
            Log.e("Images3DGoogle", "ISO-8859-1" + e);
        }


        return isDepth;
    }

    @Override
    public String toString() {
        return "GFocus:BlurAtInfinity " + focus.blurAtInfinity +
            ", GFocus:focalDistance " + focus.focalDistance +
            ", GFocus:focalPointX " + focus.focalPointX +
            ", GFocus:focalPointY " + focus.focalPointY +
            "\n GImage:Mime " + image.mime +
            "\n GDepth:Format " + depth.format +
            ", GDepth:Near " + depth.near +
            ", GDepth:Far " + depth.far +
            ", GDepth:Mime " + depth.mime;
    }

    /**
     * Returns null when there is no APP1 text or fromXmp rejects it; any read failure, including
     * reaching end of file inside the segment chain, is logged and also gives null.
     */
    public static GoogleImage3D loadFromFile(String imagePath) {
        Log.d("Images3DGoogle", "parse file " + imagePath);

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(imagePath, "r");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            raf.seek(0);
            boolean foundXmp = true;

            while (foundXmp) {
                // The start marker is consumed and the loop goes on; the first marker that is
                // neither it nor APP1 ends collection.
                int header = raf.readUnsignedShort() & 0xffff;
                switch(header) {
                    case 0xffd8:
                        break;
                    case 0xFFE1:
                        // The segment length counts its own two bytes, so subtracting 2 leaves the
                        // payload; 0xFFFF gives 65533, of which 65458 bytes remain after the
                        // 75-byte skip.
                        int app1Length = raf.readUnsignedShort() - 2;

                        int skipLength = 0;
                        // Segments of 75 bytes or less are copied whole, with nothing skipped.
                        if (app1Length > 75) {
                            // skip the namespace header
                            skipLength = 75;
                            app1Length -= 75;
                        }
                        raf.skipBytes(skipLength);

                        byte[] bytes = new byte[app1Length];
                        raf.read(bytes);
                        baos.write(bytes);
                        break;
                    default:
                        foundXmp = false;
                        break;
                }
            }
            if (null != raf) {
                try {
                    raf.close();
                } catch(IOException e) {
                    Log.e("Images3DGoogle", "raf Exception: " + e);
                }
            }

            if (baos.size() == 0) {
                return null;
            }
            // A null allString makes fromXmp search the same concatenated text for the data
            // blocks.
            return GoogleImage3D.fromXmp(baos.toString(), null);

        } catch (Exception e) {
            Log.d("Images3DGoogle", "The Exception occured: " + e);
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch(IOException e) {
                    Log.e("Images3DGoogle", "raf Exception: " + e);
                }
            }
        }

        return null;

    }

    /**
     * Channels 0 and 1 both give the embedded color image and 2 gives the depth map, each scaled
     * by decodeSampled; other channels give null.
     */
    @Override
    public Bitmap decodeFrame(int channel) {
        Bitmap bmp = null;

        switch (channel) {
            case 0:
            case 1:
                bmp = BitmapUtils2.decodeSampled(image.data);
                break;
            case 2: {
                bmp = BitmapUtils2.decodeSampled(depth.data);
                break;
            }
            default:
                break;
        }

        return bmp;
    }
}
