package com.fenvelio.christmasgifts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenvelio.christmasgifts.activity.AddGiftActivity;
import com.fenvelio.christmasgifts.activity.EditRecipientActivity;
import com.fenvelio.christmasgifts.activity.MainActivity;
import com.fenvelio.christmasgifts.activity.StartActivity;
import com.fenvelio.christmasgifts.fragment.GiftsFragment;
import com.fenvelio.christmasgifts.fragment.HomeFragment;
import com.fenvelio.christmasgifts.fragment.ReceipentsFragment;
import com.fenvelio.christmasgifts.fragment.SplitsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Currency;
import java.util.Locale;

/**
 * Shared state and helpers: the live screens that others reach through static fields, the
 * selected year, the currency symbol, intent keys, and small helpers for toasts, the keyboard,
 * the app version and pictures.
 */
public class Constants {

    /**
     * Intent extra keys for a gift's id, a recipient's id and a recipient's name.
     */
    public static final String GIFTID = "giftId";
    public static final String PEOPLEID = "peopleId";
    public static final String PEOPLE_NAME = "peopleName";

    /**
     * Screens publish themselves here when they start; each field keeps the last one published.
     */
    public static MainActivity mainActivity;
    public static StartActivity startActivity;
    public static HomeFragment homeFragment;
    public static GiftsFragment giftsFragment;
    public static ReceipentsFragment receipentsFragment;
    public static SplitsFragment splitsFragment;
    public static EditRecipientActivity editRecipientActivity;
    public static AddGiftActivity addGiftActivity;

    public static int selectedYear;
    public static String currencySymbol = "";
    public static String FCM_TOKEN = "";
    /**
     * True until the forced-update dialog has been shown once in this process.
     */
    public static boolean Mobileflag = true;

    /**
     * Camera pictures are decoded back at about the size EditRecipientActivity scales them to.
     */
    private static final int DECODE_WIDTH = 500;
    private static final int DECODE_HEIGHT = 300;
    private static final int JPEG_QUALITY = 90;

    /**
     * Sets currencySymbol from the device locale. A locale without a country has no currency, and
     * then currencySymbol keeps its value.
     */
    public static void getCurrentcy(Activity activity) {
        try {
            currencySymbol = Currency.getInstance(Locale.getDefault()).getSymbol();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the soft keyboard shown for the given view's window.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The installed version name of this app, or "" if the package manager does not know it.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Compares two dotted version names number by number, a missing part counting as 0: -1 when
     * the first is older, 0 when equal, 1 when newer. "1.0" equals "1.0.0", "1.0" is older than
     * "1.2" and "1.10" is newer than "1.9". A null or non-numeric part throws.
     */
    public static int compareVersionNames(String oldVersionName, String newVersionName) {
        String[] oldParts = oldVersionName.trim().split("\\.");
        String[] newParts = newVersionName.trim().split("\\.");
        int length = Math.max(oldParts.length, newParts.length);
        for (int i = 0; i < length; i++) {
            int oldPart = i < oldParts.length ? Integer.parseInt(oldParts[i].trim()) : 0;
            int newPart = i < newParts.length ? Integer.parseInt(newParts[i].trim()) : 0;
            if (oldPart < newPart) {
                return -1;
            }
            if (oldPart > newPart) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Shows a dialog that cannot be cancelled and whose only button opens this app's store page.
     */
    public static void showForceUpdateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Update available");
        builder.setMessage("A new version of this app is available. Please update to continue.");
        builder.setCancelable(false);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });
        builder.show();
    }

    /**
     * The largest power of two that, as a sample size, keeps both sides at least the requested
     * size. options must hold the bounds from a decode with inJustDecodeBounds.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap as a JPEG to a new file in the app's pictures folder and returns the file,
     * or null if it could not be written.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
            outputStream.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the bitmap upright as the EXIF orientation of the image file says: rotated by 90, 180
     * or 270 degrees, or mirrored. Without an orientation it returns the same bitmap.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String imagePath) throws IOException {
        ExifInterface exifInterface = new ExifInterface(imagePath);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image file, sampled down to about 500 by 300. Returns null if the file cannot be
     * decoded.
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, DECODE_WIDTH, DECODE_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
