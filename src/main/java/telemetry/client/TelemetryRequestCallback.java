/*
 * Remote action carrying one TelemetryRecord: invoke casts its two untyped arguments to the
 * service client and a completion, and sends the record through the client's proxy. It then sets a
 * null result, which it reaches only if sending did not throw.
 */
package telemetry.client;

import connection.RemoteAction;

import service.BaseServiceClient;
import service.TelemetryRecord;

import tasks.TaskCompletion;

public final class TelemetryRequestCallback implements RemoteAction {
    final private TelemetryRecord delegate;

    public TelemetryRequestCallback(TelemetryRecord delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void invoke(Object telemetryServiceClientObj, Object completionObj) {
        BaseServiceClient telemetryServiceClient = (TelemetryServiceClient) telemetryServiceClientObj;
        TaskCompletion completion = (TaskCompletion) completionObj;
        int flags = TelemetryClient.flags;
        ((TelemetryServiceProxy) telemetryServiceClient.getService()).sendTelemetry(delegate);
        completion.setResult(null);
    }
}
