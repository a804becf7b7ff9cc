/*
 * A serializable step of the certificate install flow that acts on the installer.
 */
package app.jalvelin;

import com.elnerel.etrust.jalvelin.JalveLin;

import java.io.Serializable;

public interface InstallStep extends Serializable {
	void run(JalveLin ci);
}
