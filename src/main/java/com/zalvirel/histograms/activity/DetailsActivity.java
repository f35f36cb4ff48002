/*
 * Shows the media items of one category from the web service: a ViewPager of full images, a
 * horizontal strip of thumbnails, and a WebView for the first item's HTML description. onCreate
 * reads the category id from the launching intent and calls getcategory, whose async callback
 * passes the JSON to checkResponse. checkResponse fills arlstmenu and _images in the same order,
 * sets both adapters, and calls setimages. The shared pos field keeps pager and strip in step:
 * page changes scroll and recolour the strip, and thumbnail taps move the pager. Tapping a page or
 * the full-view button opens the YouTube player or a zoom dialog, chosen by the item's type.
 */
package com.zalvirel.histograms.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.zalvirel.histograms.R;
import com.zalvirel.histograms.bean.CatDetailBean;
import com.zalvirel.histograms.bean.Utility;
import com.zalvirel.histograms.webservice.ConnectionCheck;
import com.zalvirel.histograms.webservice.GenGetAsynchTask;
import com.zalvirel.histograms.webservice.OnTaskCompleted;
import com.zalvirel.histograms.webservice.webserviceurl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the extras "cat_id" and "name" in its launching intent; the name becomes the toolbar
 * title.
 */
public class DetailsActivity extends AppCompatActivity {

    public Toolbar toolbar;
    ViewPager myPager;
    WebView webview;
    ImageView ivFull,ivNext;
    /**
     * Index of the item shown in the pager, starting at 0. onPageSelected updates it, the
     * thumbnail adapter reads it at bind time to pick the highlighted row, and displayimg reads it
     * to choose which item to open.
     */
    int pos=0;
    RecyclerView myRecycleList;
    /**
     * One entry per element of the response's movielist array, in response order, so pager page N
     * and thumbnail N both refer to element N. Entries are only ever appended.
     */
    ArrayList<CatDetailBean> arlstmenu = new ArrayList<CatDetailBean>();
    /**
     * Thumb URL of each item at the same index as arlstmenu; the thumbnail adapter reads this list
     * directly.
     */
    public List<String> _images = new ArrayList<String>();
    LinearLayoutManager horizontalLayoutManager;
    /**
     * Request codes for the player launch and the service-missing dialog; onActivityResult does
     * not tell them apart.
     */
    private static final int REQ_START_STANDALONE_PLAYER = 1;
    private static final int REQ_RESOLVE_SERVICE_MISSING = 2;

    FrameLayout frameLayout;

    /**
     * Description HTML last shown by setimages. Because it is static, every instance of this
     * activity shares it and it outlives any one of them; onActivityResult reloads it into the
     * WebView.
     */
    static String desc="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // A missing extra gives null here, which string concatenation in getcategory turns into
        // the text null in the URL.
        String catid=getIntent().getStringExtra("cat_id");
        toolbar = findViewById(R.id.tool_bar_detail);
        toolbar.setTitle(getIntent().getStringExtra("name"));
        toolbar.setTitleTextColor(Color.parseColor("#3fa9f5"));

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null at this point because the toolbar was just installed as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myPager = findViewById(R.id.pager);
        webview=findViewById(R.id.webview);

        ivFull=findViewById(R.id.ivFull);

        myRecycleList = findViewById(R.id.recyclerviewFrag);
        frameLayout=findViewById(R.id.frame);
        // The request runs asynchronously, so the pager and strip stay empty until checkResponse
        // fills them.
        getcategory(catid);


        ivFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayimg();
            }
        });

        // The listener can fire only after checkResponse has set the pager adapter. By then
        // horizontalLayoutManager has already been assigned.
        myPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Keeps the matching thumbnail in view and records the index for displayimg and
                // for later thumbnail binds.
                myRecycleList.scrollToPosition(pos);
                // The qualified name is needed because the parameter shadows the field.
                DetailsActivity.this.pos = pos;
                //set padding color on bgchange
                myRecycleList.setPadding(10, 10, 10, 10);

                // Only attached child views are recoloured here; rows bound later take their
                // colour from onBindViewHolder. Example: if items 3 to 6 are on screen and page 5
                // is selected, child 2 (3 + 2) is highlighted and children 0, 1 and 3 are reset.
                int first_pos = horizontalLayoutManager.findFirstVisibleItemPosition();

                for(int i=0; i<myRecycleList.getChildCount(); i++){
                    // Child i shows item first_pos + i.
                    View listItem1 = myRecycleList.getChildAt(i);

                    Log.e("i :", String.valueOf(i));

                        if (first_pos + i == pos) {
                            listItem1.setPadding(2, 2, 2, 2);
                            listItem1.setBackgroundColor(Color.parseColor("#3fa9f5"));
                        } else {
                            listItem1.setPadding(0, 0, 0, 0);
                            listItem1.setBackgroundColor(Color.parseColor("#4F4F4F"));
                        }

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the activity; that branch also falls through to the superclass
        // call.
        if(item.getItemId()==android.R.id.home){
            finish();
        }else if(item.getItemId()==R.id.shareDetail){
            // Shares a fixed subject and store link as plain text through the system chooser,
            // independent of the item being shown.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "HistoGrams");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zalvirel.histograms");
            startActivity(Intent.createChooser(intent, "Shearing Option"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a GET URL from the base URL and category id; only spaces are replaced with %20, and
     * no other character is encoded.
     */
    public void getcategory(String catid){
        String url = webserviceurl.baseurl+"?action=cattoallphoto&cat_id="+catid;
        url = url.replace(" ", "%20");
        // With no connection only the dialog appears, and both lists stay empty.
        if (new ConnectionCheck().isNetworkConnected(DetailsActivity.this)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "catList");


            new GenGetAsynchTask(DetailsActivity.this, params, url, new OnTaskCompleted() {

                @Override
                public void onTaskCompleted(String response, ProgressDialog mProgressDialog) {
                    // The progress dialog is dismissed only after parsing and adapter setup have
                    // run.
                    checkResponse(response);
                    mProgressDialog.dismiss();
                }
            }).execute();
        } else {
            new ConnectionCheck().showconnectiondialog(DetailsActivity.this);
        }

    }

    /**
     * Needs an object with a status field. On "success" (any case), every movielist entry must
     * carry all seven string fields, or getString throws; the catch then prints the trace, and
     * entries parsed before the bad one stay in arlstmenu while no adapter is set. Any other
     * status leaves the screen empty.
     */
    public void checkResponse(String response) {
        try {
            JSONObject respones = new JSONObject(response);
            String status = respones.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray movielist = respones.getJSONArray("movielist");

                for (int i = 0; i < movielist.length(); i++) {
                    JSONObject movie_obj = movielist.getJSONObject(i);
                    String id = movie_obj.getString("mov_id");
                    String name = movie_obj.getString("movie_name");
                    String image_path = movie_obj.getString("movie_image");
                    String image_thumb = movie_obj.getString("movie_thumb");

                    // This field is what displayimg opens: the video id handed to the YouTube
                    // player for video items, and the image URL for the zoom dialog otherwise.
                    String videoUrl = movie_obj.getString("image");
                    String type = movie_obj.getString("filetype");
                    String description = movie_obj.getString("description");



                    CatDetailBean mbcard = new CatDetailBean();
                    mbcard.setId(id);
                    mbcard.setName(name);
                    mbcard.setImage_thumb(image_thumb);
                    mbcard.setImage_path(image_path);
                    mbcard.setImage(videoUrl);
                    mbcard.setType(type);
                    mbcard.setDesc(description);
                    arlstmenu.add(mbcard);

                    _images.add(image_thumb);
                }


                // The adapter keeps a reference to _images, not a copy.
                HorizontalAdapter horizontalAdapter = new HorizontalAdapter(_images);

                // Stored in a field because onPageSelected needs findFirstVisibleItemPosition from
                // it.
                horizontalLayoutManager = new LinearLayoutManager(DetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                myRecycleList.setAdapter(horizontalAdapter);
                myRecycleList.setLayoutManager(horizontalLayoutManager);

                horizontalAdapter.notifyDataSetChanged();


                GalleryPagerAdapter mAdapter = new GalleryPagerAdapter(this);
                myPager.setAdapter(mAdapter);
                // Keeps up to four pages on each side of the current one alive, so short swipes do
                // not recreate pages and restart their Glide loads.
                myPager.setOffscreenPageLimit(4);
                mAdapter.notifyDataSetChanged();

                setimages();


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads item 0's description into the WebView only while pos is 0; an empty description gets a
     * fixed placeholder paragraph. It does nothing for an empty list, and page changes do not call
     * it.
     */
    public void setimages(){

        if (arlstmenu.size()>0) {

            if (pos == 0) {
                if (arlstmenu.get(pos).getDesc().length() > 0) {
                    desc = arlstmenu.get(pos).getDesc();
                    // A null base URL makes the WebView render the HTML string as given, under
                    // about:blank.
                    webview.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
                } else {
                    webview.loadDataWithBaseURL(null, "<p><strong>No Description Need.</strong></p>", "text/html", "utf-8", null);
                }
            }
        }
    }

    /**
     * Adapter for the thumbnail strip; it highlights the row equal to pos and forwards taps to the
     * pager.
     */
    class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        /**
         * Holds only the most recently inflated row, because each onCreateViewHolder call
         * overwrites it.
         */
        public View itemView;
        private List<String> horizontalList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgCards;
            LinearLayout llselected;

            public MyViewHolder(View view) {
                super(view);
                imgCards = view.findViewById(R.id.imgDisplay);
                llselected = view.findViewById(R.id.llselected);
            }
        }


        public HorizontalAdapter(List<String> horizontalList) {
            this.horizontalList = horizontalList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_thumb_image, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Shows the placeholder until the thumb arrives; DiskCacheStrategy.ALL caches both the
            // source and the cropped result.
            Glide.with(DetailsActivity.this)
                    .load(horizontalList.get(position))
                    .centerCrop()
                    .placeholder(R.drawable.main_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgCards);

            // pos is read at bind time, so rows rebound after a page change pick up the new
            // highlight.
            if (position==pos){
                holder.llselected.setBackgroundColor(Color.parseColor("#3fa9f5"));

            }else {
                holder.llselected.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            holder.imgCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The binding position is read when the tap happens rather than captured, so
                    // it stays right after rebinding. A page change fires onPageSelected, which
                    // updates pos, and notifyDataSetChanged then rebinds every row with the new
                    // highlight.
                    myPager.setCurrentItem(holder.getBindingAdapterPosition());
                    holder.llselected.setBackgroundColor(Color.parseColor("#3fa9f5"));
                    HorizontalAdapter.this.notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
    }



    /**
     * One page per item in arlstmenu, inflated from pager_image_item. Glide loads the full image,
     * and the play overlay is shown only for video items.
     */
    private class GalleryPagerAdapter extends PagerAdapter {

        Context _context;
        LayoutInflater _inflater;

        GalleryPagerAdapter(Context context) {
            _context = context;

            _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arlstmenu.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pager_image_item, null);
            // A tap anywhere on the page calls displayimg, which opens the item at pos rather than
            // this page's position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayimg();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 260);
            params.setMargins(3, 3, 3, 3);

            ImageView imageView = new ImageView(_context);
            imageView.setTag(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            imageView.setMinimumHeight(260);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myPager.setCurrentItem(position);
                }
            });
            ImageView imgMain = view.findViewById(R.id.imageviewMain);
            ImageView yPlay = view.findViewById(R.id.yPlay);
            Glide.with(DetailsActivity.this)
                    .load(arlstmenu.get(position).getImage_path())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgMain);

            // The comparison ignores case, and any type other than video is treated as an image.
            if (arlstmenu.get(position).getType().equalsIgnoreCase("video")){
                yPlay.setVisibility(View.VISIBLE);
            }else{
                yPlay.setVisibility(View.GONE);
            }
            // The page must be added to the container here, since the pager only keeps the
            // returned key.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of pager_image_item to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }


    }

    /**
     * Video items go to the YouTube standalone player, starting at 0 ms with autoplay on and
     * lightbox mode off (full screen). Other items open the zoom dialog with their image URL.
     */
    public void displayimg(){

        // nothing loaded yet
        if (arlstmenu.isEmpty()) {
            return;
        }

        if (arlstmenu.get(pos).getType().equalsIgnoreCase("video")) {
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, Utility.DEVELOPER_KEY, arlstmenu.get(pos).getImage(), 0, true, false);
            if (intent != null) {
                // Checking first avoids an ActivityNotFoundException when no app can handle the
                // player intent; the SERVICE_MISSING dialog is shown in that case.
                if (canResolveIntent(intent)) {
                    startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
                } else {
                    // Could not resolve the intent - must need to install or update the YouTube API service.
                    YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(this, REQ_RESOLVE_SERVICE_MISSING).show();
                }
            }
        }else{
            if (arlstmenu.size()>0) {
                if (pos <= arlstmenu.size()) {
                    imageDisplayDialog(DetailsActivity.this, arlstmenu.get(pos).getImage());
                }
            }
        }
    }
    /**
     * Runs for any request code and result, for example when the player returns, and reloads the
     * stored desc into the WebView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

            webview.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
    }

    /**
     * True when at least one installed activity matches the intent.
     */
    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    /**
     * Shows strImage in a full-screen, translucent, cancellable dialog with pinch-to-zoom. The
     * progress bar hides when Glide finishes, whether the load succeeded or failed; returning
     * false from both callbacks lets Glide still set the image or error drawable on the view.
     */
    private void imageDisplayDialog(final Context context, String strImage){
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.layout_image_zoom);
        dialog.setCancelable(true);


        ImageView ivClose=dialog.findViewById(R.id.ivClose);
        ImageView imageMain=dialog.findViewById(R.id.imageviewMaindialoge);
        final ProgressBar bar = dialog.findViewById(R.id.progressbar);
        Glide.with(DetailsActivity.this)
                .load(strImage)
                .thumbnail(0.5f)
                .fitCenter()

                .listener(new RequestListener<String, GlideDrawable>() {
                          @Override
                          public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                              bar.setVisibility(View.GONE);
                              return false;
                          }

                          @Override
                          public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                              bar.setVisibility(View.GONE);
                              return false;
                          }
                      })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageMain);
        // The handler pans and zooms by changing the image matrix on touch.
        imageMain.setOnTouchListener(new ImageMatrixTouchHandler(this));


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private class OnImageClickListener implements View.OnClickListener {
        int myPostion = -1;

        OnImageClickListener(int viewPostion) {
            myPostion = viewPostion;
        }

        @Override
        public void onClick(View v) {
            ArrayList<String> detailImages = new ArrayList<String>(DetailsActivity.this._images);
        }
    }
    
}
