/*
 * Shows one category's frame cards in a two-column grid, caching them in a Room table and asking
 * the server for new ones when the stored rows are not stamped with today's date. onCreate reads
 * the category id from the "cid" preference and calls loadCards. A stale or empty category goes to
 * fetchCards, which downloads each new image into the .HeartMT folder on external storage and
 * saves a row for it. refreshCards then stamps the category with today's date and calls loadCards
 * again, which now shows the rows. Tapping a card stores its file path under "img" and opens
 * Show_Image.
 */
package com.mt.hrtinstadpashsandeeps.NewActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mt.hrtinstadpashsandeeps.NativeAdLoader;
import com.mt.hrtinstadpashsandeeps.R;
import com.mt.hrtinstadpashsandeeps.model.ItemResponse;
import com.mt.hrtinstadpashsandeeps.model.ServerCard;
import com.mt.hrtinstadpashsandeeps.network.ApiClient;
import com.mt.hrtinstadpashsandeeps.network.ApiService;
import com.mt.hrtinstadpashsandeeps.network.ConnectivityChecker;
import com.mt.hrtinstadpashsandeeps.roomdb.CardItem;
import com.mt.hrtinstadpashsandeeps.roomdb.DatabaseProvider;
import com.mt.hrtinstadpashsandeeps.ui.ErrorDialog;
import com.mt.hrtinstadpashsandeeps.ui.LoadingDialog;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Select_Frame extends AppCompatActivity {

    RecyclerView cardList;
    ImageAdapter adapter;
    /**
     * Filled on the load task's worker thread with the current category's rows; the same list is
     * handed to the adapter.
     */
    List<CardItem> cards;
    /**
     * Item list of the latest server response, read only inside fetchCards' callback.
     */
    private List<ServerCard> serverCards;

    LoadingDialog loadingDialog = new LoadingDialog();
    ErrorDialog alertDialog = new ErrorDialog();

    /**
     * Default shared preferences, set in onCreate before loadCards runs; holds "cid", the selected
     * category, and "LastItemId".
     */
    SharedPreferences prefs;
    // Set by the first fetch, so a category still empty after it is not fetched again.
    private boolean cardsFetched;
    /**
     * Queues a background insert of one card row for category cid. The stored path is the .HeartMT
     * folder on external storage plus url, the same file ImageDownloadTask writes, so the grid
     * loads it from disk. The row gets downloaded flag 0 and today's currentDate() value as its
     * last date, not the last_date argument.
     */
    private void saveCard(int cid, String url, String last_date, String server_id) {
    class SaveCardTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String directoryPath = Environment.getExternalStorageDirectory() + File.separator + ".HeartMT" + File.separator + url;
            CardItem card = new CardItem();
            card.setImageUrl(directoryPath);
            card.setServerId(server_id);
            card.setCid(String.valueOf(cid));
            card.setDownloaded(0);
            card.setLastDate(currentDate());
            // adding to database
            DatabaseProvider.getInstance(Select_Frame.this).getDatabase().getCardDao().insertItem(card);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
        SaveCardTask st = new SaveCardTask();
        st.execute();
}

    /**
     * A category with no stored rows counts as stale and is fetched from the start, once.
     */
    private void loadCards(int cid) {
        // Reads the rows on a worker thread, then decides in onPostExecute, on the main thread,
        // whether to show them, fetch new ones or report no network.
        class LoadCardsTask extends AsyncTask<Void, Void, List<CardItem>> {
            @Override
            protected List<CardItem> doInBackground(Void... voids) {
                cards = DatabaseProvider.getInstance(Select_Frame.this).getDatabase().getCardDao().getItemsByCategory(cid);
                return cards;
            }

            @Override
            protected void onPostExecute(List<CardItem> items) {
                super.onPostExecute(items);

                // Without the cardsFetched test an empty category would cycle fetchCards,
                // refreshCards and loadCards endlessly, since refreshCards always reloads.
                if (items.size() > 0 || !cardsFetched) {
                    // Only the first row's date is checked, because refreshCards passes one date
                    // for the whole category. An empty list gives "", which never equals a
                    // formatted date, so it counts as stale.
                    String last_date = items.size() > 0 ? items.get(0).getLastDate() : "";
                    String current_date = currentDate();
                    // Rows stamped today are shown with no network call, which limits server
                    // requests to one per day per category.
                    if (last_date.equals(current_date)) {

                        adapter = new ImageAdapter(Select_Frame.this, items);
                        cardList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        boolean isConnected = ConnectivityChecker.getInstance(Select_Frame.this).isNetworkAvailable();
                        if (isConnected) {
                            // Passes the highest item id stored for this category, or 0 for none.
                            // server_id is a TEXT column, so the rows' order is not numeric.
                            int lastId = 0;
                            for (CardItem item : items) {
                                // Example: stored ids "10" and "9" give lastId 10 in either order.
                                // An id that is not a decimal integer makes Integer.parseInt throw
                                // NumberFormatException here.
                                lastId = Math.max(lastId, Integer.parseInt(item.getServerId()));
                            }
                            fetchCards(cid, String.valueOf(lastId));
                        } else {
                            alertDialog.showErrorDialog(Select_Frame.this, "Network Issue",
                                    "Please connect to the Internet");
                        }
                    }
                }
            }
        }

        LoadCardsTask lt = new LoadCardsTask();
        lt.execute();

    }

    /**
     * Slash-separated year, month and day in the device's time zone, so two equal strings mean the
     * same calendar day.
     */
    private String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date());
    }
    /**
     * Called from onCreate before loadCards, so the layout manager exists before any adapter is
     * set.
     */
    private void setupRecyclerView() {

        cardList.setNestedScrollingEnabled(false);
        cardList.setClickable(true);
        cardList.setFocusable(true);
        cardList.setLongClickable(true);

        // Two columns with vertical orientation.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        cardList.setLayoutManager(staggeredGridLayoutManager);
        cardList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Stamps the current category's rows with today's date on a worker thread, then closes the
     * loading dialog and reloads, so the reload takes the show branch. Both the response and the
     * failure paths of fetchCards end here.
     */
    private void refreshCards() {
        class StampCardsTask extends AsyncTask<Void, Void, Integer> {
            @Override
            protected Integer doInBackground(Void... voids) {

                // The cid is read from prefs again, so it matches the value loadCards used. The
                // returned row count is not used by onPostExecute.
                return DatabaseProvider.getInstance(Select_Frame.this).getDatabase().getCardDao().updateItemLastDate(currentDate(),prefs.getInt("cid", 0));
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                loadingDialog.dismissDialog();
                loadCards(prefs.getInt("cid",0));
            }
        }
        StampCardsTask lt = new StampCardsTask();
        lt.execute();
    }


    /**
     * Binds each card row to a thumbnail loaded from its local file path.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        private Activity activity;
        private LayoutInflater inflater;
        private List<CardItem> items;
        /**
         * Second handle on the same default preferences, used to pass the chosen path to
         * Show_Image.
         */
        SharedPreferences prefs;

        public ImageAdapter(Activity activity, List<CardItem> items) {
            this.activity = activity;
            this.items = items;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            // getImageUrl holds a path on external storage, not a web address, so it is wrapped
            // with Uri.fromFile.
            Uri uri = Uri.fromFile(new File(items.get(position).getImageUrl()));
            Picasso.get().load(uri).into(holder.thumbnail);


            // The listener is set again on every bind, so a recycled holder uses the position it
            // was last bound to.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // Show_Image reads this "img" value as the image to show; apply updates the
                    // in-memory preferences at once, so the next activity already sees it.
                    editor.putString("img", (items.get(position).getImageUrl()));
                    editor.apply();
                    // Reuses an existing Show_Image and clears the activities above it, then
                    // finishes this screen; Show_Image's back handling reopens it.
                    activity.startActivity(new Intent(activity, Show_Image.class).
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    activity.finish();
                }
            });
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_cards, parent, false);
            return new ImageViewHolder(view);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            ImageViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView);
            }
        }

    }
/**
 * Requests category cid's items after LastItemId. Setting cardsFetched first makes a later empty
 * reload stop instead of fetching again. The loading dialog shown here is dismissed by
 * refreshCards. Retrofit delivers this callback on the main thread.
 */
public void fetchCards(final int cid, String LastItemId) {
    cardsFetched = true;
    loadingDialog.showDialog(this);

    ApiService apiService = ApiClient.createService(ApiService.class);

    Call<ItemResponse> requestCall =  apiService.getItems(String.valueOf(cid),LastItemId);
    requestCall.enqueue(new Callback<ItemResponse>() {
        @Override
        public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {

            try {
                // A null body or item list throws NullPointerException, caught below, and still
                // ends in refreshCards.
                serverCards = response.body().getItemDetails();
                if (serverCards.size() > 0) {
                    for (int i = 0; i < serverCards.size(); i++) {
                        // Keeps "LastItemId" at the highest id seen across fetches; an unset value
                        // counts as 0. Example: stored "12" with items 11 and 15 leaves "15".
                        String lastId = prefs.getString("LastItemId", "");
                        if (lastId.length()<=0){
                            lastId = "0";
                        }
                        if (Integer.parseInt(serverCards.get(i).getId())>Integer.parseInt(lastId)){
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("LastItemId", serverCards.get(i).getId());
                            editor.apply();
                        }
                        String url = serverCards.get(i).getImage();
                        // Strips the same base address ImageDownloadTask prepends, leaving the
                        // relative name used both for the download and for the saved path, e.g. an
                        // address ending in images/a.png gives a.png.
                        url = url.replace("http://cards.example/images/","");
                        ImageDownloadTask dt = new ImageDownloadTask();
                        dt.execute(url);
                        saveCard(cid, url, serverCards.get(i).getDate(),
                                serverCards.get(i).getId());
                    }
                }
                // Runs after every item is queued; since AsyncTask.execute runs tasks one at a
                // time in queue order, the stamp follows those downloads and inserts, so the
                // reload includes the new rows.
                refreshCards();
            } catch (NullPointerException e) {
                refreshCards();
            }
        }

        @Override
        public void onFailure(Call<ItemResponse> call, Throwable t) {
            // A failed request still stamps the category with today, so loadCards shows what is
            // stored and no retry happens until the date changes.
            refreshCards();
        }

    });
}

    /**
     * Downloads one image, named by a path relative to baseUrl, into the .HeartMT folder on
     * external storage, reporting failure as a returned text instead of throwing.
     */
    public class ImageDownloadTask extends AsyncTask<String, String, String> {

        String baseUrl;

        @Override
        protected String doInBackground(String... param) {

            File direct = new File(Environment.getExternalStorageDirectory()
                    + File.separator + ".HeartMT");

            if (!direct.exists())
                direct.mkdirs();

            try {

                Log.d("Select_Frame", "doInBackground: "+param[0]);

                File target = new File(direct, param[0]);
                // Rejects names that resolve outside the folder, such as "../x.png"; the trailing
                // separator also stops a sibling folder whose name begins with .HeartMT from
                // passing.
                if (!target.getCanonicalPath().startsWith(direct.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + param[0]);
                }

                URL url = new URL(baseUrl + param[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Is -1 when the server sends no length.
                int lengthOfFile = connection.getContentLength();

                // download the file; both streams are closed when the block ends, also on an error
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(target)) {

                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        output.write(data, 0, count);
                    }

                    output.flush();
                    Log.d("Select_Frame", "doInBackground: "+output.toString());
                    return output.toString();
                }

            } catch (Exception e) {
                // Any failure, including a rejected name or a network error, ends here and is
                // returned as a fixed text that onPostExecute only logs.
                Log.d("Select_Frame", "doInBackground:  ERROR"+e.getMessage());
                return "Something went wrong";
            }

        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String message) {

            Log.d("Select_Frame", "onPostExecute: "+message);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Set on the main thread before doInBackground reads it.
            baseUrl = "http://cards.example/images/";

        }
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, opens Select_Category, reusing an existing instance and
        // clearing the activities above it.
        super.onBackPressed();
        startActivity(new Intent(Select_Frame.this,Select_Category.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__frame);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        new NativeAdLoader().loadNativeAd(this, "ca-app-pub-0000000000000000/1111111111",
                        R.id.small_banner,
                        R.layout.native_medium_banner,
                        false);

        // prefs and cardList must be set before loadCards, whose tasks read both.
        prefs = PreferenceManager.getDefaultSharedPreferences(Select_Frame.this);
        cardList = findViewById(R.id.frame_rlView);
        setupRecyclerView();
         loadCards(prefs.getInt("cid",0));


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
