/*
 * Drives the self-update flow as a state and progress listener on AuthStateManager.
 * authSuccessCallback handles each update state in turn. It signals the start of the check, parses
 * the downloaded version XML and compares it with the installed version code. It then opens a
 * download progress dialog and passes the APK file name to ApkUpdater with a DialogCallback.
 * Results reach updateHandler as small integer messages, and APK-stage failures go to authHandler.
 * onUpdateProgress feeds the progress dialog, while cancelUpdate or DialogCallback dismiss the
 * dialogs and detach the listeners.
 */
package app.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.compat2.ClickListener;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import dialogs.ProgressDialog;

import app.compat3.ClickHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class UpdateChecker implements AuthStateManager.AuthStateListener, AuthStateManager.UpdateProgressListener {
    /**
     * Must be set before any callback arrives, since authFailedCallback reads its state directly.
     * unregisterListeners tolerates null.
     */
    public AuthStateManager authStateManager;
    /**
     * Receives -1 when a failure is reported while the APK is being fetched.
     */
    public DialogHandler authHandler;
    public Boolean cancelled;
    /**
     * Held weakly so the checker does not keep a context alive. Every dialog step checks get()
     * before using it.
     */
    public WeakReference contextRef;
    /**
     * The filename value from the version XML, handed to ApkUpdater once the APK stage succeeds.
     */
    public String fileName;
    public LoadingDialog loadingDialog;
    public String packageName;
    public ProgressDialog progressDialog;
    /**
     * Kept as the raw string from the XML and parsed to an int only when versions are compared.
     */
    public String versionCode;
    public String versionName;
    public DialogHandler updateHandler;

    /**
     * Static so DialogCallback can call it with its owner. It does nothing once the context is
     * gone, and the confirm handler it attaches receives this checker.
     */
    public static void showInfoDialog(UpdateChecker update, int titleId, int messageId) {
        WeakReference weakReference = update.contextRef;
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        Context context = (Context) update.contextRef.get();
        ConfirmDialog dialog = new ConfirmDialog(context, 3);
        dialog.title = context.getString(titleId);
        dialog.message = context.getString(messageId);
        ClickHandler handler = new ClickHandler(update, 3, dialog);
        dialog.confirmListener = handler;
        dialog.show();
    }

    @Override
    public final void authFailedCallback(int code, String message) {
        // Failures are routed by the current state, not by code. Version-XML fetch failures go to
        // updateHandler, APK fetch failures go to authHandler, and failures in any other state are
        // dropped.
        AuthStateManager.AuthState authState = this.authStateManager.getAuthState();
        if (authState == AuthStateManager.AuthState.ETRUST_BEGIN_TO_UPDATE_GETVERSIONXML) {
            this.updateHandler.sendEmptyMessage(-1);
        } else if (authState == AuthStateManager.AuthState.ETRUST_BEGIN_TO_UPDATE_GETAPK) {
            this.authHandler.sendEmptyMessage(-1);
        }
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState state, String message) {
        // Cases match by ordinal position, so reordering the AuthState constants changes which
        // branch runs.
        int ordinal = state.ordinal();
        DialogHandler dialogHandler = this.updateHandler;
        // Version check results: 1 = a newer version is available, 2 = nothing to install, -1 = the check failed
        switch (ordinal) {
            case 111:
                // This state sends message 0 and does no further work.
                dialogHandler.sendEmptyMessage(0);
                break;
            case 112: {
                String version = LVSDPService.getInstance().getSoftwareUpdateVersionXml();
                // A missing XML string counts as a failed check, with no parsing attempted.
                if (version == null) {
                    dialogHandler.sendEmptyMessage(-1);
                    break;
                }
                // Collects the four text values by element name. Other elements are ignored, and a
                // repeated element overwrites the earlier value.
                HashMap hashMap = new HashMap();
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Refuse DOCTYPE declarations so the version file cannot pull in external entities
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException e) {
                        // the platform parser does not support this feature
                    }
                    // Converts the string with the platform default charset, and only the root
                    // element's direct children are examined.
                    NodeList childNodes = factory.newDocumentBuilder().parse(new ByteArrayInputStream(version.getBytes())).getDocumentElement().getChildNodes();
                    for (int index = 0; index < childNodes.getLength(); index++) {
                        Node item = childNodes.item(index);
                        // Type 1 is Node.ELEMENT_NODE, so whitespace text and comments between
                        // elements are skipped.
                        if (item.getNodeType() == 1) {
                            Element element = (Element) item;
                            String nodeName = element.getNodeName();
                            switch (nodeName) {
                                case "versioncode":
                                    // getFirstChild is null for an empty element, so the
                                    // NullPointerException catch below turns that case into a
                                    // parse failure.
                                    hashMap.put("versioncode", element.getFirstChild().getNodeValue());
                                    break;
                                case "versionname":
                                    hashMap.put("versionname", element.getFirstChild().getNodeValue());
                                    break;
                                case "packagename":
                                    hashMap.put("packagename", element.getFirstChild().getNodeValue());
                                    break;
                                case "filename":
                                    hashMap.put("filename", element.getFirstChild().getNodeValue());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (ParserConfigurationException e) {
                    Log.e("u", "DocumentBuilder cannot be created!");
                    e.printStackTrace();
                    // A null map is the failure marker tested right after the try block.
                    hashMap = null;
                } catch (SAXException e) {
                    Log.e("u", "Parse version xml failed!");
                    e.printStackTrace();
                    hashMap = null;
                } catch (IOException | NullPointerException e) {
                    Log.e("u", "Parse version xml failed!");
                    e.printStackTrace();
                    hashMap = null;
                }
                // Each field is assigned before it is tested, so with a partial file the earlier
                // fields keep the new values even though the check reports -1.
                if (hashMap == null
                        || (this.versionCode = (String) hashMap.get("versioncode")) == null
                        || (this.versionName = (String) hashMap.get("versionname")) == null
                        || (this.packageName = (String) hashMap.get("packagename")) == null
                        || (this.fileName = (String) hashMap.get("filename")) == null) {
                    dialogHandler.sendEmptyMessage(-1);
                    break;
                }
                // Stays 0 when the context is gone, so in that case any positive remote version
                // code counts as newer.
                int localVersionCode = 0;
                WeakReference weakReference = this.contextRef;
                if (weakReference != null && weakReference.get() != null) {
                    try {
                        localVersionCode = ((Context) this.contextRef.get()).getPackageManager().getPackageInfo(((Context) this.contextRef.get()).getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("u", "get local verioncode failed!");
                        e.printStackTrace();
                        localVersionCode = -1;
                    }
                }
                // -1 can only come from the package lookup failure above.
                if (localVersionCode == -1) {
                    dialogHandler.sendEmptyMessage(-1);
                    break;
                }
                int newVersionCode;
                try {
                    newVersionCode = Integer.parseInt(this.versionCode);
                } catch (NumberFormatException e) {
                    Log.e("u", "Verioncode format is error! Get the new verioncode is:" + this.versionCode);
                    e.printStackTrace();
                    dialogHandler.sendEmptyMessage(-1);
                    break;
                }
                String packageName = this.packageName;
                // A different package name is only logged, then reported as message 2, the same as
                // an up-to-date install.
                if (!packageName.equals(TrustAccessApp.appContext.getPackageName())) {
                    Log.i("u", "Package name is not appropriate!New package name is " + packageName);
                } else if (newVersionCode > localVersionCode) {
                    dialogHandler.sendEmptyMessage(1);
                    break;
                }
                dialogHandler.sendEmptyMessage(2);
                break;
            }
            case 113: {
                WeakReference weakReference = this.contextRef;
                // At most one progress dialog is opened; if this state repeats while a dialog is
                // open, nothing changes.
                if (weakReference != null && weakReference.get() != null && this.progressDialog == null) {
                    ProgressDialog progressDialog = new ProgressDialog((Context) this.contextRef.get(), 0);
                    this.progressDialog = progressDialog;
                    progressDialog.message = progressDialog.context.getString(R.string.downloading_update);
                    // The title receives the cancel text, and the cancel listener is a
                    // ClickListener holding this checker.
                    this.progressDialog.title = ((Context) this.contextRef.get()).getString(R.string.cancel);
                    ProgressDialog dialog = this.progressDialog;
                    ClickListener listener = new ClickListener(6, this);
                    dialog.cancelListener = listener;
                    // Starts at 0 percent; onUpdateProgress advances it as data arrives.
                    dialog.setProgress(0);
                    this.progressDialog.show();
                }
                break;
            }
            case 114: {
                WeakReference weakReference = this.contextRef;
                if (weakReference != null && weakReference.get() != null) {
                    // Mode 0 makes DialogCallback add no loading dialog at start, and its other
                    // callbacks clear the dialogs and unregister this checker.
                    ApkUpdater.downloadApk((Context) this.contextRef.get(), this.fileName, new DialogCallback(this, 0));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Dialogs are nulled after dismissal so a later update can build fresh ones. This is the same
     * teardown DialogCallback performs.
     */
    public final void cancelUpdate() {
        this.cancelled = Boolean.TRUE;
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
            this.progressDialog = null;
        }
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        unregisterListeners();
    }

    /**
     * Only builds and configures the dialog; callers must call show() themselves, as
     * DialogCallback.onStart does. It is not cancelable, so it stays until code dismisses it.
     */
    public final void showLoadingDialog(int messageId) {
        WeakReference weakReference = this.contextRef;
        if (weakReference != null && weakReference.get() != null && this.loadingDialog == null) {
            LoadingDialog loadingDialog = new LoadingDialog(0, (Context) this.contextRef.get());
            this.loadingDialog = loadingDialog;
            loadingDialog.setMessage(((Context) weakReference.get()).getString(messageId));
            this.loadingDialog.setCancelable(false);
        }
    }

    public final void unregisterListeners() {
        // The null check lets teardown run even if no manager was ever attached.
        AuthStateManager authStateManager = this.authStateManager;
        if (authStateManager != null) {
            authStateManager.unregisterListener(this);
            authStateManager.unregisterUpdateProgressListener(this);
        }
    }

    @Override // com.elnerel.etrust.sdk.logic.AuthStateManager.UpdateProgressListener
    public final void onUpdateProgress(long current, long total) {
        ProgressDialog progressDialog = this.progressDialog;
        // Updates are skipped when no dialog is open, and when total is zero or negative, which
        // would otherwise divide by zero or give a meaningless percentage.
        if (progressDialog == null || total <= 0) {
            return;
        }
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25 percent.
        progressDialog.setProgress((int) ((current * 100) / total));
    }
}
