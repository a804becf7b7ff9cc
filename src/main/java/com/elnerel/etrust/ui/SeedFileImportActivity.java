/*
 * Lets the user load a seed into a text field, either from a file returned with request code 2 or
 * by scanning external storage for files whose content passes the seed check. isValidSeed is the
 * one check both paths share: accept applies it to each file as a FileFilter while run lists
 * directories, and onActivityResult applies it to the returned bytes. The back view, the
 * load-from-file link and the import button all use SeedImportClickListener, with codes 0, 1 and
 * 2. Every activity result and permission result, handled or not, is then passed to
 * ActivityResultDispatcher.
 */
package com.elnerel.etrust.ui;

import app.util.ArgUtil;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.jalvelin.CertFileList;

import app.compat2.ActionBarHelper;

import app.auth.ui.SeedImportClickListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import dispatch.ActivityResultDispatcher;

public class SeedFileImportActivity extends AppCompatBaseActivity implements Runnable, FileFilter {
    public static final int DEFAULT_FLAG = 0;
    public final String logTag = "SeedFileImportActivity";
    public EditText seedText;
    public Button importButton;
    public TextView importLink;
    public EditText secondaryInput;

    /**
     * Decodes the bytes as text in the platform charset. It accepts only text longer than 98
     * characters that splits on commas into two or three fields, with a second field of exactly 96
     * characters. Example: "ab," plus 96 characters is 99 long and passes. "a," plus 96 characters
     * is only 98 long and fails the length check before any split.
     */
    public static boolean isValidSeed(byte[] seed) {
        String seedStr = new String(seed);
        if (seedStr.length() <= 98) {
            return false;
        }
        // String.split with no limit drops trailing empty strings, so a trailing comma does not
        // count as a third field.
        String[] seedLines = seedStr.split(",");
        return (seedLines.length == 3 || seedLines.length == 2) && seedLines[1].length() == 96;
    }

    /**
     * Reads the whole file line by line, rejoins the lines and runs isValidSeed on the result.
     * Directories and any read failure give false, so listFiles skips unreadable files and the
     * scan goes on.
     */
    @Override
    public final boolean accept(File pathname) {
        if (pathname.isDirectory()) {
            return false;
        }
        String fileName = pathname.getPath();
        StringBuilder content = new StringBuilder();
        boolean result = false;
        try {
            FileInputStream fis = new FileInputStream(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // A newline follows every line, the last one included, so it becomes part of the
                // final comma field that isValidSeed measures.
                content.append(line).append("\n");
            }
            fis.close();
            result = isValidSeed(content.toString().getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the custom toolbar first, then binds the content views. Each click listener gets this
     * activity and a code: 0 for the iv_back view, 1 for the load-from-file link, 2 for the import
     * button.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seed_file_import);

        // Toolbar
        final ActionBarHelper actionBar = getActionBarHelper();
        ViewGroup customView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_layout_sdp, new LinearLayout(this), false);

        final RelativeLayout rl = customView.findViewById(R.id.iv_back);
        ((TextView) customView.findViewById(R.id.item_title)).setText(R.string.seed_file_import);
        actionBar.setCustomView(customView);
        actionBar.showCustomView();
        actionBar.setShowTitle(false);
        actionBar.setElevation(0);
        rl.setOnClickListener(new SeedImportClickListener(this, 0));

        // Content views
        seedText = findViewById(R.id.seed_text_input);
        importLink = findViewById(R.id.seed_import_loadfrom_file);
        secondaryInput = findViewById(R.id.seed_text_secondary);
        importButton = findViewById(R.id.seed_import);

        importLink.setOnClickListener(new SeedImportClickListener(this, 1));
        importButton.setOnClickListener(new SeedImportClickListener(this, 2));
    }

    /**
     * Handles only request code 2. It reads the returned URI fully into memory and rejects content
     * that fails isValidSeed. It then resolves a file name and fills the seed field only if a name
     * was found. Other codes are only logged. The dispatcher call after the switch runs in every
     * case, including the early break for invalid content.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // A cancelled pick changes nothing.
                if (resultCode == RESULT_OK) {
                    Uri fileUri = data.getData();
                    String fileName = null;
                    byte[] fileContent = null;
                    try {
                        InputStream in = getContentResolver().openInputStream(fileUri);
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // Copies in 4096-byte chunks until read returns -1, so the whole stream
                        // ends up in the buffer whatever its size.
                        byte[] chunk = new byte[4096];
                        int n;
                        while ((n = in.read(chunk)) != -1) {
                            buffer.write(chunk, 0, n);
                        }
                        fileContent = buffer.toByteArray();
                        in.close();
                        // break leaves the switch and skips the name lookup, but
                        // ActivityResultDispatcher is still called below.
                        if (!isValidSeed(fileContent)) {
                            Toast.makeText(this, R.string.choose_seed_file_error, Toast.LENGTH_LONG).show();
                            break;
                        }
                        String scheme = fileUri.getScheme();
                        if (scheme != null && !"file".equals(scheme)) {
                            if ("content".equals(scheme)) {
                                // For content URIs the name comes from the _display_name column of
                                // the first row. A null cursor, an empty result or a missing
                                // column leaves fileName null, and so does any other non-file
                                // scheme.
                                Cursor cursor = getContentResolver().query(fileUri, new String[]{"_display_name"}, null, null, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        int columnIndex = cursor.getColumnIndex("_display_name");
                                        if (columnIndex >= 0) {
                                            fileName = cursor.getString(columnIndex);
                                        }
                                    }
                                    cursor.close();
                                }
                            }
                        } else {
                            fileName = new File(fileUri.getScheme()).getName();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // fileName also stays null when reading throws, so an IOException ends in the
                    // same error toast as a file with no resolvable name.
                    if (fileName != null) {
                        seedText.setText(new String(fileContent));
                    } else {
                        Toast.makeText(this, R.string.choose_seed_file_error, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                String logMessage = ArgUtil.concat("unknown request code: ", requestCode);
                Log.w(logTag, logMessage);
                break;
        }
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode);
    }

    /**
     * Forwards permission results to ActivityResultDispatcher after the platform handling.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityResultDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Scans only when external storage reports "mounted", the value of Environment.MEDIA_MOUNTED.
     * Matches from the download folder are listed before matches from the storage root. Every
     * outcome except a single match ends in finish(), after a toast when nothing was found or
     * storage is unavailable.
     */
    @Override
    public final void run() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            ArrayList<File> files = new ArrayList<>();
            File externalDir = Environment.getExternalStorageDirectory();
            File downloadDir = new File(externalDir, "download");
            // listFiles returns null for a missing or unreadable directory, hence the null checks.
            // Only the direct children of each directory are tested; nothing is recursed into.
            File[] downloadFiles = downloadDir.listFiles(this);
            if (downloadFiles != null) {
                Collections.addAll(files, downloadFiles);
            }
            File[] rootFiles = externalDir.listFiles(this);
            if (rootFiles != null) {
                Collections.addAll(files, rootFiles);
            }
            if (!files.isEmpty()) {
                // A single match is shown in the seed field, as a picked file is, and this screen
                // stays open to import it. Two or more matches hand over to CertFileList with
                // request code 1.
                if (files.size() == 1) {
                    try {
                        // The buffer is sized from the file length and readFully must fill it
                        // exactly. If the file shrinks between listing and reading, this throws
                        // EOFException, which is caught below as an IOException.
                        byte[] content = new byte[(int) files.get(0).length()];
                        DataInputStream in = new DataInputStream(new FileInputStream(files.get(0)));
                        in.readFully(content);
                        in.close();
                        seedText.setText(new String(content));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                startActivityForResult(new Intent(this, CertFileList.class), 1);
                finish();
                return;
            }
            Toast.makeText(this, R.string.no_file_found, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.no_external_storage, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
