package com.elnerel.etrust.jalvelin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.AppCompatBaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Entry of the certificate import: looks for PKCS12 files on the device storage. One file goes
 * straight to the installer, several to the file list; the outcome is handed back to the caller.
 */
public class JalveLinMain extends AppCompatBaseActivity {
    public static final int REQUEST_IMPORT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, R.string.no_external_storage, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ArrayList<File> files = CertFileList.findCertFiles();
        if (files.isEmpty()) {
            Toast.makeText(this, R.string.no_file_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent;
        if (files.size() == 1) {
            try {
                intent = CertFileList.installIntent(this, files.get(0));
            } catch (IOException e) {
                Log.e("JalveLinMain", "cannot read " + files.get(0), e);
                Toast.makeText(this, R.string.no_file_found, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else {
            intent = new Intent(this, CertFileList.class);
        }
        startActivityForResult(intent, REQUEST_IMPORT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMPORT) {
            setResult(resultCode);
            finish();
        }
    }
}
