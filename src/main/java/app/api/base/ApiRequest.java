/*
 * Describes one HTTP call for BaseService: its method, its path, JSON body fields, query
 * parameters and headers. The constructor fills default headers from preferences and the session,
 * and adds an X-WSSE signature only when a session is logged in; setWsseToken can overwrite that
 * header later. Query parameters keep their insertion order and are URL-encoded into the address
 * only for GET and DELETE. The url field, not path, is the label used in logs, passed to the
 * callback, and used to build the cache key.
 */
package app.api.base;

import common.util.AppUtils;

import app.util.AppLog;
import app.core2.QuizPreferences;
import app.session.SessionManager;
import app.model2.QuizSession;

import app.text.StringUtils;
import org.apache.http.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ApiRequest {

    public String path;
    public String method;
    /**
     * Sent as a JSON object by BaseService for POST and PUT only; stays null until the first
     * addBody call.
     */
    public Map<String, Object> body;
    public boolean cacheable = false;
    /**
     * A LinkedHashMap keeps parameters in insertion order, so the same calls always give the same
     * query string and the same cache-key hash.
     */
    public LinkedHashMap<String, String> params;
    /**
     * Used as a label and cache key only; the address actually opened is path plus any query
     * string.
     */
    public String url;
    public Map<String, String> headers = new HashMap<>();

    public String wsseToken;

     public ApiRequest()
    {
        this.headers.put("Content-Type", "application/json; charset=UTF-8");

        this.headers.put("Language", QuizPreferences.getInstance().getLanguage());
        this.headers.put("appversion", "10");
        // The header is sent even when resolveWorldToken finds no token and returns an empty
        // string.
        this.headers.put("world-token", resolveWorldToken());
        AppLog.logDebug("[LANGUAGE REQUEST]: "+ QuizPreferences.getInstance().getLanguage());
        this.headers.put("Accept", "application/json");
        // Anonymous requests carry no X-WSSE header at all.
        if (SessionManager.getInstance().isLoggedIn()) {
            this.wsseToken = SessionManager.getInstance().buildWsseHeaderForSession();
            this.headers.put("X-WSSE", this.wsseToken);
        }
    }

    /**
     * Prefers the session's world token and falls back to the current quiz session's source URL; a
     * null or blank value counts as missing in both checks.
     */
    public static String resolveWorldToken(){
        String worldToken = "";

        if (!AppUtils.isNullOrBlank(SessionManager.getInstance().getWorldToken()))
            worldToken = SessionManager.getInstance().getWorldToken();
        else if(QuizSession.getCurrent()!=null && !AppUtils.isNullOrBlank(QuizSession.getCurrent().getSourceUrl())) {
            worldToken = QuizSession.getCurrent().getSourceUrl();
        }
        return worldToken;
    }

    public void setWsseToken(String wsseToken){
         this.wsseToken = wsseToken;
         // Replaces any X-WSSE value the constructor set for a logged-in session.
         this.headers.put("X-WSSE", this.wsseToken);
    }


    /** Signs the request with the login credentials' X-WSSE header (see SessionManager.buildLoginParameters). */
    public void setParameters(String wsseToken){
        setWsseToken(wsseToken);
    }

    public void addBody(String name,Object value){
        if (body==null)
            body = new HashMap<>();
        body.put(name,value);
    }

    public void addParam(String name,Object value){
        // A null value is stored as null and later encoded as an empty value, giving "name=".
        addParam(name, value == null ? null : value.toString());
    }

    public void addParam(String name,String value){
        if (this.params==null)
            params = new LinkedHashMap<>();
        params.put(name,value);
    }


    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getFullUrl()
    {
        // method must be set before this is called, since equals is invoked on it.
        if (method.equals("GET") || method.equals("DELETE")){
            return path + buildQueryString();
        }
        return path;
    }

    /**
     * Example: params {q:"a b", lang:"es"} give "?q=a+b&lang=es", because URLEncoder turns the
     * space into "+". Null or empty params give "".
     */
    public final String buildQueryString() {
        String queryParameters = "";
        if (params != null && params.size() > 0) {
            List<BasicNameValuePair> parametersToAppend = new LinkedList<>();
            for (String key : params.keySet()) {
                String aux = params.get(key);
                parametersToAppend.add(new BasicNameValuePair(key, aux));
            }

            //Codificamos parámetros
            StringBuilder builder = new StringBuilder();
            for (BasicNameValuePair param : parametersToAppend) {
                String encodedName = URLEncoder.encode(param.getName(), Charset.forName("utf-8"));
                String encodedValue = "";
                if (param.getValue() != null) {
                    encodedValue = URLEncoder.encode(param.getValue(), Charset.forName("utf-8"));
                }
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(encodedName);
                builder.append("=");
                builder.append(encodedValue);
            }
            queryParameters = StringUtils.concat("", "?", builder.toString());
        }
        return queryParameters;
    }


    public String getCacheKey(){
        // A cacheable GET gets the MD5 of its query string appended, so "ranking" with different
        // params is stored as "ranking_<hash>" under separate keys. Any other request is keyed by
        // url alone.
        if (cacheable && "GET".equals(method))
            return new StringBuilder(url).append("_").append(AppUtils.md5(buildQueryString())).toString();
        return url;
    }
}
