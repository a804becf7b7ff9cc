/*
 * Implements the device contract by running each command string as a request on ThreadBlock's
 * single work thread, through an Executor supplied by setExecutor. execute wraps the string in a
 * request, runs the optional thread check, then blocks the caller until sendRequest finishes.
 * sendRequest opens the channel with the configured AID if it is closed, installs a fresh
 * NoCheckResp as the response reactor and returns what it captured. setExecutor must be called
 * before execute.
 */
package com.cmic.simidl.kit;

import com.cmic.oksmartcard.channel.CardException;
import com.cmic.simidl.core.CmdEntity;
import com.cmic.simidl.core.Executor;
import com.cmic.simidl.core.IExecutorProvider;
import com.cmic.simidl.core.IResp;
import com.cmic.simidl.core.SimpleCmdReq;

public class SimpleDeviceInterface_AutoGen implements ISimpleDeviceInterface, IExecutorProvider {

    private Executor _executor;

    /**
     * Keeps the raw response string as received, without inspecting it.
     */
    public static class NoCheckResp implements IResp {
        private String resp;

        private NoCheckResp() {
        }

        @Override
        public void onResp(CmdEntity cmdEntity, String resp) {
            this.resp = resp;
        }
    }

    public static String runRequest(SimpleDeviceInterface_AutoGen self, SimpleCmdReq request) throws CardException, InterruptedException {
        return self.sendRequest(request);
    }

    private String sendRequest(SimpleCmdReq request) throws CardException, InterruptedException {
        NoCheckResp resp = new NoCheckResp();

        // Opened lazily with the current aid, which is null if configAID was never called.
        if (!_executor.isChannelOpen()) {
            _executor.openChannel(aid);
        }
        _executor.setRespReactor(resp);
        request.onReq(_executor);
        // Null if onResp was not invoked while onReq ran.
        return resp.resp;
    }

    private String aid;

    @Override
    public void configAID(String aid) {
        // Requires a non-empty, even-length hex string: "A000" is accepted, "A00" is rejected.
        if (!Utils.checkBytes(aid)) {
            throw new IllegalArgumentException("should be hex string");
        }
        this.aid = aid;
    }

    @Override
    public String execute(final String asString) throws Exception {
        Logger.d("start method execute");
        final SimpleCmdReq _req_ = new SimpleCmdReq(CmdEntity.from(asString));
        ThreadBlock.checkWorkThread();
        return ThreadBlock.block(new ThreadBlock.IBlock<String>() {
            @Override
            public String block() throws com.cmic.oksmartcard.channel.CardException, InterruptedException {
                return runRequest(SimpleDeviceInterface_AutoGen.this, _req_);
            }
        });
    }

    @Override
    public void setExecutor(com.cmic.simidl.core.Executor executor) {
        _executor = executor;
    }

}
