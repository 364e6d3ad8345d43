/*
 * Factory handed to TelemetryClient's API descriptor: it casts the untyped options to
 * TelemetryOptions, so any other options type throws ClassCastException, and builds a
 * TelemetryServiceClient from them.
 */
package telemetry.client;

import clientapi.ApiDescriptor;

import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

import service.ClientSettings;
import service.TelemetryOptions;

import android.content.Context;
import android.os.Looper;

final class TelemetryClientBuilder extends ApiDescriptor.ClientBuilder {

    @Override
    public final ApiDescriptor.ApiClient buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        return new TelemetryServiceClient(context, looper, settings, (TelemetryOptions) options, callbacks, failedListener);
    }
}
