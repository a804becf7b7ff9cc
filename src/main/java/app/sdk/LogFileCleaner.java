package app.sdk;

import androidx.camera.core.d_2;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Empties the file named by d_2.logPath on its own thread; IO errors are only printed.
 */
public final class LogFileCleaner extends Thread
{

    @Override
    public void run()
    {
        Writer fw = null;
        BufferedWriter bw = null;
        try {
            //FileWriter的第二个参数代表是否以append的方式写入
            fw = new FileWriter(d_2.logPath, false);
            bw = new BufferedWriter(fw);
            // Writing nothing with append off leaves the file at zero length.
            bw.write("");
            bw.flush();
            bw.close();
            fw.close();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

}
