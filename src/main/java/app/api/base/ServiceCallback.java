package app.api.base;

import app.model.Column;

//interface para llamar el metodo error y success del servicio
public interface ServiceCallback {
    void onSuccess(String url, ServiceResponse baseResponse) throws Exception;
    /**
     * Receives the error built by the service when no usable response is obtained.
     */
    void onFailure(Column error);
}
