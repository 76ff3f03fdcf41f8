/*
 * A two-argument coroutine block whose job is fixed by which constructor built it: the
 * MainActivity constructor sets state 0, the arity constructor sets state 1. invoke never runs the
 * receiver itself; it calls create to build a fresh instance holding the current argument, then
 * runs invokeSuspend on that copy with UnitValue.INSTANCE. In state 0 the image Color.png from the
 * app's files directory is written under a timestamped name into a subfolder of the public
 * Pictures directory, and the result says whether that worked. State 1 only compares the stored
 * argument with START.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.li7.mf.colorwallpaper.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.SharingCommand;

/**
 * Two coroutine blocks selected by stateIndex: 0 saves the color image to the pictures folder,
 * 1 checks whether the given screen state is not START.
 */
public final class SaveColorImage extends CoroutineLambda implements TwoArgFunction {
    /**
     * Set once by the constructor. create, invoke and invokeSuspend all treat 0 as the save block
     * and any other value as the state-1 block.
     */
    public final int stateIndex;
    /**
     * Holds the MainActivity in state 0 and the SharingCommand argument in state 1.
     */
    public Object activity;

    /**
     * Arity 2 matches the two arguments that invoke receives.
     */
    public SaveColorImage(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        stateIndex = 0;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (stateIndex) {
            case 0:
                // State 0 keeps its own activity; the value argument is ignored.
                return new SaveColorImage((MainActivity) this.activity, continuation);
            default: {
                // State 1 stores value so that invokeSuspend can compare it with START.
                SaveColorImage saveColorImage = new SaveColorImage(2, continuation);
                saveColorImage.activity = value;
                return saveColorImage;
            }
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Both branches build a new instance, so each call gets its own activity field. The casts
        // only check argument types and throw ClassCastException on a mismatch.
        switch (this.stateIndex) {
            case 0: {
                return ((SaveColorImage) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
            }
        }
        return ((SaveColorImage) create((SharingCommand) value, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (this.stateIndex) {
                case 0: {
                    // A failure carried by the resumed result is rethrown before any file work
                    // starts.
                    ResultUtils.throwOnFailure(result);
                    Context activity = (MainActivity) this.activity;
                    boolean saved = false;
                    // If this file is missing or fails to decode, the method returns false without
                    // touching shared storage.
                    File file = new File(activity.getFilesDir(), "Color.png");
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) {
                            try {
                                // From API 29 the image goes through MediaStore with a relative
                                // path instead of a direct path into external storage.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    ContentValues contentValues = new ContentValues();
                                    // The millisecond time keeps names distinct, for example
                                    // Color_123.png when the clock reads 123.
                                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Color_" + System.currentTimeMillis() + ".png");
                                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Color Wallpaper");
                                    // insert can return null, and then nothing is written and
                                    // saved stays false.
                                    Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    if (uri != null) {
                                        OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);
                                        if (outputStream != null) {
                                            boolean compressed;
                                            try {
                                                // This branch re-encodes the decoded bitmap instead
                                                // of copying bytes. PNG is lossless, so the quality
                                                // value of 100 has no effect, and saved takes the
                                                // compress result.
                                                compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                            } catch (Throwable th) {
                                                // The failure is rethrown after CloseHelper gets the
                                                // stream, and the finally below still recycles the
                                                // bitmap.
                                                CloseHelper.closeAfterFailure(outputStream, th);
                                                throw th;
                                            }
                                            // The stream is closed here only on success, because
                                            // the catch above handles the failure path.
                                            outputStream.close();
                                            saved = compressed;
                                        }
                                    }
                                } else {
                                    // Below API 29 the original file is copied byte for byte.
                                    // There the decoded bitmap only serves as a check that the
                                    // file decodes.
                                    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Color Wallpaper");
                                    // When the folder neither exists nor can be created, saved
                                    // stays false.
                                    if (folder.exists() || folder.mkdirs()) {
                                        File copy = new File(folder, "Color_" + System.currentTimeMillis() + ".png");
                                        try {
                                            // Because the try blocks are nested, the destination
                                            // is closed before the source, both on success and on
                                            // failure.
                                            FileChannel source = new FileInputStream(file).getChannel();
                                            try {
                                                FileChannel destination = new FileOutputStream(copy).getChannel();
                                                try {
                                                    // Copies source.size() bytes, writing from position
                                                    // 0 of the new file.
                                                    destination.transferFrom(source, 0L, source.size());
                                                } catch (Throwable th) {
                                                    CloseHelper.closeAfterFailure(destination, th);
                                                    throw th;
                                                }
                                                destination.close();
                                            } catch (Throwable th) {
                                                CloseHelper.closeAfterFailure(source, th);
                                                throw th;
                                            }
                                            source.close();
                                            // The media-scan broadcast runs only after both
                                            // channels are closed, so the scanner sees the
                                            // complete file.
                                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
                                            saved = true;
                                        } catch (IOException e) {
                                            // Only IOException is caught here, and any other
                                            // throwable goes to the outer catch.
                                            Log.e("MainActivity", "Save error", e);
                                        }
                                    }
                                }
                            } finally {
                                // The bitmap's pixel memory is freed on every path once decoding
                                // succeeded, failures included.
                                bitmap.recycle();
                            }
                        }
                    }
                    // The boolean is boxed as the coroutine's result.
                    return saved;
                }
            }
            // Reached for every stateIndex other than 0.
            ResultUtils.throwOnFailure(result);
            // Returns true for any SharingCommand other than START, including null.
            return this.activity != SharingCommand.START;
        } catch (Throwable th) {
            // The helper throws the original throwable, checked or not. Its RuntimeException
            // return type only lets this line use throw.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Builds a state-1 block. activity stays null until create stores the argument.
     */
    public SaveColorImage(int arity, Continuation continuation) {
        super(arity, continuation);
        stateIndex = 1;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
