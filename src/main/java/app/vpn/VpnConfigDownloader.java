/*
 * Shows a dialog with a horizontal progress bar, then downloads a JSON file into the app's cache
 * directory as file.json. On success it shows a toast and restarts the app from its launch
 * activity; on failure it shows an error toast. downloadConfigFile stores the dialog in the shared
 * field before starting DownloadTask, so onPostExecute can dismiss it.
 */
package app.vpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvetec.thaivpn.DismissClickListener;
import com.belvetec.thaivpn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class VpnConfigDownloader {

    public final Context context;
    public AlertDialog dialog;

    public VpnConfigDownloader(Context context) {
        this.context = context;
    }

    public void downloadConfigFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustomStyle)
                .setTitle("กำลังดาวโหลดไฟล์...")
                .setView(new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal))
                .setNegativeButton("Cancel", new DismissClickListener());

        dialog = builder.create();
        dialog.show();

        // The URL and the file name arrive in doInBackground as strings[0] and strings[1].
        new DownloadTask().execute("https://server-list.example/api/getServerAll", "file.json");
    }

    /**
     * The class is inner, not static, so it reads the enclosing downloader's context and dialog.
     */
    public final class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        public final void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        public final Boolean doInBackground(String[] strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];

            try {
                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                int statusCode = urlConnection.getResponseCode();

                // Any status other than 200 writes nothing and falls through to return false.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    int fileLength = urlConnection.getContentLength();
                    File directory = context.getCacheDir();
                    // Written beside the list and renamed over it once whole, so a cut-off
                    // download keeps the earlier list.
                    File file = new File(directory, fileName + ".part");

                    try (InputStream inputStream = urlConnection.getInputStream();
                         FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    int bytesRead = 0;

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        total += bytesRead;
                        outputStream.write(buffer, 0, bytesRead);
                        // total is a long, so total*100 cannot overflow int for large files; for
                        // example, 512 of 2048 bytes gives 51200/2048 = 25.
                        int progress = (int) ((total * 100) / fileLength);
                        publishProgress(progress);
                    }
                    }
                    // The try block has closed both streams by this point, so every byte is
                    // flushed before the rename, and a failed rename returns false.
                    return file.renameTo(new File(directory, fileName));
                }
            } catch (Exception e) {
                // Any exception during the connect, the copy or the rename yields false, and a
                // partly written .part file stays behind.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes on both outcomes.
            dialog.dismiss();

            if (result) {
                Toast.makeText(context, "ดาวน์โหลดสำเร็จ..", Toast.LENGTH_SHORT).show();
                // This is null when the package has no launch activity, and then only the toast
                // shows.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP
                    // removes activities above an existing instance of it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            } else {
                Toast.makeText(context, "เกิดข้อผิดพลาดในการดาวน์โหลดไฟล์..", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
