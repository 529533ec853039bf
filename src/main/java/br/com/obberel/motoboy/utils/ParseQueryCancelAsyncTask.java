/*
 * Cancels every given Parse query on the AsyncTask background thread instead of on the caller's
 * thread.
 */
package br.com.obberel.motoboy.utils;

import android.os.AsyncTask;

import com.parse.ParseQuery;

public class ParseQueryCancelAsyncTask extends AsyncTask<ParseQuery, Void, Void>
{
    @Override
    protected Void doInBackground(ParseQuery... queries)
    {
        for(ParseQuery query : queries) {
            query.cancel();
        }

        return null;
    }

}
