// Stand-in for Fast Android Networking (not served here): told, on the main thread, of a request's
// JSON object reply or of its failure.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
