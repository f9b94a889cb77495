package net.melvivio.droidx3.common;

import android.os.AsyncTask;

public abstract class UsableAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
