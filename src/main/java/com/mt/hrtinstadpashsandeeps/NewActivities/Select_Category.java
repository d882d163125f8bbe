/*
 * Shows a list of card categories kept in a local database table, and refreshes it from the server
 * when the stored date is not today. When a category is tapped, it makes sure that category's
 * items are stored locally and then moves to Select_Frame. Startup goes through the
 * storage-permission check, and each grant path ends in loadCategories. That method either binds
 * the table or calls fetchCategories, whose insert and stamp tasks end by calling loadCategories
 * again. The inner adapter follows the same pattern for items: loadItems reads the database,
 * fetchItems downloads each image into a hidden folder and inserts a row for it, and the reload
 * after an insert opens Select_Frame once rows exist. All database and file work runs in
 * AsyncTasks started with execute(), so the tasks run one at a time in queue order and deliver
 * results on the main thread.
 */
package com.mt.hrtinstadpashsandeeps.NewActivities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mt.hrtinstadpashsandeeps.DefaultHeartDps;
import com.mt.hrtinstadpashsandeeps.MoreOptions_Dp;
import com.mt.hrtinstadpashsandeeps.NativeAdLoader;
import com.mt.hrtinstadpashsandeeps.R;
import com.mt.hrtinstadpashsandeeps.model.Category;
import com.mt.hrtinstadpashsandeeps.model.CategoryResponse;
import com.mt.hrtinstadpashsandeeps.model.ItemResponse;
import com.mt.hrtinstadpashsandeeps.model.ServerCard;
import com.mt.hrtinstadpashsandeeps.network.ApiClient;
import com.mt.hrtinstadpashsandeeps.network.ApiService;
import com.mt.hrtinstadpashsandeeps.network.ConnectivityChecker;
import com.mt.hrtinstadpashsandeeps.roomdb.CardCategoryItem;
import com.mt.hrtinstadpashsandeeps.roomdb.CardItem;
import com.mt.hrtinstadpashsandeeps.roomdb.DatabaseProvider;
import com.mt.hrtinstadpashsandeeps.ui.ErrorDialog;
import com.mt.hrtinstadpashsandeeps.ui.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Select_Category extends AppCompatActivity {


    RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Filled by LoadCategories on a background thread with every stored category; the same list is
     * handed to the adapter.
     */
    List<CardCategoryItem> categories;
    /**
     * Default shared preferences, holding LastId_card, the highest category id seen from the
     * server, which is sent as the starting id on a stale-day refresh.
     */
    SharedPreferences prefs;
    /**
     * Shown when a category fetch starts and dismissed by stampCategories or the empty-list
     * branch; the adapter keeps its own separate LoadingDialog for item fetches.
     */
    LoadingDialog progressDialog = new LoadingDialog();
    ErrorDialog messageDialog = new ErrorDialog();
    /**
     * Last category list parsed from a server response; only read inside the onResponse callback.
     */
    List<Category> remoteCategories;
    /**
     * Set to 1 before opening DefaultHeartDps and to 2 before opening Select_Frame; being static,
     * it outlives this activity instance.
     */
    public static int targetScreen;
    /**
     * Separate preferences file in which the storage permission name maps to true once the
     * permission has been asked for, letting checkStoragePermission tell a first request from a
     * later refusal with no rationale.
     */
    private SharedPreferences permissionPrefs;
    private boolean openedSettings;
    // Set by the first fetch, so an empty table after it shows the network dialog instead of
    // fetching again.
    private boolean categoriesFetched;

    /**
     * Stamps every category with today's date, then hides the progress dialog and shows the
     * table.
     */
    private void stampCategories() {
        class StampCategories extends AsyncTask<Void, Void, Integer> {

            @Override
            protected Integer doInBackground(Void... voids) {

                // Writing today's date is what lets loadCategories bind the table instead of
                // fetching again, even when the fetch failed and nothing new was saved.
                return DatabaseProvider.getInstance(Select_Category.this).getDatabase().getCardDao().updateCategoryLastDate(currentDate());
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                progressDialog.dismissDialog();
                // loadCategories now sees today's date on the first row, so it binds the table
                // rather than looping back into a fetch, unless the table is still empty.
                loadCategories();
            }
        }


        StampCategories stampCategories = new StampCategories();
        stampCategories.execute();
    }

    /**
     * Inserts one category row with downloaded set to 0 and today's date; fetchCategories passes
     * getCategoryId() as both categoryId and serverId, so cid and serverId hold the same number,
     * and both strings must parse as integers.
     */
    private void saveCategory(final String categoryId, final String categoryName, final String serverId) {
        class SaveCategory extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {

                CardCategoryItem card = new CardCategoryItem();
                card.setCid(Integer.parseInt(categoryId));
                card.setCategoryName(categoryName);
                card.setServerId(Integer.parseInt(serverId));
                card.setDownloaded(0);
                card.setLastDate(currentDate());

                // onPostExecute adds nothing, so the table is only reread when stampCategories,
                // queued after these inserts, finishes.
                DatabaseProvider.getInstance(getApplicationContext()).getDatabase().getCardDao().insertCategory(card);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }

        SaveCategory saveCategory = new SaveCategory();
        saveCategory.execute();
    }

    /**
     * Every outcome (success, empty list, parse error, network failure) ends in stampCategories,
     * which dismisses the progress dialog and reloads from the database.
     */
    private void fetchCategories(int lastId) {
        categoriesFetched = true;
        progressDialog.showDialog(Select_Category.this);

        ApiService apiService = ApiClient.createService(ApiService.class);
        // The id is sent as a string; loadCategories passes 0 when the table is empty and the
        // stored LastId_card when the day's stamp is stale.
        Call<CategoryResponse> responseCall = apiService.getCategories("" + lastId);
        responseCall.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                try {
                    // A null body throws a NullPointerException here, which the catch turns into
                    // the same stampCategories ending.
                    remoteCategories = response.body().getCategoryDetails();
                    Log.d("SelectCategory", "" + remoteCategories.size());

                    if (remoteCategories.size() > 0) {

                        for (int i = 0; i < remoteCategories.size(); i++) {
                            // LastId_card is reread on each pass because apply() updates the
                            // in-memory value at once, so it ends at the largest id; for example
                            // ids 4, 9, 7 with a stored 5 leave 9.
                            int serverId = prefs.getInt("LastId_card", 0);
                            // A negative stored id is treated as 0, so any positive server id
                            // replaces it.
                            if (serverId <= 0) {
                                serverId = 0;
                            }
                            if (Integer.parseInt(remoteCategories.get(i).getCategoryId()) > serverId) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("LastId_card", Integer.parseInt(remoteCategories.get(i).getCategoryId()));
                                editor.apply();
                            }

                            saveCategory(remoteCategories.get(i).getCategoryId(), remoteCategories.get(i).getCategoryName(), remoteCategories.get(i).getCategoryId());
                        }
                    } else {
                        // An empty list dismisses the dialog early; stampCategories below
                        // dismisses it again and reloads.
                        progressDialog.dismissDialog();
                    }
                    // execute() runs tasks one at a time in submission order, so the inserts
                    // queued in the loop finish before the date stamping and the reload.
                    stampCategories();
                } catch (Exception e) {

                    stampCategories();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {

                // A network failure still stamps today's date, so existing rows are shown for the
                // rest of the day instead of a retry.
                stampCategories();
            }
        });
    }

    /**
     * Chooses between three ways of asking for write access to external storage, or loads
     * categories at once when it is already granted; request code 100 ends in
     * onRequestPermissionsResult and code 101, the settings screen, in onActivityResult.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(Select_Category.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The rationale flag is true after an earlier plain denial, so the user sees an
            // explanation before the system dialog appears again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Select_Category.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(Select_Category.this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Select_Category.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionPrefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(Select_Category.this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openedSettings = true;
                        // Opens this app's details page in system settings; its return is handled
                        // by onActivityResult with code 101.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(Select_Category.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }

            // Recorded on every path that lacks the permission, including the first direct
            // request, so a later call with no rationale takes the settings branch.
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            editor.apply();


        } else {
            //Proceed Normally
            reloadCategories();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requestPermissions call here uses code 100, so this is the only code handled.
        if (requestCode == 100) {
            // An empty grantResults, as when the request is interrupted, falls through as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Granted. Proceed Normally
               reloadCategories();

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(Select_Category.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //Show Information about why you need the permission and Request the Permission again
                AlertDialog.Builder builder = new AlertDialog.Builder(Select_Category.this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(Select_Category.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // With no rationale after a denial the system dialog will not return, so only a
                // toast is shown and the list stays unloaded.
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not looked at; the permission itself is checked again, since the
        // settings screen reports nothing about what the user changed.
        if (requestCode == 101) {
            if (ContextCompat.checkSelfPermission(Select_Category.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
               reloadCategories();

            }

        }
    }

    /**
     * Reads every stored category off the main thread, then picks from the first row's date and
     * the network state whether to bind, refetch or show the network dialog.
     */
    private void loadCategories() {
        class LoadCategories extends AsyncTask<Void, Void, List<CardCategoryItem>> {


            @Override
            protected List<CardCategoryItem> doInBackground(Void... voids) {
                categories = DatabaseProvider.getInstance(Select_Category.this).getDatabase().getCardDao().getAllCategories();
                return categories;
            }

            @Override
            protected void onPostExecute(List<CardCategoryItem> cardCategoryEntities) {
                super.onPostExecute(cardCategoryEntities);

                if (cardCategoryEntities.size() > 0) {
                    // Only the first row is checked; stampCategories writes one date to all rows,
                    // so it stands for the whole table.
                    String date = cardCategoryEntities.get(0).getLastDate();
                    // Formatted date strings are compared, so the cache holds until the device's
                    // local date changes, not for a fixed 24 hours.
                    if ((date.equals(currentDate()))) {
                        adapter = new CategoryAdapter(Select_Category.this, cardCategoryEntities);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else if (ConnectivityChecker.getInstance(Select_Category.this).isNetworkAvailable()) {
                        // A stale table is refreshed starting from the highest category id saved
                        // so far.
                        fetchCategories(prefs.getInt("LastId_card", 0));
                    } else {
                        messageDialog.showErrorDialog(Select_Category.this, "Network Issue", "Please connect to the Internet");
                    }

                } else if (!categoriesFetched && ConnectivityChecker.getInstance(Select_Category.this).isNetworkAvailable()) {
                    // An empty table is fetched from id 0 at most once per activity instance;
                    // after that, categoriesFetched sends an empty result to the dialog below.
                    fetchCategories(0);
                } else {
                    messageDialog.showErrorDialog(Select_Category.this, "Network Issue", "Please connect to the Internet");
                }
            }
        }

        LoadCategories loadCategories = new LoadCategories();
        loadCategories.execute();
    }

    /**
     * Uses the default locale and time zone with a zero-padded year/month/day pattern, so two
     * calls on the same local day give equal strings.
     */
    private String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date());
    }

    /**
     * Binds category names to rows and, on a tap, finds or fetches that category's items; the
     * passed Activity is used for database access, dialogs and navigation, and targetScreen is set
     * on the outer class.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private Activity activity;
        private LayoutInflater inflater;
        private List<CardCategoryItem> categories;
        /**
         * Same default preferences file as the activity's prefs; it holds cid, the last tapped
         * category, and LastItemId.
         */
        SharedPreferences prefs;
        private List<CardItem> items;
        /**
         * Separate from the activity's dialog; shown by fetchItems and dismissed after a failure,
         * an empty result or each reload.
         */
        LoadingDialog progressDialog = new LoadingDialog();
        private List<ServerCard> remoteItems;
        ErrorDialog messageDialog = new ErrorDialog();

        public CategoryAdapter(Activity context, List<CardCategoryItem> itemList) {
            activity = context;
            categories = itemList;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        }


        /**
         * Stores one item row whose imageUrl is the local file path where ImageDownloadTask writes
         * the same file name, with sId as serverId and today's date.
         */
        private void saveItem(int cid, String fileName, String videoUrl, String sId) {
            class SaveItem extends AsyncTask<Void, Void, Void> {
                @Override
                protected Void doInBackground(Void... voids) {
                    // Must match the folder and name used by ImageDownloadTask so the row points
                    // at the downloaded file.
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".HeartMT" + File.separator + fileName;
                    CardItem item = new CardItem();
                    item.setImageUrl(path);
                    item.setServerId(sId);
                    item.setCid(String.valueOf(cid));
                    item.setDownloaded(0);
                    item.setLastDate(currentDate());

                    // fetchItems queues the download before this insert, and execute() runs tasks
                    // one at a time, so the download for this item has finished or failed first.
                    DatabaseProvider.getInstance(activity).getDatabase().getCardDao().insertItem(item);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Each saved item runs a count and a reload. The first reload that finds
                    // items leaves for Select_Frame and finishes this activity.
                    reloadItems(cid, sId);

                }
            }

            SaveItem saveItem = new SaveItem();
            saveItem.execute();
        }

        /**
         * Counts the rows for the given id on a background thread, then on the main thread
         * dismisses the item dialog and hands off to loadItems.
         */
        private void reloadItems(int id, String serverId) {


            class CountItems extends AsyncTask<Void, Void, Integer> {

                @Override
                protected Integer doInBackground(Void... voids) {
                    return DatabaseProvider.getInstance(activity).getDatabase().getCardDao().countItems(id);
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);

                    progressDialog.dismissDialog();
                    // Reloads the category saved on click, not the id passed to reloadItems.
                    loadItems(prefs.getInt("cid", 0), serverId);
                }
            }


            CountItems countItems = new CountItems();
            countItems.execute();
        }

        /**
         * Any stored rows mean the category is ready and the user moves to Select_Frame; otherwise
         * the items are fetched with starting id "0".
         */
        private void loadItems(int cid, String serverId) {
            class LoadItems extends AsyncTask<Void, Void, List<CardItem>> {
                @Override
                protected List<CardItem> doInBackground(Void... voids) {
                    items = DatabaseProvider.getInstance(activity).getDatabase().getCardDao().getItemsByCategory(cid);
                    return items;
                }

                @Override
                protected void onPostExecute(List<CardItem> cardEntities) {
                    super.onPostExecute(cardEntities);
                    if (cardEntities.size() > 0) {


                        if (cardEntities.get(cardEntities.size() - 1).equals(serverId)) {
                            progressDialog.dismissDialog();
                        }

                        // Set before starting Select_Frame; the default DPs button sets 1 instead.
                        targetScreen = 2;
                        // CLEAR_TOP with SINGLE_TOP reuses a Select_Frame already in the task
                        // instead of stacking a new one, and finishing here keeps back from
                        // returning to this screen.
                        activity.startActivity(new Intent(activity, Select_Frame.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        activity.finish();
                    } else {
                        // Only reached when no rows exist for this category, so the server is
                        // asked only on the first open, or after its rows are gone.
                        fetchItems(cid, "0");
                    }
                }
            }

            LoadItems loadItems = new LoadItems();
            loadItems.execute();
        }

        /**
         * Same pattern as the activity's currentDate, so item and category dates compare alike.
         */
        private String currentDate() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            return sdf.format(new Date());
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return categories == null ? 0 : categories.size();
        }

        /**
         * Requests a category's items and, for each one, records the highest item id, queues the
         * image download and queues the row insert; empty lists, null bodies and network failures
         * all end in the same Data Not Found dialog.
         */
        public void fetchItems(int cid, String serverId) {
            progressDialog.showDialog(activity);
            ApiService apiService = ApiClient.createService(ApiService.class);
            Call<ItemResponse> responseCall = apiService.getItems(String.valueOf(cid), serverId);
            responseCall.enqueue(new Callback<ItemResponse>() {
                @Override
                public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                    try {
                        remoteItems = response.body().getItemDetails();
                        if (remoteItems.size() > 0) {
                            for (int i = 0; i < remoteItems.size(); i++) {
                                // LastItemId is a string, and empty means none yet and counts as
                                // 0; comparing as integers keeps the maximum, for example "12"
                                // beats "9", where a string compare would not.
                                String lastId = prefs.getString("LastItemId", "");
                                if (lastId.length() <= 0) {
                                    lastId = "0";
                                }
                                if (Integer.parseInt(remoteItems.get(i).getId()) > Integer.parseInt(lastId)) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("LastItemId", remoteItems.get(i).getId());
                                    editor.apply();
                                }
                                // Removing the fixed image prefix leaves the file name, which
                                // serves as the local file name and, with ImageDownloadTask's
                                // baseUrl added back, as the download address.
                                String img = remoteItems.get(i).getImageUrl().replace("http://content.example/app/images/", "");


                                new ImageDownloadTask().execute(img);
                                // Each insert later triggers a reload; this loop queues all
                                // downloads and inserts before any onPostExecute can run on the
                                // main thread, so the first reload runs after the whole batch.
                                saveItem(cid, img, remoteItems.get(i).getVideoUrl(), remoteItems.get(i).getId());
                            }
                        } else {
                            progressDialog.dismissDialog();
                            messageDialog.showErrorDialog(activity, "Data Not Found", "No Data Found in this category. \n Please Try After Some Time!!! ");

                        }
                    } catch (NullPointerException e) {
                        // Only a NullPointerException, such as from a missing body or item list,
                        // lands here.
                        progressDialog.dismissDialog();
                        messageDialog.showErrorDialog(activity, "Data Not Found", "No Data Found in this category. \n Please Try After Some Time!!! ");
                    }
                }

                @Override
                public void onFailure(Call<ItemResponse> call, Throwable t) {
                    progressDialog.dismissDialog();
                    messageDialog.showErrorDialog(activity, "Data Not Found", "No Data Found in this category. \n Please Try After Some Time!!! ");
                }
            });
        }


        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            holder.titleView.setText(categories.get(position).getCategoryName());

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped cid is saved before loading because reloadItems reads cid back to
                    // reload this category after a fetch.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("cid", categories.get(position).getCid());
                    editor.apply();

                    loadItems(categories.get(position).getCid(), "0");
                }
            });
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching, because RecyclerView adds the row view itself.
            View view = inflater.inflate(R.layout.adapter_card_category, parent, false);
            return new CategoryViewHolder(view);
        }

         /**
          * Downloads one image, named by its single argument, from baseUrl into the .HeartMT
          * folder on external storage; the returned text is only logged by onPostExecute.
          */
         public class ImageDownloadTask extends AsyncTask<String, String, String> {
            String baseUrl;

            @Override
            protected String doInBackground(String... args) {
                // mkdirs also creates missing parent folders; if creation fails, opening the
                // output file throws and the error text is returned.
                File imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".HeartMT");
                if (!imgFile.exists()) {
                    imgFile.mkdirs();
                }
                try {
                    Log.d("CardCategoryAdapter", "doInBackground: " + args[0]);
                    File outFile = new File(imgFile, args[0]);
                    // Canonical paths resolve '..' and links, so a name such as '../x' that would
                    // land outside the folder returns the error text before any network access.
                    if (!outFile.getCanonicalPath().startsWith(imgFile.getCanonicalPath() + File.separator)) {
                        return "Something went wrong";
                    }
                    URL url;
                    // baseUrl is assigned in onPreExecute, which runs on the calling thread before
                    // doInBackground.
                    url = new URL(baseUrl + args[0]);
                    URLConnection con = url.openConnection();
                    con.connect();
                    // The length only feeds the progress percentage; for example 4096 of 8192
                    // bytes published gives "50".
                    int lengthOfFile = con.getContentLength();
                    // A second stream is opened from the URL; the earlier connection is used only
                    // for the length.
                    // Both streams are closed when the block ends, also when a read or write throws.
                    try (InputStream is = new BufferedInputStream(url.openStream(), 8192);
                         OutputStream os = new FileOutputStream(outFile)) {
                        byte[] data = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = is.read(data)) != -1) {
                            total += count;
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                            os.write(data, 0, count);
                        }
                        os.flush();
                        Log.d("CardCategoryAdapter", "doInBackground: " + os.toString());
                        return os.toString();
                    }
                } catch (Exception e) {
                    Log.d("CardCategoryAdapter", "doInBackground:  ERROR" + e.getMessage());
                    return "Something went wrong";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                Log.d("CardCategoryAdapter", "onPostExecute: " + result);

            }

            /**
             * Progress strings published while copying are ignored here.
             */
            @Override
            protected void onProgressUpdate(String... a) {
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The same prefix fetchItems strips from image URLs, so this prefix plus the file
                // name gives the server address back.
                baseUrl = "http://content.example/app/images/";
            }
        }

        /**
         * Holds the name label and the clickable row layout of one category row.
         */
        class CategoryViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            TextView titleView;

            CategoryViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.category_name);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.main);
            }
        }

    }

    /**
     * super finishes this activity, then MoreOptions_Dp is brought forward with clear-top, so back
     * from here lands on that screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MoreOptions_Dp.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    private void reloadCategories() {
        // Loads the categories once storage permission is available.
        loadCategories();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__category);
        // The completion listener is empty; initialization is started without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        new NativeAdLoader().loadNativeAd(
                this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", R.id.small_banner, R.layout.native_medium_banner, false);

        findViewById(R.id.default_dps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the default-pictures path before opening DefaultHeartDps, and this screen
                // finishes so back skips over it.
                targetScreen = 1;
                startActivity(new Intent(getApplicationContext(), DefaultHeartDps.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // This runs before recyclerView is assigned, which works because loadCategories binds the
        // adapter only in onPostExecute, posted to the main thread after onCreate returns.
        checkStoragePermission();
        recyclerView = findViewById(R.id.cat_rlview);
        setupRecyclerView();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClickable(true);
        recyclerView.setFocusable(true);
        recyclerView.setLongClickable(true);
        // One span with vertical orientation gives a single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
