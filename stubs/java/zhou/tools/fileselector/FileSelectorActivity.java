/*
 * Lets the user walk folders inside a root and copy a source file into the folder shown. onCreate
 * reads the FileConfig and starts at the root when the start folder is outside the root or is not
 * a folder. It also splits sourceFilePath at "||" into the file's path and the name to save under.
 * showFolder refills the entries list that FileAdapter draws, where only folders are enabled.
 * saveHere copies under a free name, so a taken photo.jpg gives photo(1).jpg; it deletes a partial
 * copy on failure and returns the new path in the extra path.
 */
package zhou.tools.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zhou.tools.fileselector.config.FileConfig;

/**
 * Local replacement for the file selector library's screen (not served by any registry here),
 * in the save mode the app uses: the user walks the folders (folders first, then files, hidden
 * ones left out) from the config's start folder, never above its root, and "保存到这里" (or the
 * confirm button) copies the source file into the folder shown, under its own name, or with
 * "(n)" added when that name is taken. The result is RESULT_OK with the new file's path in the
 * extra "path"; back goes up one folder and, at the start of the walk's root, closes.
 */
public class FileSelectorActivity extends Activity {

    public static final String EXTRA_CONFIG = "fileConfig";
    public static final String EXTRA_PATH = "path";

    private FileConfig config;
    private File root;
    private File current;
    private File source;
    private String sourceName;
    private final List<File> entries = new ArrayList<File>();
    private FileAdapter adapter;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhou_file_selector);

        config = (FileConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new FileConfig();
        }
        root = new File(config.rootPath == null || config.rootPath.length() == 0 ? "/" : config.rootPath);
        String start = config.startPath != null ? config.startPath
                : Environment.getExternalStorageDirectory().getPath();
        current = new File(start);
        if (!isInsideRoot(current) || !current.isDirectory()) {
            current = root;
        }
        if (config.sourceFilePath != null) {
            int sep = config.sourceFilePath.indexOf("||");
            source = new File(sep >= 0 ? config.sourceFilePath.substring(0, sep) : config.sourceFilePath);
            sourceName = sep >= 0 ? config.sourceFilePath.substring(sep + 2) : source.getName();
            if (sourceName.length() == 0) {
                sourceName = source.getName();
            }
        }

        titleView = (TextView) findViewById(R.id.zhou_file_title);
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUpOrClose();
            }
        });
        View save = findViewById(R.id.zhou_file_save);
        View confirm = findViewById(R.id.zhou_file_confirm_btn);
        View.OnClickListener saveHere = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHere();
            }
        };
        save.setOnClickListener(saveHere);
        confirm.setOnClickListener(saveHere);
        findViewById(R.id.zhou_file_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        if (config.saveMode && source != null) {
            findViewById(R.id.zhou_file_hit_bar).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.zhou_file_hit_bar_icon))
                    .setImageResource(R.drawable.ic_insert_drive_file_grey600_48dp);
            ((TextView) findViewById(R.id.zhou_file_hit_bar_text)).setText(sourceName);
        } else {
            save.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        }

        ListView listView = (ListView) findViewById(R.id.zhou_file_listView);
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    showFolder(file);
                }
            }
        });
        showFolder(current);
    }

    @Override
    public void onBackPressed() {
        goUpOrClose();
    }

    private void goUpOrClose() {
        File parent = current.getParentFile();
        if (current.equals(root) || parent == null || !isInsideRoot(parent)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            showFolder(parent);
        }
    }

    private boolean isInsideRoot(File file) {
        String rootPath = root.getAbsolutePath();
        String path = file.getAbsolutePath();
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }

    private void showFolder(File folder) {
        current = folder;
        titleView.setText(folder.getAbsolutePath());
        entries.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().startsWith(".")) {
                    entries.add(file);
                }
            }
        }
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void saveHere() {
        if (source == null || !source.isFile()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        File target = freeName(current, sourceName);
        try {
            copy(source, target);
        } catch (IOException e) {
            target.delete();
            Toast.makeText(this, "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "已保存到 " + target.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        Intent result = new Intent();
        result.putExtra(EXTRA_PATH, target.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * name, or name(1), name(2)... before the extension when the name is taken.
     */
    private static File freeName(File folder, String name) {
        File file = new File(folder, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, base + "(" + n + ")" + ext);
        }
        return file;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return entries.get(position).isDirectory();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.zhou_file_list_item, parent, false);
            File file = entries.get(position);
            ((ImageView) view.findViewById(R.id.zhou_file_item_icon)).setImageResource(file.isDirectory()
                    ? R.drawable.ic_folder_grey600_48dp : R.drawable.ic_insert_drive_file_grey600_48dp);
            TextView name = (TextView) view.findViewById(R.id.zhou_file_item_name);
            name.setText(file.getName());
            name.setEnabled(file.isDirectory());
            return view;
        }
    }
}
