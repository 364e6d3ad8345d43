/*
 * Sends telemetry records to a remote service through an API connection built from CLIENT_API. The
 * connection's client comes from TelemetryClientBuilder. Each log call queues a
 * TelemetryRequestCallback, which forwards the record once the service is reached.
 */
package telemetry.client;

import clientapi.ApiConnection;
import clientapi.ApiDescriptor;

import featureset.TelemetryFeatures;

import service.TelemetryLogger;
import service.TelemetryOptions;
import service.TelemetryRecord;

import tasks.PendingTask;

import android.content.Context;

public final class TelemetryClient extends ApiConnection implements TelemetryLogger {
    public static final int flags;

    static {
        flags = 0;
    }

    final private static ApiDescriptor.ClientKey CLIENT_KEY = new ApiDescriptor.ClientKey();
    final private static ApiDescriptor.ClientBuilder CLIENT_BUILDER = new TelemetryClientBuilder();
    /**
     * Ties the name, the builder that creates TelemetryServiceClient, and the key into one static
     * descriptor used by every instance.
     */
    final private static ApiDescriptor CLIENT_API = new ApiDescriptor("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);

    public TelemetryClient(Context context, TelemetryOptions options) {
        super(context, CLIENT_API, options, ApiConnection.Settings.defaultSettings);
    }

    @Override
    public final PendingTask log(TelemetryRecord record) {
        com.google.android.gms.common.api.internal.d_2.a_2 builder = com.google.android.gms.common.api.internal.d_2.a();
        builder.d(TelemetryFeatures.callFeatures);
        builder.c(false);
        builder.b(new TelemetryRequestCallback(record));
        return execute(builder.a());
    }
}
