/*
 * Receives each sent CmdEntity with its full hex reply. Executor.commit calls it once per command.
 */
package com.cmic.simidl.core;

public interface IResp {
    void onResp(CmdEntity data, String resp);
}
