/*
 * Sends ApiRequests over HTTPS on a background thread and turns the raw text into a typed response
 * through the service's ResponseParser. execute and enqueue start a RequestTask, whose run calls
 * executeRequest and hands the result, or a generic translated error, to the ServiceCallback.
 * executeRequest may answer from a time-stamped preference cache before touching the network. Both
 * of its return paths end in parser.decode, which gets cached text, the connection's body, the
 * "503" marker, an empty JSON object, or {"success":false} (null if that cannot be built) when the
 * call throws.
 */
package app.api.base;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.util.AppLog;
import app.model.Column;
import app.model.Token;
import app.core2.QuizPreferences;
import app.core2.StringIds;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService<E extends ServiceResponse> extends Token {

    /**
     * Maximum age of a cached response in milliseconds. Long.MIN_VALUE accepts the cache only when
     * it was stored in the same millisecond, and 0 uses any stored copy regardless of age.
     */
    public long cacheMillis;
    public ResponseParser<E> parser;

    public BaseService(ResponseParser<E> parser){
        super("BASE_SERVICE");
        this.parser = parser;
        // 7,200,000 ms is two hours.
        this.cacheMillis = 7200000L;
    }

    /** Sends the request on its own thread; the result reaches callback. */
    public void execute(ApiRequest request, ServiceCallback callback) {
        enqueue(request, callback);
    }

    public void enqueue(ApiRequest request, ServiceCallback callback) {
        // Each call starts a new thread, so the callback runs on that thread and not on the UI
        // thread.
        new RequestTask(request, callback).start();
    }


    public class RequestTask extends Thread {

        public ApiRequest request;
        public ServiceCallback callback;

        public RequestTask(ApiRequest request, ServiceCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // executeRequest is static; the enclosing service is passed in for its parser and
                // cacheMillis.
                ServiceResponse baseResponse = executeRequest(BaseService.this, request);
                // A null decoded response is reported like each exception below: a failure with
                // code 0 and the generic translated error text.
                if (baseResponse != null){
                    //Devuelvo el dto congruente con el servicio y la respuesta ya parseada
                    this.callback.onSuccess(request.url, baseResponse);
                }
                else {
                    AppLog.logError("BaseService: run_try");
                    this.callback.onFailure(new Column(Integer.valueOf(0), AppUtils.getTranslation(StringIds.TR_ERROR_INESPERADO)));
                }

            } catch (IOException ioex) {
                ioex.printStackTrace();
                AppLog.logError("BaseService: run_catch_IOException");
                this.callback.onFailure(new Column(Integer.valueOf(0), AppUtils.getTranslation(StringIds.TR_ERROR_INESPERADO)));


            } catch (InstantiationException ie) {
                ie.printStackTrace();
                AppLog.logError("BaseService: run_catch_InstantiationException");
                this.callback.onFailure(new Column(Integer.valueOf(0), AppUtils.getTranslation(StringIds.TR_ERROR_INESPERADO)));

            } catch (IllegalAccessException ae) {
                ae.printStackTrace();
                AppLog.logError("BaseService: run_catch_IllegalAccessException");
                this.callback.onFailure(new Column(Integer.valueOf(0), AppUtils.getTranslation(StringIds.TR_ERROR_INESPERADO)));

            }
            catch (Exception e){
                AppLog.logError("BaseService: run_catch_Exception");
                this.callback.onFailure(new Column(Integer.valueOf(0), AppUtils.getTranslation(StringIds.TR_ERROR_INESPERADO)));
                e.printStackTrace();
            }
        }
    }


    /**
     * Cache example: with a timestamp at 10:00 and cacheMillis of two hours, a call at 11:30 (1.5
     * h old, within 2 h) returns the stored text, while a call at 12:01 goes to the network.
     */
    public static ServiceResponse executeRequest(BaseService serviceInstance, ApiRequest request) {

        ResponseParser parser = serviceInstance.parser;
        String rawResponse = null;

        AppLog.logDebug(String.format("["+ request.url + "] -> LAUNCH %s REQUEST TO %s ", request.method, request.getFullUrl()));

        // Only cacheable requests consult the cache. The timestamp is stored under
        // "SERVICE_VERSION_" plus the cache key, and the body under the cache key itself.
        if (request.cacheable) {
            boolean mustExecuteQuery = false; //Si tenemos una caché válida, usamos ésta. sin tener que usar la red.

            long currentTime = System.currentTimeMillis(), dbTime;
            if (QuizPreferences.getInstance().getLong("SERVICE_VERSION_" + request.getCacheKey())!=null){
                dbTime = QuizPreferences.getInstance().getLong("SERVICE_VERSION_" + request.getCacheKey())==null? Long.MIN_VALUE: QuizPreferences.getInstance().getLong("SERVICE_VERSION_" + request.getCacheKey());
            }
            else
                dbTime = Long.MIN_VALUE;

            // No stored timestamp means the response was never cached, so the network is used.
            if (dbTime==Long.MIN_VALUE){
                mustExecuteQuery = true;
            }
            else{
                if (serviceInstance.cacheMillis==Long.MIN_VALUE){
                    mustExecuteQuery = dbTime==currentTime ? false: true;
                }
                else{
                    mustExecuteQuery = (currentTime-dbTime)<=serviceInstance.cacheMillis ? false: true;
                }
            }
            String preference;
            // The cache is used when it is fresh or cacheMillis is 0, and only if the stored text
            // is non-empty. A fresh timestamp with empty stored text still falls through to the
            // network.
            if ((!mustExecuteQuery || serviceInstance.cacheMillis == 0) && !AppUtils.isNullOrEmpty(preference = serviceInstance.readCache(request.getCacheKey()))) {
                rawResponse = preference;
                AppLog.logDebug(new StringBuilder("BaseService; [").append(request.url).append("] -> RETURN FROM CACHE").toString());
                AppLog.logWithSource("BaseService; request_from_cache", preference);
                return (ServiceResponse) parser.decode(rawResponse);
            }
        }

        try {
            // getFullUrl includes the query string for GET and DELETE. If the connection is not
            // HTTPS, the cast below fails and the catch turns this into {"success":false}.
            URL obj = new URL(request.getFullUrl());

            // Se realiza URL Connection con la URL especificada
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

            // Se define el tiempo máximo de lectura del servicio
            con.setReadTimeout(30000);
            // Waits at most 15 s to connect and 30 s for data.
            con.setConnectTimeout(15000);

            con.setRequestMethod(request.method);

            con.setRequestProperty("Accept-Charset", "UTF-8");

            // Adjuntamos las cabeceras si las hubiera
            for (String header : request.getHeaders().keySet()) {
                // Request headers are applied after Accept-Charset, so a request header with the
                // same name replaces it.
                con.setRequestProperty(header, request.getHeaders().get(header));
            }

            // Only POST and PUT send a body; an empty or null body is sent as "{}".
            if ("POST".equals(request.method) || "PUT".equals(request.method)) {

                JSONObject object = new JSONObject();
                if (request.body!=null)
                    for (String key:request.body.keySet())
                    {
                        object.put(key, request.body.get(key));
                    }

                //Enviar datos al servidor
                con.setDoOutput(true);
                OutputStream os = con.getOutputStream();
                // Copies the UTF-8 JSON bytes to the connection in chunks of up to 1024 bytes.
                byte[] b = new byte[1024];
                InputStream is =  new ByteArrayInputStream(object.toString().getBytes("UTF-8"));
                int val;
                while ((val = is.read(b)) != -1) {
                    os.write(b, 0, val);
                }
                os.close();
                AppLog.logDebug("["+ request.url + "] -> SEND JSON DATA: " + object.toString());

            }

            // Se lanza la llamada al servicio
            con.connect();

            // Se lee el código de salida
            int responseCode = con.getResponseCode();

            AppLog.logDebug("["+ request.url + "] -> RESPONSE CODE: " + responseCode);

            //Se captura manualmente el WSError_Mantenimiento
            if (responseCode==503){
                // The body is not read. The parser maps this marker to maintenance = true.
                rawResponse =  "503";
            }
            else {
                // The error stream is tried first so that error bodies from non-2xx replies also
                // reach the parser; when there is none, the normal input stream is read.
                InputStream error = con.getErrorStream();
                if (error == null) {
                    error = con.getInputStream();
                }

                // Se captura la salida
                BufferedReader in = new BufferedReader(new InputStreamReader(error, "UTF-8"));
                String inputLine;
                StringBuffer response = new StringBuffer();
                // readLine drops line breaks, so the lines are joined without separators.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                rawResponse = response.toString();

                //Si tenemos acceso a un caché rellenamos también la respuesta
                if ((responseCode == HttpsURLConnection.HTTP_OK) && request.cacheable) {
                    // Only HTTP 200 replies to cacheable requests are stored, as a timestamp plus
                    // the raw body, and later read back through readCache.
                    long currentTime = System.currentTimeMillis();
                    QuizPreferences.getInstance().setLong("SERVICE_VERSION_" + request.getCacheKey(), currentTime);
                    WikiQuizApplication.getInstance().savePreference(request.getCacheKey(), rawResponse);
                }

                //Si no hemos tenido una respuesta satisfactoria,
                // la sustituimos por un objeto vacío para controlar el código 500 del servidor.
                if (responseCode != HttpsURLConnection.HTTP_OK && AppUtils.isNullOrEmpty(rawResponse)) {
                    // A non-200 reply with an empty body becomes "{}", which parseResponse reads
                    // as success false.
                    rawResponse = new JSONObject().toString();
                }

                AppLog.logDebug(new StringBuilder("BaseService; [").append(request.url).append("] -> RETURN FROM NETWORK:").append(rawResponse).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();

            AppLog.logDebug("BaseService; [" + request.url + "] -> RETURN ERROR");
            // Any failure above, including timeouts and the cast, is reported to the parser as
            // {"success":false}; if even that cannot be built, decode receives null.
            try {
                JSONObject json = new JSONObject();
                json.put("success",false);
                rawResponse = json.toString();
            } catch (JSONException exc) {
                rawResponse = null;
                exc.printStackTrace();
            }
        }
        return (ServiceResponse) parser.decode(rawResponse);
    }

    /**
     * Lee el caché guardado.
     */
    public final String readCache(String key) {
        // Returns the text that savePreference stored under the same key in executeRequest.
        String json = WikiQuizApplication.getInstance().getPreference(key);
        return json;
    }

}
