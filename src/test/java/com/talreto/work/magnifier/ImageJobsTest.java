/*
 * Exercises the image screens end to end with native graphics. It covers the magnifying lens over
 * a picked picture, and the enlargement screen with its stored list, thumbnail strip, pinch zoom,
 * delete and size limit. It also covers the picker that lists images from DCIM and Pictures. Test
 * images are written as PNG files into the public directories, and picker answers are fed back as
 * intents carrying a "result" string list. Work done by background image loaders is waited for by
 * polling the main looper.
 */
package com.talreto.work.magnifier;

import static android.os.Environment.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.tools.SPUtils;
import com.seldato.basic.widget.ScaleImageView;
import com.star.sky.magnifier.R;
import com.talreto.work.magnifier.activity.*;
import com.talreto.work.magnifier.widget.ImageMagnifier;
import com.yuyh.library.imgsel.PickerActivity;
import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJobsTest {
    /**
     * Polls up to 300 times. Each time it sleeps 10 ms of real time so loader threads can finish,
     * then moves the main looper clock 10 ms so the results they posted run. That gives about 3 s
     * before the final assert fails.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    static String png(String dir, String name, Bitmap b) throws Exception {
        File f = new File(getExternalStoragePublicDirectory(dir), name);
        // mkdirs creates subfolders for names such as "Camera/a.jpg"; its result is ignored, so a
        // directory that already exists is fine.
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        return f.getPath();
    }

    /** 8x8 cells of 40 px, each its own colour; 320 px wide like the screen, so Glide need not scale it. */
    static Bitmap grid() {
        // Each of the 64 source pixels gets its own colour: red from the column and green from the
        // row, so column 3, row 2 gives rgb(96, 64, 99). Scaling by 40 without filtering keeps
        // hard cell edges, so any sample inside a cell reads that exact colour.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64; i++) b.setPixel(i % 8, i / 8, Color.rgb(i % 8 * 32, i / 8 * 32, 99));
        return Bitmap.createScaledBitmap(b, 320, 320, false);
    }

    /**
     * A 20x20 single-colour image; tests tell which picture a view shows from its top-left pixel
     * through colour().
     */
    static Bitmap solid(int c) {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(c);
        return b;
    }

    /** Lens pixels against the picture pixels under them: root = centre + (lens - size/2) / scale. */
    static void checkLens(ImageMagnifier lens, ImageView iv, Bitmap src) {
        int w = lens.getWidth();
        Bitmap shot = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        lens.draw(new Canvas(shot));
        // The drawable bounds, mapped through the image matrix and shifted by the view's position,
        // give the picture's rectangle in the ImageView's parent coordinates, which the test
        // compares directly with the lens centre.
        RectF img = new RectF(iv.getDrawable().getBounds());
        iv.getImageMatrix().mapRect(img);
        img.offset(iv.getLeft(), iv.getTop());
        // Samples three points on the lens anti-diagonal, using w - l for y, so l = w/4 checks the
        // lower-left quarter point. With w = 160 and scale 2, l = 40 reads shot pixel (40, 120)
        // and maps it to rx = centreX - 20, ry = centreY + 20.
        for (int l : new int[]{w / 4, w / 2, w * 3 / 4}) {
            float rx = lens.getCenterX() + (l - w / 2f) / lens.getScale(), ry = lens.getCenterY() + (w - l - w / 2f) / lens.getScale();
            // Scales the point from on-screen picture coordinates back to the 320-pixel source;
            // comparing hex strings shows both colours plainly when the assert fails.
            int expected = src.getPixel((int) ((rx - img.left) * 320 / img.width()), (int) ((ry - img.top) * 320 / img.height()));
            assertEquals(Integer.toHexString(expected), Integer.toHexString(shot.getPixel(l, w - l)));
        }
    }

    @Test
    public void magnifierLensShowsPickedImageMagnifiedAndFollowsFinger() throws Exception {
        // The magnifier tile sends an intent, and MagnifyImageActivity is built from that same
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.flMagnifierImage).performClick();
        MagnifyImageActivity a = Robolectric.buildActivity(MagnifyImageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ImageMagnifier lens = a.getMagnifier();
        Point s = new Point();
        a.getWindowManager().getDefaultDisplay().getRealSize(s);
        // The lens is a square half the screen width. Adding half its size (s.x/4) to its position
        // checks that its centre starts a third of the way across and halfway down the screen.
        assertEquals(s.x / 2, lens.getWidth());
        assertEquals(s.x / 2, lens.getHeight());
        assertEquals(s.x / 3, lens.getX() + s.x / 4, 0);
        assertEquals(s.y / 2, lens.getY() + s.x / 4, 0);

        a.findViewById(R.id.ivTopBarMenu).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The image picker is started with request code 999 here and on the enlargement screen.
        assertEquals(999, pick.requestCode);
        Bitmap src = grid();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, result(png(DIRECTORY_PICTURES, "g.png", src)));
        ImageView iv = a.findViewById(R.id.ivMagnifyImage);
        // The picture is decoded off the main thread, so the lens check waits until the ImageView
        // has a drawable.
        waitFor(() -> iv.getDrawable() != null);
        checkLens(lens, iv, src);

        ((SeekBar) a.findViewById(R.id.sbMagnifyImage)).setProgress(60);
        // The seek bar sets the lens scale; a progress of 60 must give 3.1.
        assertEquals(3.1f, lens.getScale(), 1e-4);
        View decor = a.getWindow().getDecorView();
        float x = lens.getCenterX(), y = lens.getCenterY();
        // The down event lands on the lens centre and the move shifts it by (60, 30). The lens
        // must follow exactly, with its top then half its size (s.x/4) above the new centre.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, x + 60, y + 30, 0));
        assertEquals(x + 60, lens.getCenterX(), 0);
        assertEquals(y + 30 - s.x / 4f, lens.getY(), 0);
        // Checks again with the new scale and position, so the magnified content must track both.
        checkLens(lens, iv, src);
    }

    static int colour(ImageView v) {
        // Returns 0 for an empty view, which never equals the opaque RED or GREEN the tests wait
        // for; it expects a BitmapDrawable otherwise.
        return v.getDrawable() == null ? 0 : ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0);
    }

    static Intent result(String path) {
        // Builds the picker's result shape: a one-element "result" list holding a file path.
        return new Intent().putStringArrayListExtra("result", new ArrayList<>(List.of(path)));
    }

    /**
     * Builds a two-finger event on the diagonal through (200, 200), with pointer 0 at 150 - d and
     * pointer 1 at 250 + d, so d = 50 puts them at 100 and 300. The event time is d, so successive
     * moves are ordered in time.
     */
    static MotionEvent pinch(int action, int n, float d) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = c[0].y = 150 - d;
        c[1].x = c[1].y = 250 + d;
        return MotionEvent.obtain(0, (long) d, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void enlargementRestoresAddsShowsZoomsAndDeletes() throws Exception {
        String red = png(DIRECTORY_DCIM, "r.png", solid(Color.RED)), green = png(DIRECTORY_PICTURES, "g.png", solid(Color.GREEN));
        // Seeds the stored set with the red image, so the screen restores it on create.
        SPUtils.getInstance().put("imgList", Set.of(red));
        PictureEnlargementActivity a = Robolectric.buildActivity(PictureEnlargementActivity.class).setup().get();
        ScaleImageView big = a.findViewById(R.id.ivPictureEnlargement);
        RecyclerView rv = a.findViewById(R.id.rvPictureEnlargement);
        waitFor(() -> colour(big) == Color.RED);
        assertEquals(List.of(red), a.getImageList());

        a.findViewById(R.id.tvPictureMore).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(999, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, result(green));
        assertEquals(Set.of(red, green), SPUtils.getInstance().getStringSet("imgList"));
        // Adding green stores both paths at once. The strip gains a second child with a loaded
        // thumbnail while the big view stays red, so adding does not change the selection.
        waitFor(() -> rv.getChildCount() == 2 && colour(rv.getChildAt(1).findViewById(R.id.ivPictureItem)) != 0);
        assertEquals(Color.RED, colour(big));

        rv.getChildAt(1).performClick();
        waitFor(() -> colour(big) == Color.GREEN);
        assertTrue(rv.getChildAt(1).isSelected());
        assertFalse(rv.getChildAt(0).isSelected());

        big.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 1, 0));
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the index bits announces the
        // second finger.
        big.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 2, 0));
        // Five moves double the gap between the fingers, from 100 to 200 px on each axis, and the
        // zoom must pass 1.2.
        for (int d = 10; d <= 50; d += 10) big.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, d));
        assertTrue(big.getCurrentScale() > 1.2f);

        // The top-bar menu deletes the selected green image from both the list and the stored set,
        // and selection falls back to position 0.
        a.findViewById(R.id.tvTopBarMenu).performClick();
        assertEquals(List.of(red), a.getImageList());
        assertEquals(Set.of(red), SPUtils.getInstance().getStringSet("imgList"));
        waitFor(() -> colour(big) == Color.RED);
        assertEquals(0, a.getAdapter().getSelectedPosition());

        // getImageList returns the screen's live list, so 19 more entries make 20. At that size
        // the add button shows the list-full toast and starts no picker.
        a.getImageList().addAll(Collections.nCopies(19, green));
        a.findViewById(R.id.tvPictureMore).performClick();
        assertEquals("图片列表已满，请先删除图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void pickerListsDcimAndPicturesImagesAndReturnsTheChosenPath() throws Exception {
        // The picker must list images from DCIM subfolders and from Pictures; note.txt checks that
        // other files are left out of the two rows.
        png(DIRECTORY_DCIM, "Camera/a.jpg", solid(Color.RED));
        String green = png(DIRECTORY_PICTURES, "g.png", solid(Color.GREEN));
        new File(getExternalStoragePublicDirectory(DIRECTORY_DCIM), "note.txt").createNewFile();
        // Clears the stored set so the screen opens with no images.
        SPUtils.getInstance().remove("imgList");
        PictureEnlargementActivity a = Robolectric.buildActivity(PictureEnlargementActivity.class).setup().get();
        a.findViewById(R.id.tvPictureMore).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
        // Takes the first child of the picker's content view; its second child is the file list,
        // waited for until both rows exist.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> root.getChildCount() == 2 && ((ViewGroup) root.getChildAt(1)).getChildCount() == 2);
        ListView list = (ListView) root.getChildAt(1);
        assertEquals(2, list.getCount());
        // The test does not rely on row order, so it finds which row holds the green file.
        int g = ((File) list.getItemAtPosition(0)).getPath().equals(green) ? 0 : 1;
        ImageView thumb = (ImageView) ((ViewGroup) list.getChildAt(g)).getChildAt(0);
        waitFor(() -> colour(thumb) == Color.GREEN);

        // Clicking the row finishes the picker with RESULT_OK and the chosen path; passing that
        // result back must load green into the big view.
        list.performItemClick(list.getChildAt(g), g, g);
        ShadowActivity done = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        assertEquals(List.of(green), done.getResultIntent().getStringArrayListExtra("result"));
        shadowOf(a).receiveResult(pick, done.getResultCode(), done.getResultIntent());
        waitFor(() -> colour(a.findViewById(R.id.ivPictureEnlargement)) == Color.GREEN);
    }
}
