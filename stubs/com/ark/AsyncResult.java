// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the handle of a begin* call. The simulated aid answers at once, so only a scan is ever
// unfinished (until endScanForWirelessDevices).
package com.ark;

public class AsyncResult {
    interface Operation {
        Object run() throws ArkException;
    }

    private volatile boolean finished;
    private Object result;
    private ArkException error;

    AsyncResult() {
    }

    static AsyncResult of(Operation operation) {
        AsyncResult res = new AsyncResult();
        try {
            res.finish(operation.run(), null);
        } catch (ArkException e) {
            res.finish(null, e);
        }
        return res;
    }

    synchronized void finish(Object result, ArkException error) {
        this.result = result;
        this.error = error;
        finished = true;
    }

    public boolean isIsFinished() {
        return finished;
    }

    public int getProgressValue() {
        return finished ? 100 : 0;
    }

    /** The operation's result; throws the operation's failure. */
    public synchronized Object getResult() throws ArkException {
        if (error != null) {
            throw error;
        }
        return result;
    }

    @Override
    public String toString() {
        return "AsyncResult{finished=" + finished + ", progress=" + getProgressValue() + ", error=" + error + "}";
    }
}
