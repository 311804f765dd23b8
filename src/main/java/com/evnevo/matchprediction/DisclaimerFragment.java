/*
 * Fetches app details from a fixed endpoint as soon as the view is inflated and shows the
 * description text in one TextView. onCreateView looks up the view first and then queues the
 * request. Volley calls the listeners in makeJsonObjectRequest on the main thread. parseAppDetails
 * then writes into the description field. Failures show only as a toast and a log entry.
 */
package com.evnevo.matchprediction;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerFragment extends Fragment {

    TextView description;
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_disclaimer, container, false);

        description = v.findViewById(R.id.description);

        String url = "http://matchprediction-api.example/match_prediction/api/get_app_details";


        makeJsonObjectRequest(url);


        return v;
    }

    private void makeJsonObjectRequest(String url) {

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);
                parseAppDetails(response);
            }
        }, new Response.ErrorListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                // The response can arrive after the fragment is detached, when getContext()
                // returns null. In that case the toast is skipped, but the error is still logged.
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 1000 * 5 sets a 5000 ms timeout for the first attempt. Volley's default retry count and
        // backoff multiplier decide how many more attempts follow and how the timeout grows for
        // each one.
        strReq.setRetryPolicy(new DefaultRetryPolicy(1000 * 5, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void parseAppDetails(String response) {

        try {
            JSONObject myObject = new JSONObject(response);
            // A missing ALL_IN_ONE_VIDEO key, or any missing field in an entry below, throws
            // JSONException. That ends parsing and is only printed, so description keeps whatever
            // it showed before.
            JSONArray myArray = myObject.getJSONArray("ALL_IN_ONE_VIDEO");
            for (int i = 0; i < myArray.length(); i++) {
                JSONObject jsonObject = myArray.getJSONObject(i);

                // Each getString needs its key in every entry, so an entry that lacks any of these
                // six stops the loop.
                String app_name = jsonObject.getString("app_name");
                String app_version = jsonObject.getString("app_version");
                String app_author = jsonObject.getString("app_author");
                String app_contact = jsonObject.getString("app_contact");
                String app_email = jsonObject.getString("app_email");
                String app_description = jsonObject.getString("app_description");

                // Html.fromHtml parses the markup and toString() drops the spans, leaving plain
                // text. Each pass of the loop overwrites the text, so with several entries the
                // last one is shown.
                description.setText(Html.fromHtml(app_description).toString());

                hideProgressDialog();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // hide() keeps the dialog object so a later show() can reuse it. The null check makes
            // the call do nothing when no dialog was created.
            mProgressDialog.hide();
        }
    }
}
