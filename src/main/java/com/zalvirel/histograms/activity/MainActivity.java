package com.zalvirel.histograms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvirel.histograms.R;
import com.zalvirel.histograms.webservice.ConnectionCheck;
import com.zalvirel.histograms.webservice.GenGetAsynchTask;
import com.zalvirel.histograms.webservice.OnTaskCompleted;
import com.zalvirel.histograms.webservice.webserviceurl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the categories' names; a tap opens that category's gallery in DetailsActivity. The two
 * lists are filled in the same loop, so index i refers to the same category in both.
 */
public class MainActivity extends AppCompatActivity {

    ListView listCategory;
    ArrayList<String> arlstid = new ArrayList<String>();
    ArrayList<String> arlstname = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        listCategory = findViewById(R.id.listCategory);
        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                intent.putExtra("cat_id", arlstid.get(position));
                intent.putExtra("name", arlstname.get(position));
                startActivity(intent);
            }
        });
        getcategory();
    }

    public void getcategory() {
        String url = webserviceurl.baseurl + "?action=catList";
        if (new ConnectionCheck().isNetworkConnected(MainActivity.this)) {
            new GenGetAsynchTask(MainActivity.this, null, url, new OnTaskCompleted() {

                @Override
                public void onTaskCompleted(String response, ProgressDialog mProgressDialog) {
                    checkResponse(response);
                    mProgressDialog.dismiss();
                }
            }).execute();
        } else {
            new ConnectionCheck().showconnectiondialog(MainActivity.this);
        }
    }

    /**
     * Any status other than "success" leaves the list empty.
     */
    public void checkResponse(String response) {
        try {
            JSONObject respones = new JSONObject(response);
            String status = respones.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray catlist = respones.getJSONArray("catlist");
                for (int i = 0; i < catlist.length(); i++) {
                    JSONObject catlist_obj = catlist.getJSONObject(i);
                    arlstid.add(catlist_obj.getString("cat_id"));
                    arlstname.add(catlist_obj.getString("cat_name"));
                }
                listCategory.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arlstname));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
