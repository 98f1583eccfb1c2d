/*
 * Shows a leaderboard with two tabs: all-time winners and winners of the last quiz. onCreate wires
 * the views and starts JSONParseAllTime. When it finishes, it fills the *_all lists and the
 * top-three cup slots, sets the adapter, and then starts JSONParse. JSONParse fills the last-quiz
 * lists and notifies whichever adapter is current. The tab clicks build a new Adapter over one of
 * the two list sets and toggle backgrounds, text colours and the podium layout. The two tasks
 * share the pDialog field, which is safe because the second task starts only after the first has
 * dismissed its dialog.
 */
package quiz.app.com.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class WinnerList extends Activity {
    /**
     * Holds the activity so click listeners and tasks can build adapters without qualifying
     * "this".
     */
    Context mContext;
    private ProgressDialog pDialog;
    ListView list;
    Adapter adapter;
    /**
     * Parallel lists for the last quiz; index i in each describes the same row.
     */
    ArrayList<String> name;
    ArrayList<String> price;
    ArrayList<String> profile;

    /**
     * Parallel lists for the all-time tab, filled the same way.
     */
    ArrayList<String> name_all;
    ArrayList<String> price_all;
    ArrayList<String> profile_all;

    TextView last_game,all_time,first_cup_name,second_cup_name,third_cup_name,first_cup_wins,second_cup_wins,third_cup_wins;

    LinearLayout winnerlayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard);
        list = findViewById(R.id.listview);
        last_game =findViewById(R.id.last_game);
        all_time =findViewById(R.id.all_time);
        winnerlayout =findViewById(R.id.winnerlayout);
        first_cup_name = findViewById(R.id.first_cup_name);
        second_cup_name = findViewById(R.id.second_cup_name);
        third_cup_name = findViewById(R.id.third_cup_name);
        first_cup_wins = findViewById(R.id.first_cup_wins);
        second_cup_wins = findViewById(R.id.second_cup_wins);
        third_cup_wins = findViewById(R.id.third_cup_wins);
        mContext=this;
        // The screen opens on the all-time tab, so the podium is visible and the backgrounds set
        // below match that tab.
        winnerlayout.setVisibility(View.VISIBLE);
        name = new ArrayList<>();
        price = new ArrayList<>();
        profile = new ArrayList<>();

        name_all = new ArrayList<>();
        price_all = new ArrayList<>();
        profile_all = new ArrayList<>();
        list.setDivider(null);

        last_game.setBackgroundResource(R.drawable.roundedcorneroneside);
        all_time.setBackgroundResource(R.drawable.roundedcornerorangeoneside);
        last_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winnerlayout.setVisibility(View.GONE);
                last_game.setBackgroundResource(R.drawable.roundedcornerorangeanotherside);
                all_time.setBackgroundResource(R.drawable.roundedcorneranotherside);
                last_game.setTextColor(Color.parseColor("#ffffff"));
                all_time.setTextColor(Color.parseColor("#000000"));
                // Building a fresh adapter on each switch means rows loaded while the other tab
                // was showing appear as soon as this tab is chosen.
                adapter = new Adapter(mContext, name,price,profile);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

        ImageView backarrow = findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WinnerList.this,CurrentGame.class);
                startActivity(intent);
                finish();
            }
        });
        all_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winnerlayout.setVisibility(View.VISIBLE);
                last_game.setBackgroundResource(R.drawable.roundedcorneroneside);
                all_time.setBackgroundResource(R.drawable.roundedcornerorangeoneside);
                last_game.setTextColor(Color.parseColor("#000000"));
                all_time.setTextColor(Color.parseColor("#ffffff"));
                adapter = new Adapter(mContext, name_all,price_all,profile_all);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });





        // Starts the chain; the last-quiz request is sent only from the all-time task's
        // onPostExecute.
        new JSONParseAllTime().execute("");


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status=false;
        // The back key is consumed (returns true) and opens CurrentGame instead of the default
        // back behaviour; other keys go to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(WinnerList.this,CurrentGame.class);
            startActivity(intent);
            finish();
            status=true;
        }
        else
        {
            status=super.onKeyDown(keyCode, event);

        }
        return  status;
    }



    private class JSONParseAllTime extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(WinnerList.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObjectParser jParser = new JSONObjectParser();
            String url="http://"+getResources().getString(R.string.server_ip)+"quiz/picker/call.php?call_type=a_all_time_winners";
            Log.e("the url is",url);
            JSONObject json = jParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                // This return also skips the chained JSONParse at the end of the method, so a
                // failed all-time fetch leaves the last-quiz list empty.
                if(json==null)
                {
                    Log.e("Reached","jsonArray without null value");
                    return;
                }
                else {
                    Log.e("Reached","jsonArray without any errors"+json);
                    // Clearing first keeps a repeated load from adding duplicate rows.
                    name_all.clear();
                    price_all.clear();
                    profile_all.clear();
                    // The loop bound comes from "name" only, so "number_of_wins" must be at least
                    // as long. With 5 names and 4 win counts, index 4 throws: four rows stay added
                    // and the adapter below is never set.
                    for (int i = 0; i < json.getJSONArray("name").length(); i++) {
                        String names = json.getJSONArray("name").get(i).toString();
                        String winning_times = json.getJSONArray("number_of_wins").get(i).toString();

                        name_all.add(names);
                        price_all.add(winning_times+" wins");
                        // Every row gets the same fixed profile string so the three lists stay the
                        // same length.
                        profile_all.add("hggg");
                        // Only indices 0 to 2 fill the podium; with fewer than three winners the
                        // remaining slots keep their layout text.
                        if(i==0)
                        {
                            first_cup_name.setText(names);
                            first_cup_wins.setText(winning_times+" wins");
                        }
                        else if(i==1)
                        {
                            second_cup_name.setText(names);
                            second_cup_wins.setText(winning_times+" wins");
                        }
                        else if(i==2)
                        {
                            third_cup_name.setText(names);
                            third_cup_wins.setText(winning_times+" wins");
                        }

                    }

                    // Setting the adapter here makes the all-time tab show its data first.
                    adapter = new Adapter(mContext, name_all,price_all,profile_all);
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Load the last game's winners once the all-time list is in
            new JSONParse().execute("");

        }
    }

    /**
     * Loads the last quiz's winners into name, price and profile without replacing the adapter.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(WinnerList.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObjectParser jParser = new JSONObjectParser();
            String url="http://"+getResources().getString(R.string.server_ip)+"quiz/picker/call.php?call_type=retrive_winners_of_last_quiz";
            Log.e("the url is",url);
            JSONObject json = jParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                if(json==null)
                {
                    Log.e("Reached","jsonArray without null value");
                }
                else {
                    Log.e("Reached","jsonArray without any errors"+json);
                    name.clear();
                    price.clear();
                    profile.clear();
                    for (int i = 0; i < json.getJSONArray("name").length(); i++) {
                        String names = json.getJSONArray("name").get(i).toString();
                        String winning_amounts = json.getJSONArray("winning_amount").get(i).toString();
                        name.add(names);
                        // Amounts are prefixed as rupees, so 500 becomes "Rs. 500".
                        price.add("Rs. "+winning_amounts);
                        profile.add("hggg");

                    }
                    // Notifies whichever adapter the all-time task or a tab click last set. If
                    // neither has set one, this call throws and the empty catch below absorbs it.
                    adapter.notifyDataSetChanged();



                }
            }
            catch (Exception e)
            {

            }
        }
    }
}
