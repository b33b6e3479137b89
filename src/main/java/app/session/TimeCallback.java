/*
 * Callback that receives a single long time value.
 */
package app.session;

public
interface TimeCallback {
    void onTime(long time);
}
