/*
 * Posts one log entry to "common!log" after reset, with sender and receiver joined by ";" as the
 * description and id as the httpMethod argument.
 */
package api;

import common.ResponseCallback;

public class LogClient extends ApiClient 
{
    public void sendLog(String sender, String receiver, String id, ResponseCallback callback)
    {
        this.reset();
        StringBuilder params = new StringBuilder();
        this.addParam("parameter.description", sender + ";" + receiver, params);
        this.addParam("parameter.action", "2018CoffeeShare", params);
        this.postRequest("common!log", id, params, callback);
    }
}
