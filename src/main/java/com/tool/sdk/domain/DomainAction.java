/*
 * Runs Http.get on a background AsyncTask and turns the text it returns into one RequestListener
 * callback on the main thread.
 */
package com.tool.sdk.domain;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

class DomainAction {


    static void requestUrl(String url, final RequestListener listener) {

        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Http.get's own error object carries the HTTP code, or 0, as its status, so
                    // it lands in onFailed. For example, a 404 gives onFailed(null), and the error
                    // text is not passed on.
                    if (jsonObject.optInt("status") == Http.RESP_SUCCESS) {
                        listener.onSuccess(jsonObject.optString("info", ""));
                    } else {
                        listener.onFailed(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, such as a plain check page, counts as success and
                    // is passed on raw.
                    listener.onSuccess(s);
                }
            }

            @Override
            protected String doInBackground(String... strings) {
                return Http.get(strings[0]);
            }

        }.execute(url);
    }
}
