/*
 * Exercises the photo picker as the app opens it through PicturePreview.startPicker. A fake image
 * provider lists two empty jpg files in DCIM/Camera, the picker's grid is read through its
 * adapter, and the result intent is decoded with PicturePreview.parseResult. One test taps an
 * album cell and then Done. The other taps the first cell, which requests a capture, runs
 * CameraActivity with that intent and feeds the OK result back to the picker. Storage is mounted,
 * the files and provider are created, and the read permission is granted before the picker is
 * built.
 */
package com.sydaria.photoselect;

import static com.sydaria.api.CoreTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Button;

import com.android.camera.CameraActivity;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.utils.FishFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Photo selection as the publish screens open it: pick from the album, or take a photo. */
@RunWith(Launcher.Runner.class)
public class PhotoSelectTest {

    /** The device's image index: two photos of the camera folder. */
    public static class Album extends ContentProvider {
        /**
         * Static so the test and the provider instance Robolectric creates share one list;
         * openPicker fills it before the provider is registered.
         */
        public static String[] paths;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) cursor.addRow(new Object[]{p});
            return cursor;
        }

        /**
         * Writes are not supported: the remaining operations return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private PhotoImageSelectV2Activity picker;

    @Before
    public void openPicker() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        Album.paths = new String[]{new File(dir, "a.jpg").getPath(), new File(dir, "b.jpg").getPath()};
        // Each file is created empty so that the paths the provider reports exist on disk.
        for (String p : Album.paths) new FileOutputStream(p).close();
        // Registered under the "media" authority that MediaStore content URIs use, so the picker's
        // image queries reach Album.
        Robolectric.buildContentProvider(Album.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, 2, is the same value later passed to parseResult to read the picker's
        // answer.
        PicturePreview.startPicker(host, new ArrayList<String>(), 9, 2);
        // startPicker starts the picker for a result from host; the recorded intent is then used
        // to build the real picker activity.
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(PhotoImageSelectV2Activity.class, open).setup().get();
    }

    private PhotoChildAdapterV2 grid() {
        AsymmetricGridView view = picker.findViewById(R.id.photo_multiple_grid);
        // The grid's adapter is set asynchronously, so the helper polls for it before casting.
        waitUntil(() -> view.getAdapter() != null);
        return (PhotoChildAdapterV2) view.getAdapter();
    }

    @Test
    public void picksFromTheAlbum() {
        PhotoChildAdapterV2 grid = grid();
        // Position 2 yields Album.paths[1], the second path: position 0 is the camera cell (see
        // takesAPhotoWithTheCamera), so album photos start at position 1.
        grid.getActualView(2, null, null).performClick();
        Button done = picker.findViewById(R.id.choiceCompleteBtn);
        // After one pick the Done button's label carries the count, checked here by the digit 1.
        assertTrue(done.getText().toString().contains("1"));
        done.performClick();

        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(Arrays.asList(Album.paths[1]),
                PicturePreview.parseResult(picker, result.getResultIntent(), 2));
    }

    @Test
    public void takesAPhotoWithTheCamera() {
        // The app's file provider, through which the camera writes the photo.
        ProviderInfo files = new ProviderInfo();
        // Registers the app's file provider under this authority so that a content uri for the
        // photo can be resolved and written.
        files.authority = "com.sydaria.fileProvider";
        // FileProvider refuses to attach when grantUriPermissions is false, so this flag is
        // required.
        files.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(files);
        grid().getActualView(0, null, null).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Passing a copy leaves the recorded camera.intent as it was for the receiveResult call
        // below.
        CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, new Intent(camera.intent)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(shot).getResultCode());
        // The OK result comes back with no data intent, so the picker must find the photo at the
        // location it gave the camera.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent data = shadowOf(picker).getResultIntent();
        File photo = new File(PicturePreview.parseResult(picker, data, 2).get(0));
        // The photo must be the file fish_photo2 in the app's cache directory; its non-zero length
        // shows that CameraActivity actually wrote to it.
        assertEquals(new File(FishFileUtils.getCacheDirectory(picker), "fish_photo2"), photo);
        assertTrue(photo.length() > 0);
    }
}
