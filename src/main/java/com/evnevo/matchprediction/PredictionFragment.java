/*
 * Shows a match prediction: two team names with their images, a formatted description, and a
 * WhatsApp contact number that a tap turns into a WhatsApp share intent. onCreateView queues two
 * independent requests, one for the number and one for the prediction. Volley's main-thread
 * callbacks run parseWhatsappNumber and parsePrediction in whichever order the responses arrive.
 * Both parsers write into views looked up in onCreateView, and both call hideProgressDialog, so
 * the first one to finish hides the loading dialog. The click listener reads the number back out
 * of tv_whatsapp's text, which ties it to the exact prefix parseWhatsappNumber writes.
 */
package com.evnevo.matchprediction;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictionFragment extends Fragment {

    TextView tv_teamone, tv_teamtwo, tv_description, tv_whatsapp;

    ImageView teamone_img, teamtwo_img;

    LinearLayout whatsappredirectll;

    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_prediction, container, false);

        tv_teamone = v.findViewById(R.id.tv_teamone);
        tv_teamtwo = v.findViewById(R.id.tv_teamtwo);

        teamone_img = v.findViewById(R.id.teamone_img);
        teamtwo_img = v.findViewById(R.id.teamtwo_img);

        tv_whatsapp = v.findViewById(R.id.tv_whatsapp);
        tv_description = v.findViewById(R.id.tv_description);

        String whatsappNumberUrl = "http://matchprediction-api.example/match_prediction/api/get_whatsapp_number";

        // This request is queued before the dialog is shown. Volley posts callbacks to the main
        // thread, so no response is handled until onCreateView has returned and showProgressDialog
        // has run.
        makeWhatsappNumberRequest(whatsappNumberUrl);

        whatsappredirectll = v.findViewById(R.id.whatsappredirectll);

        showProgressDialog();

        String url = "http://matchprediction-api.example/match_prediction/api/game_prediction";

        makeJsonObjectRequest(url);

        whatsappredirectll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ACTION_MAIN given to the constructor is replaced by ACTION_SEND on the next
                // line. setPackage limits resolution to com.whatsapp, so that app must be
                // installed for startActivity to find a target.
                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setType("text/plain");

                sendIntent.putExtra("jid", tv_whatsapp.getText().toString().replace("WhatsApp Number : ", "") + "@s.whatsapp.net");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello ");

                startActivity(sendIntent);

            }
        });

        return v;
    }


    private void makeJsonObjectRequest(String url) {

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);
                parsePrediction(response);
            }
        }, new Response.ErrorListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                // The dialog is hidden when the prediction request fails. The number request's
                // error path does not hide it and leaves that to this request.
                hideProgressDialog();
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sets a 5000 ms timeout for the first attempt, with Volley's default retry count and
        // backoff multiplier, the same as for the number request.
        strReq.setRetryPolicy(new DefaultRetryPolicy(1000 * 5, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void parsePrediction(String response) {

        try {
            JSONObject myObject = new JSONObject(response);
            // Every game entry is written into the same views, so with several entries the last
            // one is displayed.
            JSONArray myArray = myObject.getJSONArray("game");
            for (int i = 0; i < myArray.length(); i++) {
                JSONObject jsonObject = myArray.getJSONObject(i);

                // getInt and getString throw JSONException when a key is missing, and getInt also
                // throws when the value cannot be read as an int. The catch then hides the dialog
                // and leaves the views from earlier entries in place.
                int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                String start_time = jsonObject.getString("start_time");
                String team_one = jsonObject.getString("team_one");
                String team_one_image = jsonObject.getString("team_one_image");
                String team_two = jsonObject.getString("team_two");
                String team_two_image = jsonObject.getString("team_two_image");
                String venue = jsonObject.getString("venue");
                String date = jsonObject.getString("date");
                String description = jsonObject.getString("description");


                tv_teamone.setText(team_one);
                tv_teamtwo.setText(team_two);

                // Html.fromHtml treats newlines as ordinary whitespace, so they are turned into
                // <br> first. For example, "Pick A\nPick B" becomes "Pick A<br>Pick B" and keeps
                // its two lines. Any other markup in the description is rendered too.
                String content = description.replace("\n", "<br>");
                tv_description.setText(Html.fromHtml(content));

                // Each image load has its own try block. A failure while setting up the first load
                // does not skip the second load or the dialog hide.
                try {
                    Glide.with(getContext())
                            .applyDefaultRequestOptions(RequestOptions
                                    .centerCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                            .load("http://matchprediction-api.example/match_prediction/images/" + team_one_image)
                            .into(teamone_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Glide.with(getContext())
                            .applyDefaultRequestOptions(RequestOptions
                                    .centerCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                            .load("http://matchprediction-api.example/match_prediction/images/" + team_two_image)
                            .into(teamtwo_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgressDialog();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    private void makeWhatsappNumberRequest(String whatsappNumberUrl) {

        StringRequest strReq = new StringRequest(Request.Method.GET, whatsappNumberUrl, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);
                parseWhatsappNumber(response);
            }
        }, new Response.ErrorListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        strReq.setRetryPolicy(new DefaultRetryPolicy(1000 * 5, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void parseWhatsappNumber(String response) {

        try {
            JSONObject myObject = new JSONObject(response);
            // The number also comes from a game array. Each entry overwrites the label, so the
            // last number wins.
            JSONArray myArray = myObject.getJSONArray("game");
            for (int i = 0; i < myArray.length(); i++) {
                JSONObject jsonObject = myArray.getJSONObject(i);

                int id = jsonObject.getInt("id");
                String whatsapp_number = jsonObject.getString("whatsapp_number");

                // This exact prefix is what the click listener strips, so changing it here means
                // changing the replace call too.
                tv_whatsapp.setText("WhatsApp Number : " + whatsapp_number);

                hideProgressDialog();

            }
        } catch (JSONException e) {
            // A parse failure is only printed, and the dialog is left for parsePrediction or the
            // prediction error path to hide.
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
        // hide() keeps the dialog object for a later show(), and onDestroy dismisses it for good.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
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
