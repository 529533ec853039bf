/*
 * Subclasses add each Parse query they start to a shared list; on every stop, each listed query is
 * handed to its own background task to be cancelled.
 */
package br.com.obberel.motoboy.fragments;

import android.support.v4.app.Fragment;

import br.com.obberel.motoboy.utils.ParseQueryCancelAsyncTask;

import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ParseQueryFragment extends Fragment {

    List<ParseQuery> mParseQueries = new ArrayList<ParseQuery>();

    @Override
    public void onStop() {
        super.onStop();
        for (ParseQuery parseQuery : mParseQueries) {
            new ParseQueryCancelAsyncTask().execute(parseQuery);
        }
    }
}
