package com.branelin.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.branelin.common.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageHelper {

    // reads length bytes starting at start as one unsigned integer
    private static int readBytesAsInt(final byte[] data, int start, final int length, final boolean littleEndian) {
        int result = 0;
        int step = 1;
        if (littleEndian) {
            step = -1;
            start += (length - 1);
        }
        // Example: bytes 12 34 give 0x1234 big-endian and 0x3412 little-endian. A 4-byte value
        // with the top bit set comes out negative.
        for (int i = length; i > 0; i--) {
            result <<= 8;
            result |= (data[start] & 0xFF);
            start += step;
        }
        return result;
    }

    /**
     * Returns the clockwise rotation in degrees (0, 90, 180 or 270) from the EXIF orientation tag
     * of JPEG bytes. Null, missing or malformed data yields 0.
     */
    public static int getExifOrientation(byte[] jfifArray) {
        if (jfifArray == null) {
            return 0;
        }
        int pos = 0;
        boolean exifFound = false;
        // search the headers of the file until we find one with exif in it
        for (; pos + 3 < jfifArray.length; ) {
            /*
             * Every block starts with a 0xFF byte; anything else ends the
             * search.
             */
            if ((jfifArray[pos++] & 0xFF) == 0xFF) {
                int marker = jfifArray[pos] & 0xFF;
                /*
                 * Some blocks of data have extra 0xFF's floating around. We
                 * skip over those.
                 */
                if (marker == 0xFF) {
                    continue;
                }
                // step past the marker to the segment length descriptor
                pos += 1;
                if (marker == 0xD8 || marker == 0x01) {
                    // these markers have no length, go on with the next byte
                } else if (marker == 0xD9 || marker == 0xDA) {
                    break; // reached end of image or start of scan
                } else {
                    int chunkLength = readBytesAsInt(jfifArray, pos, 2, false);
                    // The length includes its own two bytes, so values below 2 are invalid.
                    // Example: chunkLength 16 at pos 4 needs at least 20 bytes in the array.
                    if (chunkLength < 2 || ((pos + chunkLength) > jfifArray.length)) {
                        Log.e("CameraExif", "Invalid length");
                        return 0;
                    }
                    /*
                     * If marker is exif block then we'll break out of the
                     * search, we've found it.
                     */
                    if (marker == 0xE1 && chunkLength >= 8) {
                        if (readBytesAsInt(jfifArray, pos + 2, 4, false) == 0x45786966
                                && readBytesAsInt(jfifArray, pos + 6, 2, false) == 0) {
                            pos += 8;
                            // now we are aligned past the two length bytes
                            // and we've confirmed the "Exif\0\0" string is present
                            jfifArray = Arrays.copyOfRange(jfifArray, pos, (pos + chunkLength - 8));
                            exifFound = true;
                            break;
                        }
                    }
                    // pos sits on the length bytes, which the length counts, so this lands on the
                    // next marker.
                    pos += (chunkLength);
                }
            } else {
                break;
            }
        }

        // if an exif block was found and its length is large enough
        if (exifFound && jfifArray.length > 8) {
            int offset = 0;
            /*
             * The TIFF header starts with "II*\0" (0x49492A00, Intel, little
             * endian) or "MM\0*" (0x4D4D002A, Motorola, big endian).
             */
            int byteorder = readBytesAsInt(jfifArray, offset, 4, false);
            if(byteorder != 0x49492A00 && byteorder != 0x4D4D002A) {
                Log.e("CameraExif","Invalid byte order");
                return 0;
            }
            boolean littleEndian = (byteorder == 0x49492A00);

            // Bytes 4..7 hold the first directory's offset from the TIFF start. The common value 8
            // becomes 10 after the +2 below, and a negative or overflowing value fails the check.
            offset += 4;
            /*
             * Get and store an integer that is read from the bytes after the
             * offset.
             */

            offset = readBytesAsInt(jfifArray, offset, 4, littleEndian);
            /*
             * Add 2 so that the offset points past the tag count of the
             * first directory.
             */
            offset += 2;


            /*
             * if the offset indicates that it starts within itself or its off
             * the end then it isn't valid.
             */
            if (offset < 10 || offset > jfifArray.length) {
                Log.e("CameraExif","Invalid offset");
                return 0;
            }

            // The count sits in the two bytes before the first entry. The loop also stops when
            // fewer than 12 bytes remain, so an oversized count cannot read past the end.
            int numberOfTags = readBytesAsInt(jfifArray, offset-2, 2, littleEndian);

            /*
             * Iterate through all the tags in the tag block until we hit the
             * one that represents the orientation bit.
             */
            while (numberOfTags-- > 0 && (jfifArray.length - offset) >= 12) {
                int tagType = readBytesAsInt(jfifArray, offset, 2, littleEndian);
                if (tagType == 0x112) {
                    // An entry is tag(2), type(2), count(4), value(4). Orientation is a SHORT, so
                    // it fills the first two value bytes.
                    offset += 8; // go to where the value is

                    int orientationType = readBytesAsInt(jfifArray, offset, 2, littleEndian);

                    // EXIF 6, 3 and 8 need 90, 180 and 270 degrees clockwise. Mirrored values 2,
                    // 4, 5 and 7 fall to default and give 0.
                    switch (orientationType) {
                        case 1:
                            return 0;
                        case 8:
                            return 270;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        default:
                            Log.i("CameraExif","Unsupported orientation");
                            return 0;
                    }
                }
                /*
                 * If it doesn't match then it isn't the tag we are interested in
                 * so we continue our search with the next tag.
                 */
                offset += 12; // each tag entry is 12 bytes long
            }
        }
        Log.i("CameraExif","Orientation not found");
        return 0;
    }

    /**
     * A decoded bitmap plus its EXIF rotation. getWidth/getHeight report the upright size, so a
     * 4000x3000 bitmap at 90 reports 3000x4000.
     */
    public static class Image {
        private Bitmap bitmap;
        private int orientation;
        private int sampleSize; // 1 = unchanged, n=sampled 1/n of original image
        /**
         * These are the decoded bitmap's sizes after sampling, not the source image's. The bitmap
         * must not be null here.
         */
        private int originalWidth;
        private int originalHeight;

        private Image(Bitmap bitmap, int orientation, int sampleSize) {
            this.bitmap = bitmap;
            this.orientation = orientation;
            this.sampleSize = sampleSize;
            this.originalWidth = bitmap.getWidth();
            this.originalHeight = bitmap.getHeight();
        }
        public int getOrientation() { return orientation; }
        public int getSampleSize() {
            return sampleSize;
        }

        public Bitmap getBitmap() { return bitmap; }

        // returns 0/180  == original bitmap's width/height   90/270 == bitmap's height/width
        public int getWidth() {
            return (orientation == 0 || orientation == 180) ? originalWidth : originalHeight;
        }
        public int getHeight() {
            return (orientation == 0 || orientation == 180) ? originalHeight : originalWidth;
        }


        @Deprecated
        public Bitmap getRotatedBitmap() {
            // With orientation 0, or on OutOfMemoryError, the same unrotated instance is returned.
            // Recycling the result then also recycles this Image's bitmap.
            if(bitmap == null) return null;
            if(this.orientation == 0) return bitmap;
            Matrix matrix = new Matrix();
            matrix.postRotate(this.orientation);
            try {
                return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } catch (OutOfMemoryError e) {
                return bitmap;
            }
        }
        /**
         * Afterwards getBitmap returns null, while the width and height keep their stored values.
         */
        public void recycle() {
            if(bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Only a prefix exactly equal to formats[0][2] gets EXIF orientation read. Upper-case or
     * "image/jpg" prefixes still decode but stay at 0.
     */
    static private final String[][] formats = {
            {"jpg", "image/jpeg", "data:image/jpeg;base64,"},
            {"png", "image/png", "data:image/png;base64,"}
    };

    static public Image decodeImage(String src, boolean fullSize) {
        Pattern pattern = Pattern.compile("data:image/(.*);base64,", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(src);
        String header;
        byte[] data;
        int orientation = 0;
        // Input may be a data URI or bare base64. Without a matching prefix, the whole string is
        // decoded.
        if(matcher.find()) {
            header = matcher.group();
            String tmp = matcher.replaceFirst("");
            data = Base64.decode(tmp, Base64.DEFAULT);
            if(header.equals(formats[0][2])) { // this is jpeg
                orientation = getExifOrientation(data);
            }
        } else {
            data = Base64.decode(src, Base64.DEFAULT);
        }
        int sampleSize = 1;
        if(fullSize) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if(bitmap == null) return null;
            return new Image(bitmap, orientation, 1);
        } else {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int width = options.outWidth;
            int height = options.outHeight;
            final int maxSide = 1600;
            // Doubles the sample size until both sides fit within 1600. 4000x3000 gives 2, then 4,
            // which decodes to 1000x750. Powers of two match how BitmapFactory applies
            // inSampleSize.
            while (width / sampleSize > maxSide || height / sampleSize > maxSide) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // RGB_565 halves memory per pixel but has no alpha. Only this reduced path drops PNG
            // transparency.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if(bitmap == null) return null;
            return new Image(bitmap, orientation, sampleSize);
        }
    }

    /**
     * Reads the DATA column of the first row, and returns null when the query gives no cursor.
     */
    public static String getDataPath(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if(cursor == null) return null;
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if(!cursor.moveToFirst()) return null;
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static File getImageCacheDir(Context context) {
        return new File(context.getCacheDir(), "images"+ File.separator);
    }

    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.TAIWAN);

    /**
     * Returns null if the cache subdirectory cannot be made or file creation fails. mkdir creates
     * only the last level of the path.
     */
    private static File createTempImageFile(Context context) {
        File directory = getImageCacheDir(context);
        if(!directory.exists()) {
            if(!directory.mkdir()) return null;
        }
        try {
            // createTempFile adds a generated part to the timestamp prefix, so two calls in one
            // millisecond still get distinct files.
            return File.createTempFile(""+System.currentTimeMillis(), ".jpg", directory);
        } catch (IOException e) {
            return null;
        }
    }

    private static String fileProviderAuthority = null;
    private static int providerType = 0;    // 0 = undecided, 1 = own FileProvider, 2 = support library FileProvider
    public static Uri createImageUri(Context context) {
        // The authority comes from manifest meta-data and is cached for the process. If the key is
        // absent, this returns null and retries on the next call.
        if(fileProviderAuthority == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                fileProviderAuthority = appInfo.metaData.getString("com.branelin.fileprovider.authorities");
                if(fileProviderAuthority == null) return null;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        File file = createTempImageFile(context);
        if(file != null) {
            switch(providerType) {
                case 0: // decide which type to use
                // Cases fall through on purpose. Undecided or type 1 tries this package's
                // FileProvider first, then the support library's. Once type 2 is recorded, the
                // first is no longer tried.
                case 1: {
                    Uri uri = FileProvider.getUriForFile(context, fileProviderAuthority, file); // try branelin's internal FileProvider first
                    if(uri != null) {
                        providerType = 1;
                        return uri;
                    } // if failed - do not use it and use the support library's one
                }
                case 2: {
                    Uri uri = androidx.core.content.FileProvider.getUriForFile(context, fileProviderAuthority, file);
                    if(uri != null) {
                        providerType = 2;
                        return uri;
                    }
                    // error if none of the two worked, do not bother trying the first one when using the support library ...
                    break;
                }
                default:
                    break;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns a path in the image cache directory named after the content's DISPLAY_NAME, or null
     * if that path resolves outside the directory (e.g. "../x"). With no cursor, the name part is
     * the text "null".
     */
    public static String getCachedFilePathForUri(Context context, Uri uri) {
        Cursor cursor = null;
        String fileName = null;
        try {
            String[] proj = { MediaStore.Images.Media.DISPLAY_NAME };
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if(cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                cursor.moveToFirst();
                fileName = cursor.getString(column_index);
            }
        } finally {
            if(cursor != null) cursor.close();
        }

        File directory = getImageCacheDir(context);
        String path = directory.getAbsolutePath() + File.separator + fileName;
        try {
            // The trailing separator stops a sibling such as "images2" from passing the prefix
            // check.
            String base = directory.getCanonicalPath() + File.separator;
            if (!new File(path).getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * Writes a JPEG at quality 50 to a new cache file and returns its content URI as a string.
     * Provider selection matches createImageUri, and it returns null if compression fails.
     */
    public static String saveBitmapAsUri(Context context, Bitmap bitmap) {
        if(fileProviderAuthority == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                fileProviderAuthority = appInfo.metaData.getString("com.branelin.fileprovider.authorities");
                if(fileProviderAuthority == null) return null;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        File file = createTempImageFile(context);
        if(file != null) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.close();
                if(result) {
                    switch(providerType) {
                        case 0:
                        case 1: {
                            Uri uri = FileProvider.getUriForFile(context, fileProviderAuthority, file);
                            if(uri != null) {
                                providerType = 1;
                                return uri.toString();
                            }
                        }
                        case 2: {
                            Uri uri = androidx.core.content.FileProvider.getUriForFile(context, fileProviderAuthority, file);
                            if(uri != null) {
                                providerType = 2;
                                return uri.toString();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;

    }

}
