/*
 * Shows the match schedule as a RecyclerView list. onCreateView shows a loading dialog and sends a
 * GET through the shared AppController queue, and Volley hands the body back on the main thread to
 * parseSchedule. parseSchedule turns the "game" array into ScheduleModel items and sets a
 * RecyclerViewAdpater over them. Success, malformed JSON and network failure all hide the dialog,
 * onDestroy dismisses it, and only a network failure shows a toast.
 */
package com.evnevo.matchprediction;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment {

    RecyclerView.Adapter adapter;

    RecyclerView recyclerview;
    RecyclerView.LayoutManager layoutManager;

    private ProgressDialog mProgressDialog;

    /**
     * Filled only by parseSchedule and never cleared; each menu pick makes a new fragment, so the
     * list starts empty each time.
     */
    ArrayList<ScheduleModel> arrayList = new ArrayList<>();

    ScheduleModel scheduleModel;

    /**
     * getContext() on android.app.Fragment exists from API 23 only; the annotation records that
     * but checks nothing at run time.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_schedule, container, false);

        recyclerview = v.findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(getContext());

        recyclerview.setLayoutManager(layoutManager);

        // Shown before the request is queued, so either callback can hide it.
        showProgressDialog();

        String url = "http://matchprediction-api.example/match_prediction/api/get_schedule";

        makeJsonObjectRequest(url);

        return v;
    }

    private void makeJsonObjectRequest(String url) {

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);
                parseSchedule(response);
            }
        }, new Response.ErrorListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                hideProgressDialog();
                // getContext() is null once the fragment is detached, as when another screen
                // replaced it before the failure arrived; then no toast is shown.
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each attempt may take 5000 ms; DEFAULT_MAX_RETRIES is 1 and DEFAULT_BACKOFF_MULT is 1,
        // so a timed-out attempt is retried once with the timeout doubled to 10000 ms. A refused
        // connection is not retried and reaches the error listener at once.
        strReq.setRetryPolicy(new DefaultRetryPolicy(1000 * 5, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * A JSONException, from a missing "game" key or an item lacking any of the nine keys, ends the
     * whole parse. No adapter is set, so items read before it never show, and no toast appears. An
     * empty array gives an empty list with the dialog hidden.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void parseSchedule(String response) {

        try {
            JSONObject myobject = new JSONObject(response);
            JSONArray myarray = myobject.getJSONArray("game");
            for (int i = 0; i < myarray.length(); i++) {
                JSONObject jsonObject = myarray.getJSONObject(i);

                String id = jsonObject.getString("id");
                String name = jsonObject.getString("name");
                String start_time = jsonObject.getString("start_time");
                String team_one = jsonObject.getString("team_one");
                String team_one_image = jsonObject.getString("team_one_image");
                String team_two = jsonObject.getString("team_two");
                String team_two_image = jsonObject.getString("team_two_image");
                String venue = jsonObject.getString("venue");
                String date = jsonObject.getString("date");

                scheduleModel = new ScheduleModel(id, name, start_time, team_one, team_one_image,
                        team_two, team_two_image, venue, date);

                arrayList.add(scheduleModel);
            }
            adapter = new RecyclerViewAdpater(getActivity(), arrayList);
            recyclerview.setAdapter(adapter);

            hideProgressDialog();

        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * The dialog is made on the first call and reused on later ones.
     */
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
            // hide() keeps the dialog for reuse; only onDestroy dismisses it.
            mProgressDialog.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
