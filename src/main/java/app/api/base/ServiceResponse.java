package app.api.base;

public class ServiceResponse {

    public boolean success;
    public boolean maintenance;
    public boolean logout;
    public boolean versionError;

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean expiredPassword;
    public String message;
    /** The server's error text (its message), which RegistryActivity matches against known codes. */
    public String errorCode;

    {
        // Every response starts unsuccessful until parsed otherwise.
        success = false;
    }
}
