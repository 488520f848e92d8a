/*
 * Starts two independent background jobs in Init. The first is a one-time install registration,
 * recorded by a random id in private preferences. The second is a Config fetch whose ready
 * callback is forwarded to the caller's listener. Only a successful registration stores the id, so
 * a failure is retried on the next Init. The listener reports on the configuration fetch only, not
 * on the registration.
 */
package com.cytavik.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CytaVikSDK {

    static String logTag = "com.cytavik.sdk.CytaVikSDK";
    public final String PREFS_GROUP = "PDSDK";
    public final String DEVICE_ID_KEY = "dik";

    Config configuration = null;
    IReady readyListener = null;
    boolean testing = false;

    /**
     * testing starts as true, but Init overwrites it, so the flag sent is always the one passed to
     * Init.
     */
    public CytaVikSDK()
    {
        configuration = null;
        readyListener = null;
        testing = true;
    }

    public void Init(Context ctx, String developerID, IReady readyListener, boolean testing)
    {
        this.readyListener = readyListener;
        this.testing = testing;
        // Registration is enqueued before the config fetch, but the two calls do not wait on each
        // other, and either may finish first.
        registerInstall(ctx, developerID);
        initConfiguration(ctx);
    }

    public Config getConfiguration()
    { return configuration; }

    private void registerInstall(Context context, String developerID)
    {
        SharedPreferences prefs = context.getSharedPreferences( PREFS_GROUP , Context.MODE_PRIVATE );
        // Once an id is stored, later calls send no request.
        if( prefs.getString(DEVICE_ID_KEY, null ) != null )
            return;

        ApiService api = ApiService.retrofit.create(ApiService.class);
        final String pkgName = context.getPackageName();
        // The boolean travels as the form field isTesting, set to 1 or 0.
        api.registerInstall(developerID, pkgName, testing ? 1 : 0 ).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if( response.isSuccessful() )
                {
                    // The id is made on the device after the server accepts the request and is
                    // never sent. It only marks that registration succeeded.
                    String devId = UUID.randomUUID().toString();
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString(DEVICE_ID_KEY, devId);
                    edit.apply();
                }
                else
                {
                    try {
                        Log.e(logTag, "Error registering new install:" +
                                            response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences.Editor edit = prefs.edit();
                    // With no id stored, the next Init sends the registration again.
                    edit.remove(DEVICE_ID_KEY);
                    edit.apply();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.remove(DEVICE_ID_KEY);
                edit.apply();
                t.printStackTrace();
            }
        });
    }

    private void initConfiguration(Context ctx) {
        // Assigned before Init so getConfiguration already returns this object when onReady runs.
        configuration = new Config();
        configuration.Init(ctx, new IReady() {
            @Override
            public void onReady() {
                if( readyListener != null )
                    readyListener.onReady();
            }
        });
    }
}
