/*
 * Base for GetTask and PostTask. request must be set with setRequest before execute, since both
 * tasks read only this field.
 */
package net.jalvovia;

import android.os.AsyncTask;

abstract class RequestTask extends AsyncTask<HttpRequest<?, ?>, Void, Boolean> {

    HttpRequest<?, ?> request;

    public void setRequest(HttpRequest<?, ?> request) {
        this.request = request;
    }
}
