/*
 * Binds to the telemetry service and exposes it as a TelemetryServiceProxy. The overrides give the
 * base ServiceClient what it needs: the start action and descriptor strings, the options as
 * request extras, the supported features, and a way to turn the bound binder into a proxy.
 */
package telemetry.client;

import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

import feature.ApiFeature;

import featureset.TelemetryFeatures;

import service.ClientSettings;
import service.ServiceClient;
import service.TelemetryOptions;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends ServiceClient {
    private final TelemetryOptions clientSettings;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings, TelemetryOptions options, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        super(context, looper, 270, settings, callbacks, failedListener);
        this.clientSettings = options;
    }

    @Override
    protected final Bundle getRequestExtras() {
        // The options passed in at construction are sent as the request bundle each time the base
        // class asks for extras.
        return this.clientSettings.toBundle();
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean usesDynamicLookup() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields no interface, so the caller gets null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // If the binder lives in the same process, queryLocalInterface can return the existing
        // local object, which is used directly instead of being wrapped in a new proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) queryLocalInterface;
        }
        return new TelemetryServiceProxy(iBinder);
    }

    @Override
    public final ApiFeature[] getApiFeatures() {
        return TelemetryFeatures.allFeatures;
    }
}
