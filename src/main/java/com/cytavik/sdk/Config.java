/*
 * Loads a remote key/value configuration for the running app and serves typed lookups over it.
 * Init stores the context and ready listener, then starts an asynchronous request that puts the
 * Base64-encoded package name in the URL path. A JSON array response is kept in configArray, and
 * the listener runs once the request ends in any way. Callers check isValid and then use the
 * getters. Each getter scans the array for an entry whose "key" matches and parses its "value",
 * falling back to the given default.
 */
package com.cytavik.sdk;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.NoSuchElementException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Config {
    JSONArray configArray = null;
    IReady readyListener = null;
    Context context = null;
    /**
     * Returns at once. The listener fires later, after a success, an HTTP error or a network
     * failure, so it does not mean the data is there.
     */
    public void Init(Context ctx, IReady readyListener)
    {
        this.readyListener = readyListener;
        this.context = ctx;
         fetchConfig();
    }

    private void fetchConfig()
    {
        ApiService api = ApiService.retrofit.create(ApiService.class);
        Callback<ResponseBody> cb = new Callback<ResponseBody>(){

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if( response.isSuccessful() )
                {
                    try {
                        // A body that is not a JSON array throws JSONException and leaves
                        // configArray null, so isValid stays false.
                        JSONArray jsonRoot = new JSONArray(response.body().string());
                        configArray = jsonRoot;
                    }
                    catch(NullPointerException e) {e.printStackTrace();}
                    catch (IOException e) { e.printStackTrace(); }
                    catch (JSONException e) { e.printStackTrace(); }

                }
                else
                {
                    try {
                        Log.e("com.cytavik.sdk.Config",
                                "Error getting app configuration:" + response.errorBody().string() );
                    }
                    catch (IOException e) { e.printStackTrace(); }
                }

                // Sits outside the success branch so an error response or an unparsable body still
                // releases the caller, with isValid false.
                if( readyListener != null )
                    readyListener.onReady();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                t.printStackTrace();
                if( readyListener != null )
                    readyListener.onReady();
            }
        };

        String pName = context.getPackageName();
        try {
            // Base64.DEFAULT ends the output with a line feed; if encoding throws, the raw package
            // name is sent instead.
            pName = Base64.encodeToString(pName.getBytes("UTF-8"),Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // enqueue only schedules the call, so configArray is filled later, inside the callback.
        api.getAppConfig(pName).enqueue(cb);
    }

    /**
     * True once any JSON array was parsed, even an empty one. In that case every getter returns
     * its default.
     */
    public boolean isValid()
    { return configArray != null; }

    // Throws NoSuchElementException when the key is absent or the entry is malformed.
    String findValue(String key)
    {
        boolean found = false;
        String retValue = null;
        try {
            int itemIdx = 0;
            // The scan stops at the first match, so with duplicate keys the first entry wins. A
            // non-object entry or one without "key" ahead of the match raises JSONException, so
            // later entries are never reached.
            while (!found && itemIdx < configArray.length()) {
                JSONObject obj = configArray.getJSONObject(itemIdx);
                if (obj.getString("key").equals(key)) {
                    found = true;
                    retValue = obj.getString("value");
                }
                ++itemIdx;
            }
        }
        catch(JSONException ex)
        {throw new NoSuchElementException(); }

        if( !found )
            throw new NoSuchElementException();

        return retValue;
    }

    public String getString(String key, String def) {
        String retValue = null;
        try {
            retValue = findValue(key);
        }
        catch (NoSuchElementException ex) {
            ex.printStackTrace();
            // Any failed lookup, whether the key is absent or the entry is malformed, yields def.
            retValue = def;
        }

        return retValue;
    }

    public boolean getBoolean(String key, boolean def) {
        boolean result = def;
        try {
            String tmp = findValue(key);
            // Only integers count: "1" or "-3" give true, "0" gives false, and "true" throws
            // NumberFormatException, so def is kept.
            result = Integer.parseInt(tmp) != 0;
        }
        catch( NoSuchElementException ex ) { ex.printStackTrace(); }
        catch( NumberFormatException ex) {ex.printStackTrace();}
        return result;
    }

    public int getInt(String key, int def) {
        int result = def;

        try {
            String tmp = findValue(key);
            // A value such as "3.5" fails parseInt and leaves def.
            result = Integer.parseInt(tmp);
        }
        catch( NoSuchElementException ex ) { ex.printStackTrace(); }
        catch( NumberFormatException ex) {ex.printStackTrace();}
        return result;
    }

    public double getDouble(String key, double def) {
        double result = def;

        try {
            String tmp = findValue(key);
            // "2" yields 2.0; a non-numeric value such as "abc" leaves def.
            result = Double.parseDouble(tmp);
        }
        catch( NoSuchElementException ex ) { ex.printStackTrace(); }
        catch( NumberFormatException ex) {ex.printStackTrace();}
        return result;
    }
}
