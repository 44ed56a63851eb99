/*
 * Downloads one URL into app file storage on a background thread while a non-cancelable progress
 * dialog is shown. onPreExecute creates and shows the dialog on the UI thread. doInBackground then
 * streams the URL to a file whose name comes from PhotoUtils.getStoredName and returns its path,
 * or null on any exception. onPostExecute dismisses the dialog and calls the listener only when a
 * path came back. The context must be a BaseActivity, because onPostExecute casts it to check
 * isFinishing.
 */
package com.cyrira.loveheartframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import b3.PhotoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask<String, String, String> {

    public interface DownloadListener {
        void onDownloaded();
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Used only to build the stored file name; the URL itself arrives as the first execute
     * argument.
     */
    private String fileName;
    private DownloadListener callback;

    public FileDownloadTask(Context context, String fileName, DownloadListener callback) {
        this.context = context;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        InputStream input = null;
        OutputStream output = null;
        try {
            System.out.println("Downloading");
            // Only the first argument is read; any further URLs passed to execute are ignored.
            URL url = new URL(f_url[0]);

            URLConnection conection = url.openConnection();
            conection.connect();

            conection.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);

            File file;
            // Output stream
            if (PhotoUtils.useExternalStorage()) {
                // The same stored name is used in both places, so the choice of storage decides
                // where the path returned below points.
                file = new File(context.getExternalFilesDir(null), PhotoUtils.getStoredName(fileName));
            } else {
                file = new File(context.getFilesDir(), PhotoUtils.getStoredName(fileName));
            }

            output = new FileOutputStream(file);

            byte data[] = new byte[1024];

            // Copies in 1 KB chunks until read returns -1 at end of stream; count is the number of
            // bytes actually read, so the last partial chunk is written exactly.
            while ((count = input.read(data)) != -1) {
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

            return file.getPath();
        } catch (Exception e) {
            // closing the streams that a failure left open
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
        }

        // Null marks a failed download, so onPostExecute does not run the listener.
        return null;
    }

    @Override
    protected void onPostExecute(String filePath) {
        System.out.println("Downloaded");

        // dismiss the dialog after the file was downloaded
        if (!((BaseActivity) context).isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null path means the download failed, and then the listener is not called.
        if (callback != null && filePath != null) {
            callback.onDownloaded();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        System.out.println("Starting download");

        // Created here, before doInBackground runs, so onPostExecute always finds a non-null
        // dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading... Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
