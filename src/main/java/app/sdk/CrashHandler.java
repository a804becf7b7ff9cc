/*
 * Uncaught-exception handler that writes a crash report to the service's debug log and then ends
 * the process. For a non-null throwable it adds the package version and each readable static field
 * of Build to deviceInfo. It logs that map between marker lines, then the stack trace, sleeps two
 * seconds and exits with status 1. A null throwable goes to defaultHandler when one is set, and
 * that path returns without exiting. context and deviceInfo are used without null checks, so they
 * must be assigned first.
 */
package app.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.elnerel.etrust.sdk.LVSDPService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler
{
    public static CrashHandler instance;
    public java.lang.Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    /**
     * Raw map of string keys to string values; entries from earlier crashes stay, since this class
     * never clears it.
     */
    public java.util.HashMap deviceInfo;
    public String tag;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        final String tag = this.tag;
        if (throwable != null)
        {
            Context context = this.context;
            HashMap deviceInfo = this.deviceInfo;
            try
            {
                PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageinfo != null)
                {
                    String appVersion = packageinfo.versionName;
                    if (appVersion == null)
                    {
                        appVersion = "null";
                    }
                    // versionCode is an int, so concatenation turns it into its decimal string to
                    // fit the string-valued map.
                    String appVersion2 = "" + packageinfo.versionCode;
                    deviceInfo.put("versionName", appVersion);
                    deviceInfo.put("versionCode", appVersion2);
                }
            }
            catch (PackageManager.NameNotFoundException exception)
            {
                Log.e(tag, "an error occured when collect package info", exception);
            }
            Field[] fields = Build.class.getDeclaredFields();
            int j = fields.length;
            for (int i = 0; i < j; i++)
            {
                try
                {
                    Field field = (fields[i]);
                    field.setAccessible(true);
                    // Instance fields of Build make get(null) throw, and a null value makes
                    // toString throw. Both land in the catch below, so one bad field only skips
                    // that entry.
                    deviceInfo.put(field.getName(), (field.get(null).toString()));
                }
                catch (Exception exception)
                {
                    Log.e(tag, "an error occured when collect crash info", exception);
                }
            }
            LVSDPService.getInstance().writeDebugLog("-------------Crash start------------");
            LVSDPService.getInstance().writeDebugLog("--------systeminfo start------------");
            // The cast to String relies on every value put above being a String.
            for (Map.Entry entry : (Set<Map.Entry>) deviceInfo.entrySet())
            {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                LVSDPService.getInstance().writeDebugLog(key + "=" + value);
            }
            LVSDPService.getInstance().writeDebugLog("--------systeminfo end------------");
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            // Each cause is printed into the same writer after the main trace and is also logged
            // on its own as a one-line summary.
            for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause())
            {
                cause.printStackTrace(printWriter);
                LVSDPService.getInstance().writeDebugLog(cause.toString());
            }
            printWriter.close();
            String crashString = writer.toString();
            LVSDPService.getInstance().writeDebugLog(crashString);
            LVSDPService.getInstance().writeDebugLog("------------Crash end------------");
        }
        else if (defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, throwable);
            return;
        }

        try
        {
            // Reached after the report, or when a null throwable has no default handler; an
            // interrupt during the 2000 ms pause is only logged, and the exit still follows.
            Thread.sleep(2000L);
        }
        catch (InterruptedException exception)
        {
            Log.e(tag, "error : ", exception);
        }
        System.exit(1);
    }

}
