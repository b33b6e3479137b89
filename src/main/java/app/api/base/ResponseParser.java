/*
 * Base for parsers that turn BaseService's raw text into a response object. Subclasses implement
 * decode and can call parseResponse to fill the common ServiceResponse flags, then read their own
 * payload from json, the "result" object.
 */
package app.api.base;

import common.util.AppUtils;

import app.core2.StringIds;

import java.io.InvalidObjectException;

import org.json.JSONObject;

public abstract class ResponseParser<E> {

    /**
     * The whole reply from the last parseResponse call; json holds its "result" object, or null
     * when there is none.
     */
    public JSONObject dataJson;
    public JSONObject json;

    public abstract E decode(String paramString);

    //Metodo que parsea la respuesta en formato json a otra formato JSONObject
    public void parseResponse(String dataResponse, ServiceResponse baseResponse){

        try {
            // Null text becomes an exception that the catch below turns into success = false.
            if (dataResponse == null) {

                throw new InvalidObjectException(AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
            }
            //"503" indica que el servidor esta en mantenimiento
            if (dataResponse.equals("503")){
                // Other fields are left untouched, so success keeps its initial false.
                baseResponse.maintenance = true;
            }

            else {

                this.dataJson = new JSONObject(dataResponse);
                baseResponse.expiredPassword = this.dataJson.optBoolean("expired_password", false);
                baseResponse.logout = this.dataJson.optBoolean("logout", false);
                baseResponse.versionError = this.dataJson.optBoolean("version_error", false);
                // A missing "success" key reads as false, and errorCode simply copies message.
                baseResponse.success = this.dataJson.optBoolean("success");
                baseResponse.message = this.dataJson.optString("message", "");
                baseResponse.errorCode = baseResponse.message;
                this.json = this.dataJson.optJSONObject("result");

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON ends here with success false. Fields assigned before the failure keep
            // their values.
            baseResponse.success = false;
        }
    }


}
