/*
 * Streams a multipart/form-data POST to the upload endpoint over HTTPS and returns the server's
 * reply line by line. The constructor opens the connection, sets every request header and opens
 * the request body, so each instance serves one request. Callers then add form fields and file
 * parts and must call finishUpload last. finishUpload writes the closing boundary, sends the
 * request and reads the response. Text goes through writer while file bytes go straight to the
 * outputStream beneath it, so writer is flushed before any raw bytes are written.
 */
package app.post.ui;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.core2.QuizPreferences;
import app.util.AppLog;
import app.session.SessionManager;
import app.text.StringUtils;
import common.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class MultipartUploader extends IntentService {

    /**
     * Written before each part, and with two trailing dashes after the last one. It is built from
     * the current time, in the form ===12345===.
     */
    public final String boundary;
    public HttpsURLConnection connection;
    public PrintWriter writer;
    public OutputStream outputStream;
    /**
     * Passed to AppUtils.showUploadProgress while file parts are written.
     */
    public final Context context;

    public MultipartUploader(Context context, boolean useOriginal) throws IOException {
            super("MultipartUtility");
            this.context = context;
            // creates a unique boundary based on time stamp
            boundary = StringUtils.concat("===").append(System.currentTimeMillis()).append("===").toString();

            // useOriginal false selects UPLOAD_URL and true selects UPLOAD_URL_SECURE.
            URL url = new URL(!useOriginal ? ApiEndpoints.UPLOAD_URL : ApiEndpoints.UPLOAD_URL_SECURE);
            // The cast needs an https URL; any other scheme throws ClassCastException.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // The boundary in this header must match the one written between parts, or the server
            // cannot split the body.
            connection.setRequestProperty( "Content-Type", StringUtils.concat("multipart/form-data; boundary=").append(boundary).toString() );
            connection.setRequestProperty( "User-Agent", "CodeJava Agent" );
            connection.setRequestProperty( "appversion", "10" );
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("world-token", ApiRequest.resolveWorldToken());
            connection.setRequestProperty("Language", QuizPreferences.getInstance().getLanguage());
            connection.setRequestProperty("Accept", "application/json");
            String header = SessionManager.getInstance().buildWsseHeaderForSession();
            connection.setRequestProperty("X-WSSE", header);
            // All headers and the method have to be set before getOutputStream, which commits the
            // request.
            outputStream = connection.getOutputStream();
            // Autoflush in PrintWriter acts only on println, printf and format, not on append, so
            // the methods below call flush themselves.
            writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);
    }

    public List<String> finishUpload() throws IOException {
        List<String> response = new ArrayList<>();
        // A CRLF and then the closing delimiter --boundary-- mark the end of the body.
        writer.append("\r\n").flush();
        writer.append("--" + boundary + "--").append("\r\n");
        // Closing writer also closes outputStream, which finishes the body before the response is
        // requested.
        writer.close();

        // checks server's status code first
        int status = connection.getResponseCode();
        // Any status other than 200, including other 2xx codes, ends in an IOException that
        // carries the status.
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader( new InputStreamReader(connection.getInputStream()) );
            String line;
            while ((line = reader.readLine()) != null) response.add(line);
            reader.close();
            connection.disconnect();
        } else {
            throw new IOException(StringUtils.concat("Server returned non-OK status: ", status));
        }
        return response;
    }

    public void addFilePart(File file) throws IOException {
        // The part header is written as text: the delimiter, the disposition naming the field
        // document with the file's name, a type guessed from the file name, and binary transfer
        // encoding.
        writer.append( "--" ).append(boundary).append( "\r\n" );
        writer.append( "Content-Disposition: form-data; name=\"document\"; filename=\"" ).append(file.getName()).append( "\"" ).append( "\r\n" );
        writer.append( "Content-Type: " ).append(URLConnection.guessContentTypeFromName(file.getName())).append( "\r\n" );
        writer.append( "Content-Transfer-Encoding: binary" ).append("\r\n");
        writer.append("\r\n");
        // This flush must come before outputStream.write below; otherwise buffered header text
        // would land after the file bytes.
        writer.flush();
        FileInputStream inputStream = new FileInputStream(file);
        long totalSize = file.length();
        long totalBytesRead = 0;
        int bytesRead = 0;
        long prevSize = 0;
        // The file is read and sent 1 KiB at a time, each chunk flushed as it goes.
        byte[] buffer = new byte[1024];
        int percentCompleted;
        AppUtils.showUploadProgress(context, 0, false);
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
            outputStream.flush();
            totalBytesRead += bytesRead;
            // Percent is bytes sent so far over the file length. With a 50000-byte file, 10240
            // bytes gives (10240/50000)*100 = 20.48, truncated to 20.
            percentCompleted = (int) (((double)totalBytesRead / (double)totalSize) * 100);
            // Progress is reported only after at least 10 KiB (10240 bytes) have been sent since
            // the last report. In the example above, the next report comes at 20480 bytes, which
            // is 40%.
            if(totalBytesRead - prevSize >= 10 * 1024) {
                AppUtils.showUploadProgress(context, percentCompleted, false);
                AppLog.logDebug(Integer.toString(percentCompleted));
                prevSize = totalBytesRead;
            }

        }
        // The final call reports 100 with the done flag set, whatever the last in-loop report was.
        AppUtils.showUploadProgress(context, 100, true);
        inputStream.close();
        AppLog.logDebug("close_stream");
        // This CRLF ends the file content before the next delimiter or the closing boundary.
        writer.append("\r\n");
        writer.flush();
    }

    /**
     * Writes one text part: the delimiter, a Content-Disposition with the field name, a text/plain
     * UTF-8 type, a blank line, then the value followed by CRLF.
     */
    public void addFormField(String name, String value) {
        writer.append( "--" ).append(boundary).append( "\r\n" );
        writer.append( "Content-Disposition: form-data; name=\"" ).append(name).append( "\"" ).append( "\r\n" );
        writer.append( "Content-Type: text/plain; charset=UTF-8" ).append( "\r\n" );
        writer.append( "\r\n" );
        writer.append(value).append( "\r\n" );
        writer.flush();
    }

    @Override
    public void onHandleIntent(Intent intent) {

    }
}
