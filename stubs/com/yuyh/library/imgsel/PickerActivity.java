// Stand-in for the image-selector library (no build available offline): a plain list of the device's DCIM/Pictures images; a tap returns that path.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PickerActivity extends Activity {
    /** Set by {@link ISNav#toListActivity} before the activity starts. */
    static ISListConfig config;

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // Only the title is read from the config, so the colors, back icon, camera, crop and
        // remember-selected options that the library's picker applies have no effect here.
        title.setText(config != null && config.title != null ? config.title : "");
        title.setTextSize(18);
        int pad = dp(12);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        setContentView(root);

        new Thread(() -> {
            List<File> images = new ArrayList<>();
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
            images.sort((f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    showImages(images);
                }
            });
        }).start();
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private void showImages(List<File> images) {
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ImageAdapter(images));
        // Even when multiSelect is set, a single tap ends the picker with a one-path list, where
        // the library lets several images be chosen.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> result = new ArrayList<>();
            result.add(images.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
            finish();
        });
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class ImageAdapter extends BaseAdapter {
        private final List<File> images;

        ImageAdapter(List<File> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(PickerActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                int pad = dp(4);
                row.setPadding(pad, pad, pad, pad);
                ImageView thumb = new ImageView(PickerActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(dp(80), dp(80)));
                TextView name = new TextView(PickerActivity.this);
                name.setPadding(dp(12), 0, 0, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            File file = images.get(position);
            ImageView thumb = (ImageView) row.getChildAt(0);
            ((TextView) row.getChildAt(1)).setText(file.getName());
            ImageLoader loader = ISNav.getInstance().loader;
            if (loader != null) {
                loader.displayImage(PickerActivity.this, file.getAbsolutePath(), thumb);
            } else {
                thumb.setImageDrawable(null);
            }
            return row;
        }
    }
}
