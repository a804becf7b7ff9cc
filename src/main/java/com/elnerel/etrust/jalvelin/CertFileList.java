package com.elnerel.etrust.jalvelin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.AppCompatBaseActivity;

import app.compat2.DownloadCallback;
import app.jalvelin.CertFileObserver;
import app.jalvelin.CertListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the PKCS12 files (.p12, .pfx) in the device's download folder and storage root; a tap
 * hands the file to the installer (JalveLin). The folders are watched, so the list follows files
 * that come and go while it is shown.
 */
public class CertFileList extends AppCompatBaseActivity implements AdapterView.OnItemClickListener {
    public static final int REQUEST_INSTALL = 1;

    public final ArrayList<File> files = new ArrayList<>();
    public final ArrayList<String> certNames = new ArrayList<>();
    public final ArrayList<CertFileObserver> observers = new ArrayList<>();
    public CertListAdapter adapter;
    public ListView listView;

    /** The PKCS12 files in the download folder, then in the storage root. */
    public static ArrayList<File> findCertFiles() {
        ArrayList<File> found = new ArrayList<>();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return found;
        }
        for (File dir : scanDirs()) {
            File[] list = dir.listFiles();
            if (list == null) {
                continue;
            }
            for (File file : list) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".p12") || name.endsWith(".pfx"))) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    public static File[] scanDirs() {
        File root = Environment.getExternalStorageDirectory();
        return new File[]{new File(root, Environment.DIRECTORY_DOWNLOADS), root};
    }

    /** Opens the installer for one file: its bytes under "PKCS12" and its name under "name". */
    public static Intent installIntent(android.content.Context context, File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        }
        Intent intent = new Intent(context, JalveLin.class);
        intent.putExtra("PKCS12", data);
        intent.putExtra("name", file.getName());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        adapter = new CertListAdapter(this, certNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        DownloadCallback callback = new DownloadCallback(this, new Handler(Looper.getMainLooper()), 23);
        for (File dir : scanDirs()) {
            observers.add(new CertFileObserver(callback, dir.getAbsolutePath(), 0));
        }
        reloadList();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (CertFileObserver observer : observers) {
            observer.startWatching();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (CertFileObserver observer : observers) {
            observer.stopWatching();
        }
    }

    public final void reloadList() {
        files.clear();
        files.addAll(findCertFiles());
        certNames.clear();
        for (File file : files) {
            certNames.add(file.getName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            startActivityForResult(installIntent(this, files.get(position)), REQUEST_INSTALL);
        } catch (IOException e) {
            Log.e("CertFileList", "cannot read " + files.get(position), e);
            Toast.makeText(this, R.string.no_file_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INSTALL && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
